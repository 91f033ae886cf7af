package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import javax.swing.JComponent;

/**
 * This class provides a set of constants that are used as bit mask within
 * <code>CezanneRegion</code>s.
 * <p>
 * A region has a defined state at each point. For a region the following states
 * are defined:
 * <ul>
 * <li>pressed: Area was pressed and the mouse button is still down.
 * <li>focused: Area has keyboard focus.
 * <li>selected: Area is selected.
 * </ul>
 * <p>
 * Several extension states are defined as well.
 * <p>
 * Of course states can be combined.
 */
@PrivateAPI
@CodeGroup ( "cezanne-core" )
public abstract class CezanneState
{

// ----------------------------------------------------------------------------
// C L A S S I C S T A T E S
// ----------------------------------------------------------------------------

    /**
     * Number of state bits.
     */
    @PrivateAPI
    public static final int COUNT = 8;

    /**
     * Bit flag for the disabled state.
     */
    @PrivateAPI
    public static final int DISABLED = 1;

    /**
     * Bit flag for the rollover state.
     */
    @PrivateAPI
    public static final int ROLLOVER = 2;

    /**
     * Bit flag for the pressed state.
     */
    @PrivateAPI
    public static final int PRESSED = 4;

    /**
     * Bit flag for the focused state.
     */
    @PrivateAPI
    public static final int FOCUSED = 8;

    /**
     * Bit flag for the selected state.
     */
    @PrivateAPI
    public static final int SELECTED = 16;

    /**
     * Bit flag for the first extension state.
     */
    @PrivateAPI
    public static final int EXT1 = 32;

    /**
     * Bit flag for the second extension state.
     */
    @PrivateAPI
    public static final int EXT2 = 64;

    /**
     * Bit flag for the third extension state.
     */
    @PrivateAPI
    public static final int EXT3 = 128;

// ----------------------------------------------------------------------------
// A L I A S E S F O R S P E C I A L U I S T A T E S
// ----------------------------------------------------------------------------

    /**
     * Default state, alias of EXT1.
     */
    @PrivateAPI
    public static final int DEFAULT = EXT1;

    /**
     * Alone state, alias of EXT1.
     */
    @PrivateAPI
    public static final int ALONE = EXT1;

    /**
     * Resizable state, alias of EXT1.
     */
    @PrivateAPI
    public static final int RESIZABLE = EXT1;

    /**
     * Read-only state, alias of EXT2.
     */
    @PrivateAPI
    public static final int READONLY = EXT2;

    /**
     * Emphasized state, alias of EXT2.
     */
    @PrivateAPI
    public static final int EMPHASIZED = EXT2;

// ----------------------------------------------------------------------------
// S P E C I A L S T A T E S
// ----------------------------------------------------------------------------

    /**
     * Special state: Do not use any states.
     */
    @PrivateAPI
    public static final int ENABLED = 0;

    /**
     * Special state: Can not predict if enabled/disabled.
     */
    @PrivateAPI
    public static final int UNKNOWN = 0xFFFFFF;

    /**
     * The component whose state was set explicitly.
     */
    protected static JComponent component;

    /**
     * The explicitly set state of that component.
     */
    protected static int state;

    /**
     * The current UI.
     */
    protected static CezanneUI<?> ui;

    public static boolean active;

    public static void clearComponent( JComponent cmp )
    {
        if( component == cmp )
        {
            component = null;
            state = CezanneState.UNKNOWN;
        }
    }

    public static void setComponentState( JComponent cmp, boolean selected,
        boolean focused, boolean enabled )
    {
        int state = !enabled ? CezanneState.DISABLED
            : CezanneState.ENABLED;
        if( selected )
        {
            state |= CezanneState.SELECTED;
        }

        if( focused )
        {
            state |= CezanneState.FOCUSED;
        }
        CezanneState.component = cmp;
        CezanneState.state = state;
    }

    @PrivateAPI
    public static int getComponentState( CezanneUI<?> ui )
    {
        JComponent cmp = ui.getJComponent();
        if( CezanneState.component == cmp )
        {
            return CezanneState.state;
        }
        if( !cmp.isEnabled() )
        {
            return CezanneState.DISABLED;
        }
        int state = CezanneState.ENABLED;
        if( cmp.isFocusOwner() )
        {
            state |= CezanneState.FOCUSED;
        }

        if( ui.isRollover() )
        {
            state |= CezanneState.ROLLOVER;
        }

        return state;
    }

    public static void setCurrentUi( CezanneUI<?> ui )
    {
        CezanneState.ui = ui;
    }

    public static void clearCurrentUi( CezanneUI<?> ui )
    {
        CezanneState.ui = null;
    }

    public static CezanneUI<?> getCurrentUi()
    {
        return ui;
    }

}
