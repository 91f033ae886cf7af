/*
 * Works out, once per mouse press, the range a split pane divider may be dragged over, then turns
 * later mouse events into clamped divider positions. The constructor records where in the divider
 * the press landed. It derives the lowest position from the left component's minimum size and
 * insets, and the highest from the pane size less the divider, the trailing inset and the right
 * component's minimum size and insets. An empty range or a missing component leaves maxPosition at
 * -1, which makes isDraggable false. The small axis helpers at the end pick x, width, left and
 * right for a horizontal pane and y, height, top and bottom otherwise.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JSplitPane;

/**
 * Handles user drags on a CezanneSplitDivider2.
 */
@CodeGroup("cezanne-core")
public class DividerDragHandler {

    protected CezanneSplitDivider2 divider;
    
    protected boolean horizontal;

    protected int minPosition;

    protected int maxPosition;

    /**
     * Offset of the press along the drag axis, measured from the divider's leading edge.
     * getDragLocation subtracts it so the divider does not jump under the pointer.
     */
    protected int dragStart;

    
    /**
     * Creates a new DividerDragHandler.
     * 
     * @param divider the divider to handle.
     * @param event the mouse press event that initiated the drag.
     */
    public DividerDragHandler(CezanneSplitDivider2 divider, MouseEvent event) {
        this.divider = divider;
        this.horizontal = this.divider.getCezanneUI().isHorizontal();

        CezanneSplitPaneUI paneUI = divider.getCezanneUI();
        JSplitPane splitpane = paneUI.getSplitPane();
        
        Component leftConp = splitpane.getLeftComponent();
        Component rightComp = splitpane.getRightComponent();
        
        this.dragStart = getMouseCoordinate(event);
        
        // A press reported by some other source is turned into an offset within the divider by
        // subtracting the divider's leading coordinate.
        if (event.getSource() != divider) {
            Rectangle divBounds = this.getDividerBounds();
            this.dragStart -= getAxisOrigin(divBounds);
        }
        
        // Dragging needs both components and a press that falls inside the divider along the axis,
        // allowing one pixel before its edge.
        if (leftConp != null && rightComp != null && this.dragStart >= -1 
                        && this.dragStart < getComponentAxisSize(divider))  {
            Insets insets = this.getAdjustedInsets();

            if (leftConp.isVisible()) {
                Insets leftIns = paneUI.getLeftInsets();
                Dimension minSize = leftConp.getMinimumSize();
                // Example: a left minimum width of 100 with left insets 2 and 3 gives 105. A pane
                // leading inset of 4 then raises it to 109.
                this.minPosition = getAxisSize(minSize) + getLeadingInset(leftIns) + getTrailingInset(leftIns);
                if (insets != null)
                    this.minPosition += getLeadingInset(insets);

                if (CezanneSplitDivider2.dragCount != 0)
                    minPosition = 0;
            }
            else {
                this.minPosition = 0;
            }            
            
            int trailingInset = (insets != null ? getTrailingInset(insets) : 0);
            // Example: a pane 500 wide, a divider 6 wide and a trailing inset of 4 give 490. A
            // visible right component with minimum width 150 and no insets lowers this to 340.
            // Both steps are floored at 0.
            int totalSize = getComponentAxisSize(splitpane) - getComponentAxisSize(divider) - trailingInset;
            this.maxPosition = Math.max(0, totalSize);

            if (rightComp.isVisible()) {
                Insets rightIns = paneUI.getRightInsets();
                Dimension maxSize = rightComp.getMinimumSize();
                this.maxPosition = Math.max(0, this.maxPosition - getAxisSize(maxSize) - getLeadingInset(rightIns) - getTrailingInset(rightIns));
            }
            
            // Marking both bounds -1 makes clampToRange return -1 and isDraggable return false.
            if (this.maxPosition < this.minPosition) {
                this.minPosition = -1;
                this.maxPosition = -1;
            }
        }
        else {
            // minPosition is left at its default of 0. Only maxPosition is needed to signal that
            // dragging is impossible.
            this.maxPosition = -1;
        }        
    }
    
    
    /**
     * Indicates whether or not dragging for a divider is possible.
     * 
     * @return <code>true</code> if dragging is possible.
     */
    public boolean isDraggable() {
        return this.maxPosition != -1;
    }
    
    
    /**
     * Converts the mouse coordinate into a divider position. For events from the divider itself,
     * the divider's leading coordinate is added to move from divider space to pane space. Events
     * from the hidden divider are shifted by the size of the bounds that the divider reports.
     */
    protected int getDragLocation(MouseEvent event) {
        int loc = getMouseCoordinate(event) - this.dragStart;
        
        if (event.getSource() == this.divider) {
            loc += getAxisOrigin(getDividerBounds());
            if (CezanneSplitDivider2.dragCount == 0)
                return loc;
        }
        if (event.getSource() == this.divider.getHiddenDivider()) {
            loc += getAxisSize(this.divider.getDividerBounds().getSize());
        }
        return loc;
    }
    
    
    /**
     * Example: with the range 109..340, 50 becomes 109 and 400 becomes 340.
     */
    protected int clampToRange(int location) {
        return Math.min(this.maxPosition, Math.max(this.minPosition, location));
    }
    
    
    protected void moveDivider(MouseEvent event, boolean immediately) {
        int dragLocation = getDragLocation(event);
        this.divider.moveDivider(clampToRange(dragLocation), immediately);
    }

    
    /**
     * In a mirrored pane, x is measured from the right edge. A divider at x 100, 6 wide, in a pane
     * 500 wide gets x 394.
     */
    protected Rectangle getDividerBounds() {
        Rectangle bounds = this.divider.getBounds();
        
        CezanneSplitPaneUI paneUI = this.divider.getCezanneUI();
        if (paneUI.isMirrored()) {
            bounds.x = paneUI.getJComponent().getWidth() - bounds.x - bounds.width;
        }
        
        return bounds;
    }
    
    
    /**
     * In a mirrored pane, left and right are swapped so that leading always means the edge the
     * left component starts from.
     */
    protected Insets getAdjustedInsets() {
        CezanneSplitPaneUI paneUI = this.divider.getCezanneUI();
        Insets insets = paneUI.getJComponent().getInsets();
        
        if (paneUI.isMirrored()) {
            int l = insets.left;
            insets.left = insets.right;
            insets.right = l;
        }
        
        return insets;
    }
    
    
    protected int getLeadingInset(Insets insets) {
        return this.horizontal ? insets.left : insets.top;
    }

    
    protected int getTrailingInset(Insets insets) {
        return this.horizontal ? insets.right : insets.bottom;
    }

    
    protected int getAxisSize(Dimension size) {
        return this.horizontal ? size.width : size.height;
    }

    
    protected int getComponentAxisSize(Component comp) {
        return this.horizontal ? comp.getWidth() : comp.getHeight();
    }

    
    protected int getAxisOrigin(Rectangle bounds) {
        return this.horizontal ? bounds.x : bounds.y;
    }
    

    protected int getMouseCoordinate(MouseEvent event) {
        return this.horizontal ? event.getX() : event.getY();
    }
}
