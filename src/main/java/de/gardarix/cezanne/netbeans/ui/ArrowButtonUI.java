/*
 * Styles the scroll arrow buttons of a tab control. At install it turns off focus, turns on
 * rollover, content-area fill and border painting, and sets the direction to NORTH. It also names
 * the button from the position that the TabControlHost reports for it. The name is refreshed
 * before every paint and update, and a style update is requested only when the name changes.
 * Styling supplies a preferred size, which is applied to the button and also sizes the empty arrow
 * icon. The direction, later changed by TabControlPanel, is what this UI reports as its region
 * direction.
 */
package de.gardarix.cezanne.netbeans.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.EmptyIcon;
import de.gardarix.cezanne.netbeans.TabControlHost;
import de.gardarix.cezanne.swing.CezanneButtonUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesArrowButton;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;

import org.netbeans.swing.tabcontrol.plaf.TabControlButton;

/**
 * Cezanne-ready UI for tab control arrow buttons.
 * 
 */
@CodeGroup("cezanne-netbeans")
public class ArrowButtonUI extends CezanneButtonUI {

    /**
     * Create a new UI for tab control arrow buttons.
     *
     * @param tabHost Parent tabbed container.
     */
    public ArrowButtonUI(TabControlHost tabHost) {
        // The host is used for the position lookup in updateLabel; it is not checked here, so a
        // null host makes updateLabel throw.
        this.tabHost = tabHost;
    }
    
    
    // ==========================================================================================
    

    
    @Override
    protected void installContext(AbstractButton button) {
        // The ARROW_BUTTON region selects which style rules apply to this button.
        context = CezanneUtil.createContext(this, button, CezanneSwingRegions.ARROW_BUTTON);
    }
    
    
    @Override
    protected void installDefaults(AbstractButton button) {
        button.setFocusable(false);
        button.setRolloverEnabled(true);
        button.setContentAreaFilled(true);
        button.setBorderPainted(true);
        
        // setDirection calls getContext().updateStyle() whenever the direction actually changes,
        // so a context must exist by this point.
        setDirection(CezanneDirection.NORTH);
        
        // Passing false sets the name only, with no style update during installation.
        updateLabel(false);
        
        super.installDefaults(button);
    }
    
    
    /**
     * Updates the button's name based on its position in the tabbed container.
     */
    protected void updateLabel(boolean stylable) {

        // getJComponent casts to TabControlButton, so this UI only works on that button type.
        TabControlButton thisButton = getJComponent();

        String name = null;
        // Unlisted positions leave the name null. Several positions share a name: 5, 6, 7 and 12
        // all map to strings[3], 4 and 11 to strings[1], and 9 and 10 to strings[5].
        switch (tabHost.getButtonPosition(thisButton)) {
            case 1:
                name = strings[2];
                break;
            case 2:
                name = strings[6];
                break;
            case 3:
                name = strings[4];
                break;
            case 4:
                name = strings[1];
                break;
            case 5:
                name = strings[3];
                break;
            case 6:
                name = strings[3];
                break;
            case 7:
                name = strings[3];
                break;
            case 8:
                name = strings[7];
                break;
            case 9:
            case 10:
                name = strings[5];
                break;
            case 11:
                name = strings[1];
                break;
            case 12:
                name = strings[3];
                break;
            default:
                break;
        }

        // The early return stops the calls made on every paint and update from restyling each
        // frame; the name is null for unmapped positions.
        if (CezanneStrings.isEqual(thisButton.getName(), name)) {
            return;
        }
        
        thisButton.setName(name);

        // A new name can match different style rules, so callers from paint and update ask for a
        // restyle.
        if (stylable) {
            getContext().updateStyle();
        }
    }
    
    
    @Override
    public void installStyle(CezanneContext<AbstractButton> context, boolean refresh) {
        super.installStyle(context, refresh);
        
        // PREFERRED_SIZE may be absent. setPreferredSize(null) then lets Swing compute the size,
        // and the arrow icon becomes null.
        Dimension preferredSize = CezannePropertiesArrowButton.PREFERRED_SIZE.get(context);
        getJComponent().setPreferredSize(preferredSize);
        // For example, a preferred size of 12x16 gives an EmptyIcon 12 wide and 16 high.
        arrowIcon = preferredSize == null ? null : new EmptyIcon(preferredSize.width, preferredSize.height);
    }


    @Override
    public TabControlButton getJComponent() {
        return (TabControlButton)super.getJComponent();
    }

    
    /**
     * Set the direction for an arrow.
     *
     * @param direction Direction for this arrow button.
     */
    public void setDirection(CezanneDirection direction) {
        // Enum constants are compared by reference; setting the same direction again skips the
        // restyle.
        if (this.direction == direction) {
            return;
        }
        this.direction = direction;
        getContext().updateStyle();
    }


    @Override
    public CezanneDirection getRegionDirection() {
        return direction;
    }


    @Override
    public String getCustomStyleBindingValue() {
        // Every arrow button returns the same binding value, strings[0].
        return strings[0];
    }
    
    
    /*
     * The button's name is refreshed before each paint.
     */
    
    @Override
    public void paint(Graphics g, JComponent c) {
        // Refreshing with a style update here keeps the name and style in step with the button's
        // current position before drawing.
        updateLabel(true);
        super.paint(g, c);
    }


    @Override
    public void update(Graphics g, JComponent c) {
        updateLabel(true);
        super.update(g, c);
    }
    
    
    /**
     * Return an arrow icon for this UI.
     *
     * @return Empty icon of the preferred size, or null if no size is set.
     */
    public Icon getArrowIcon(int width) {
        // The width argument does not affect the result: the same icon comes back for any width,
        // and it is null until installStyle finds a size.
        return arrowIcon;
    }
    
    
    // ==========================================================================================


    protected TabControlHost tabHost;
    /**
     * Null until installDefaults sets NORTH; setDirection compares against it.
     */
    protected CezanneDirection direction;
    protected Icon arrowIcon;


    /**
     * Each character is XORed with a key that repeats every five positions by index, and the
     * result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	/**
	 * Index 0 holds the style binding value; indexes 1 to 7 hold the button names chosen by
	 * position.
	 */
	private static final String[] strings = new String[8];
	static { strings[0] = decode("");
	strings[1] = decode("");
	strings[2] = decode("");
	strings[3] = decode("");
	strings[4] = decode("");
	strings[5] = decode("");
	strings[6] = decode("");
	strings[7] = decode(""); }

    
    // ==========================================================================================
	
	
}
