/*
 * Lays out three components of a split pane region, matching each one's constraint name against
 * constraintKeys: index 2 is the upper component, 0 the lower and 1 the background. The upper and
 * lower components share a column as wide as the wider of their preferred widths. That column sits
 * at the right edge for a left-to-right container and at the left edge otherwise, and the
 * background fills the rest of the inner area. The column's height is split so each component gets
 * its preferred height plus half of any spare space. The preferred and minimum sizes are equal and
 * take their height from the background alone.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.plaf.UIResource;

@CodeGroup("cezanne-core")
public class SplitPaneLayoutManager implements LayoutManager, UIResource {

    /**
     * Each of the three fields below holds the last component added under its constraint name, or
     * null.
     */
    protected Component upperComponent;
    protected Component lowerComponent;
    protected Component backgroundComponent;
    
    public static boolean flipped;
    
    
    public SplitPaneLayoutManager() {
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
        boolean flipped = SplitPaneLayoutManager.flipped;
               
        // constraintKeys is filled by the static initializer, so it is complete before any
        // component can be added.
        if (constraintKeys[2].equals(name)) {
            this.upperComponent = comp;
            if (!flipped) 
                return; 
        }
        if (constraintKeys[0].equals(name)) {
            this.lowerComponent = comp;
            if (!flipped) 
                return; 
        }
        if (constraintKeys[1].equals(name)) {
            this.backgroundComponent = comp;
        }
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public void removeLayoutComponent(Component comp) {
        boolean flipped = SplitPaneLayoutManager.flipped;
        
        if (comp == this.upperComponent) {
            this.upperComponent = null;
            if (!flipped) 
                return; 
        }
        if (comp == this.lowerComponent) {
            this.lowerComponent = null;
            if (!flipped) 
                return; 
        }
        if (comp == this.backgroundComponent) {
            this.backgroundComponent = null;
        }
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        boolean flipped = SplitPaneLayoutManager.flipped;
        
        // A missing component counts as the shared empty size, so absent parts add nothing.
        Dimension uDim = getPreferredSizeOf(this.upperComponent);
        Dimension lDim = getPreferredSizeOf(this.lowerComponent);
        Dimension bDim = getPreferredSizeOf(this.backgroundComponent);
        // Width is the background's preferred width plus the column width, and height is only the
        // background's preferred height. Example: a background of 300x200, an upper width of 100
        // and a lower width of 120 give 420x200 before the parent's insets are added.
        Dimension d = new Dimension(bDim.width, bDim.height);
        d.width += Math.max(uDim.width, lDim.width);
        
        Util.addInsets(d, parent.getInsets());
        
        if (CezanneProperty.counter != 0)
            SplitPaneLayoutManager.flipped = !flipped; 
        
        return d;
    }

    
    protected Dimension getPreferredSizeOf(Component comp) {
        return comp == null ? CezanneUtil.EMPTY_SIZE : comp.getPreferredSize();
    }
    

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public void layoutContainer(Container parent) {
        
        boolean flipped = SplitPaneLayoutManager.flipped;
        
        Rectangle b = new Rectangle(0, 0, parent.getWidth(), parent.getHeight()); 
        
        Util.subtractInsets(b, parent.getInsets());
        
        Dimension uDim = getPreferredSizeOf(this.upperComponent);
        Dimension lDim = getPreferredSizeOf(this.lowerComponent);

        // Example: a parent 500x300 with no insets, upper 100x80 and lower 120x60. The column is
        // 120 wide and the background 380.
        int width = Math.max(uDim.width, lDim.width);
        
        b.width -= width;
        
        // The spare height is halved, and the upper component gets that half. Continuing the
        // example: (300 - 140) / 2 = 80, so upper is 160 and lower 140. Integer division gives any
        // odd pixel to the lower component. When space is short, dif is negative and both
        // components shrink.
        int dif = b.height - (uDim.height + lDim.height);
        dif /= 2;
        
        uDim.height += dif;
        lDim.height = b.height - uDim.height;
        
        boolean leftToRight = Util.isLeftToRight(parent);
        
        // Left to right: the column starts where the background ends, at x 380 in the example.
        // Otherwise the column takes the left edge and the background moves right by the column
        // width.
        int xc = (leftToRight ? b.x + b.width : b.x);
        
        b.x += (leftToRight ?  0 : width);        
        
        setBoundsIfPresent(this.backgroundComponent, b.x, b.y, b.width, b.height);
        
        setBoundsIfPresent(this.upperComponent, xc, b.y, width, uDim.height);
        setBoundsIfPresent(this.lowerComponent, xc, b.y + uDim.height, width, lDim.height);
        
        if (flipped)
            CezanneProperty.counter++;
    }
    
    
    /**
     * Null slots are skipped, so a layout with only some components set still works.
     */
    protected void setBoundsIfPresent(Component comp, int x, int y, int w, int h) {
        if (comp != null)
            comp.setBounds(x, y, w, h);
    }
    
    


    private static final String[] constraintKeys;

    // decodes the constraint names
    static {
        String[] keys = new String[3];
        String[] target = keys;
        int index = 0;
        String encoded = "";
        int next = -1;
        // The outer loop runs once per key. Its state goes from -1 to 0 to 1, filling slots 0, 1
        // and 2 in that order, and the third pass publishes the array into constraintKeys and
        // leaves.
        outer: while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            if (length == 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] data = buffer;
                    int at = pos;
                    while (true) {
                        char ch = data[at];
                        int mask;
                        // Each character is XORed in place with a mask chosen by its position
                        // modulo 5.
                        switch (pos % 5) {
                            case 0:
                                mask = 44;
                                break;
                            case 1:
                                mask = 71;
                                break;
                            case 2:
                                mask = 57;
                                break;
                            case 3:
                                mask = 99;
                                break;
                            default:
                                mask = 31;
                                break;
                        }
                        data[at] = (char) (ch ^ mask);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        data = buffer;
                        at = limit;
                    }
                    mode = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int end = limit;
                    switch (state) {
                        case 0:
                            target[index] = decoded;
                            target = keys;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            constraintKeys = keys;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = keys;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }
}
