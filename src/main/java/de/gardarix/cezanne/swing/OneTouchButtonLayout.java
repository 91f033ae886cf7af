/*
 * Sizes a split pane divider and places its two one-touch buttons next to each other, starting at
 * the button offset that the pane UI's divider region supplies. The divider asks for its divider
 * size across the split and 1 pixel along it, for both minimum and preferred size. When the pane
 * is not one-touch expandable, both buttons are shrunk to 1x1 outside the visible area. Otherwise
 * a horizontal split stacks the buttons from the top, centred across the divider. A vertical split
 * lays them out from the left when the orientation is left to right, and from the right edge
 * inwards when it is not.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;

/**
 * Lays out the one-touch expand buttons of a split pane divider.
 */
@CodeGroup("cezanne-core")
public class OneTouchButtonLayout implements LayoutManager {

    /**
     * default constructor
     */
    public OneTouchButtonLayout() {
        super();
    }
    

    /**
     * {@inheritDoc}
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {}


    /**
     * {@inheritDoc}
     */
    @Override
    public void removeLayoutComponent(Component comp) {}


    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension minimumLayoutSize(Container parent) {
        // A horizontal split puts the divider between left and right, so its width is the divider
        // size and its height is 1. A vertical split swaps the two.
        CezanneSplitDivider2 cezanneSplitDivider2 = (CezanneSplitDivider2)parent;
        if (cezanneSplitDivider2.getCezanneUI().isHorizontal())
            return new Dimension(cezanneSplitDivider2.getDividerSize(), 1);
        else
            return new Dimension(1, cezanneSplitDivider2.getDividerSize());
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        // Preferred and minimum size are the same, so the divider never asks for more than its
        // thickness.
        return minimumLayoutSize(parent);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void layoutContainer(Container parent) {
        
        CezanneSplitDivider2 divider = (CezanneSplitDivider2) parent;
        JButton leftButton = divider.getLeftButton();
        JButton rightButton = divider.getRightButton();

        // Layout happens only when both buttons exist. With one missing, neither button is moved.
        if ((leftButton != null) && (rightButton != null)) {
        	
            if (!divider.getParentSplitPane().isOneTouchExpandable()) {
                // Bounds at -5,-5 with size 1x1 lie outside the divider, so the buttons stay in
                // the container but cannot be seen or clicked.
                leftButton.setBounds(-5, -5, 1, 1);
                rightButton.setBounds(-5, -5, 1, 1);
                return;
            }
                        
            int offset = divider.getCezanneUI().getDividerRegion().getButtonOffset();
            
            Insets insets = divider.getInsets();
            if (insets == null)
                insets = new Insets(0,0,0,0);
            
            Dimension size = parent.getSize();
            Dimension preferredSize;
            
            if (divider.getCezanneUI().isHorizontal()) {
            	
                // In a horizontal split each button uses its preferred height both as its height
                // and, capped to the divider width, as its width, and it is centred across the
                // divider. Example: a divider 6 wide, offset 2 and a preferred height of 10 give
                // the left button 0,2,6,10 and the right button 0,12,6,10.
                preferredSize = leftButton.getPreferredSize();
                
                int leftX = offset;
                int minX = Math.min(preferredSize.height, size.width);
                int leftWidth = preferredSize.height;
                
                leftButton.setBounds((size.width - minX) / 2, leftX, minX, leftWidth);

                int rightY = leftX + leftWidth; 
                preferredSize = rightButton.getPreferredSize();

                minX = Math.min(preferredSize.height, size.width);
                int rightWidth = preferredSize.height;
                
                rightButton.setBounds((size.width - minX) / 2, rightY, 
                		minX, rightWidth);

                return;
            }
            
            // Left to right: buttons run along x from the offset, each at its preferred width.
            // Each one's height is its preferred height capped to the divider height, and it is
            // centred vertically.
            if (divider.getComponentOrientation().isLeftToRight()) {
            	
                preferredSize = leftButton.getPreferredSize();
                
                int leftX = offset;
                int leftWidth = preferredSize.width;
                int minX = Math.min(preferredSize.height, size.height);
                leftButton.setBounds(leftX, (size.height - minX) / 2, leftWidth, minX);
                
                int rightY = leftX + leftWidth;
                
                preferredSize = rightButton.getPreferredSize();
                
                int rightWidth = preferredSize.width;
                minX = Math.min(preferredSize.height, size.height);
                rightButton.setBounds(rightY, (size.height - minX) / 2, 
                		rightWidth, minX);
                
                return;
                
            }
            	
            // Right to left: buttons end at the divider width less the offset and run leftwards.
            // Example: width 300, offset 4 and two 12-pixel buttons put the left button at x 284
            // and the right button at x 272.
            int offsetX = divider.getWidth() - offset;
            
            preferredSize = leftButton.getPreferredSize();
            
            int leftWidth = preferredSize.width;
            int minX = Math.min(preferredSize.height, size.height);
            leftButton.setBounds(offsetX - leftWidth, (size.height - minX) / 2, 
            		leftWidth, minX);
            
            int rightY = offsetX - leftWidth;
            preferredSize = rightButton.getPreferredSize();
            int rightWidth = preferredSize.width;
            minX = Math.min(preferredSize.height, size.height);
            rightButton.setBounds(rightY - rightWidth, (size.height - minX) / 2, 
            		rightWidth, minX);
            
        }
        
    }    
    
}
