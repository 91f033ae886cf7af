/*
 * Resolves the styling attributes of a Swing component (region, name, tag, orientation, direction,
 * custom binding value, state bits and bounds) for the look and feel. Each getter asks the
 * component's UI delegate first and falls back to the plain Component or JComponent when no
 * delegate is given. Each getter takes the same three arguments, any of which may be null, and
 * returns null, or CezanneState.UNKNOWN for the state, when nothing usable is supplied. The class
 * has no instance fields; its only static data is a string table, decoded once at class load and
 * read by getName.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Rectangle;

import javax.swing.JComponent;

@PrivateAPI
@CodeGroup ( "cezanne-core" )
public class CezanneStandardRegionAccessor implements CezanneRegionAccessor
{
    // Shared instance; with no instance fields, one object serves all callers.
    public static final CezanneStandardRegionAccessor INSTANCE =
        new CezanneStandardRegionAccessor();

    @Override
    public CezanneRegion getRegion( CezanneLookAndFeel laf,
        Component component, CezanneUI<?> ui )
    {
        // A UI with a context wins even when laf is null; the region provider is asked only for
        // JComponents, so a plain AWT component without a UI yields null.
        if( ui != null && ui.getContext() != null )
        {
            return ui.getContext().getRegion();
        }
        if( laf != null && component instanceof JComponent )
        {
            JComponent jc = (JComponent)component;
            return laf.getRegionProvider().getRegion( jc );
        }
        return null;
    }

    @Override
    public String getName( CezanneLookAndFeel laf, Component component,
        CezanneUI<?> ui )
    {
        String name = null;
        // Header-styleable UIs supply their own name, and the component's name is then ignored.
        if( ui instanceof CezanneHeaderStyleable )
        {
            name = ((CezanneHeaderStyleable)ui).getHeaderName();
        }
        else if( component != null )
        {
            name = component.getName();

            // A name equal to strings[0] becomes strings[2] only when the class's simple name
            // contains strings[1]; a null name never matches, because equals is called on the
            // table entry.
            if( strings[0].equals( name )
                && component.getClass().getSimpleName().contains( strings[1] ) )
            {
                name = strings[2];
            }
        }

        return name;
    }

    @Override
    public String getTag( CezanneLookAndFeel laf, Component component,
        CezanneUI<?> ui )
    {
        // Unlike getName, the header tag is used only once the UI has a context; a header UI
        // without one falls through to the client-property tag.
        if( ui instanceof CezanneHeaderStyleable
            && ui.getContext() != null)
        {
            return ((CezanneHeaderStyleable)ui).getHeaderTag();
        }
        if( component instanceof JComponent )
        {
            JComponent jc = (JComponent)component;
            return CezanneUtil.getClientPropertiesTag( jc );
        }
        return null;
    }

    @Override
    public CezanneOrientation getOrientation( CezanneLookAndFeel laf,
        Component component, CezanneUI<?> ui )
    {
        CezanneOrientation result = null;
        if( component != null )
        {
            ComponentOrientation co = component.getComponentOrientation();
            result = CezanneOrientation.fromComponentOrientation( co );
        }
        return result;
    }

    @Override
    public CezanneDirection getDirection( CezanneLookAndFeel laf,
        Component component, CezanneUI<?> ui )
    {
        CezanneDirection result = null;
        if( ui != null )
        {
            result = ui.getRegionDirection();
        }
        return result;
    }

    @Override
    public String getCustomStyleBindingValue( CezanneLookAndFeel laf,
        Component component, CezanneUI<?> ui )
    {
        String result = null;
        if( ui != null )
        {
            result = ui.getCustomStyleBindingValue();
        }
        return result;
    }

    @Override
    public int getState( CezanneLookAndFeel laf, Component component,
        CezanneUI<?> ui )
    {
        if( ui != null )
        {
            return ui.getRegionState();
        }
        if( component != null )
        {
            // A disabled component reports DISABLED alone, without FOCUSED; an enabled focus owner
            // gives ENABLED | FOCUSED, that is 0 | 8 = 8, and rollover is never added on this
            // path.
            if( !component.isEnabled() )
            {
                return CezanneState.DISABLED;
            }
            int state = CezanneState.ENABLED;
            if( component.isFocusOwner() )
            {
                state |= CezanneState.FOCUSED;
            }
            return state;
        }
        return CezanneState.UNKNOWN;
    }

    @Override
    public Rectangle getBounds( CezanneLookAndFeel laf, Component component,
        CezanneUI<?> ui )
    {
        // Header UIs report their own region bounds instead of their component's size.
        if( ui instanceof CezanneHeaderStyleable )
        {
            return ((CezanneHeaderStyleable)ui).getRegionBounds();
        }
        if( ui != null )
        {
            // Rectangle(width, height) places the bounds at 0,0, so only the size of the UI's
            // JComponent is reported, not its position in the parent.
            return new Rectangle( ui.getJComponent().getWidth(), ui
                .getJComponent().getHeight() );
        }
        if( component != null )
        {
            return new Rectangle( component.getWidth(), component.getHeight() );
        }
        return null;
    }

    private static final String[] strings;
    static
    {
        // Each string is XOR-coded with a five-character key.
        String[] encoded = { "", "", "" };
        String[] array = new String[encoded.length];
        for( int counter = 0; counter < encoded.length; counter++ )
        {
            // Character i of each entry is combined with key character i % 5, so position 7 uses
            // the same key character as position 2; interning yields canonical String instances.
            char[] dup = encoded[counter].toCharArray();
            for( int i = 0; i < dup.length; i++ )
            {
                int mix;
                switch( i % 5 )
                {
                    case 0:
                        mix = 'e';
                        break;
                    case 1:
                        mix = 's';
                        break;
                    case 2:
                        mix = 0x12;
                        break;
                    case 3:
                        mix = 0x3c;
                        break;
                    default:
                        mix = 0x4;
                }
                dup[i] = (char)(dup[i] ^ mix);
            }
            array[counter] = new String( dup ).intern();
        }
        strings = array;
    }
}
