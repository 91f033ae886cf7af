/*
 * Extends the standard viewport layout so that a view in a right-to-left viewport stays anchored
 * to its right edge instead of its left. layoutContainer first corrects the position for a changed
 * extent width, then notes the view position and width. After that it scrolls a newly set view to
 * its right edge, runs the superclass layout and pins narrow non-Scrollable views. Last, it
 * restores the view's old distance from its right edge. lastView and lastViewWidth carry state
 * between layouts. In a left-to-right viewport the mirroring steps do nothing.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.lang.ref.WeakReference;

import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.ViewportLayout;

/**
 * Handles the swapping of left and right scrolling offsets depending on the used component orientation.
 * 
 * @see JViewport
 * @see ViewportLayout
 */
@CodeGroup("cezanne-core")
public class RightToLeftViewportLayout extends ViewportLayout {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * A weak reference, so this layout does not keep a view that has been removed from the
     * viewport from being garbage collected. It is compared by identity to detect a new view.
     */
    protected WeakReference<Component> lastView;
    /**
     * Extent width seen by the last updateViewPosition call. It starts at 0, so the first
     * right-to-left layout with a view always counts as a width change.
     */
    protected int lastViewWidth;
    public static int changeCount;
    
    /**
     * Lays out the container <code>parent</code> and swaps view offsets if necessary.
     * 
     * @param parent The container to be laid out
     */
    @Override
    public void layoutContainer(Container parent) {

    	int count = changeCount;

        this.updateViewPosition(parent);
        
        JViewport viewport = (JViewport) parent;
        boolean mirrored = !viewport.getComponentOrientation().isLeftToRight();
        
        Component view = viewport.getView();
        int right = 0;
        int width = 0;
        // The position and view width are captured before the superclass layout, which may resize
        // the view or move it.
        if (mirrored && view != null) {
            right = viewport.getViewPosition().x;
            width = view.getWidth();
        }
        
        this.trackView(parent);
        super.layoutContainer(parent);
        this.clampViewToEdge(parent);
        
        if (mirrored && view != null) { 
            int newWidth = view.getWidth();
            int viewWidth = viewport.getWidth();
            // Becomes the gap between the right edge of the visible area and the view's right
            // edge, from the old width and old x. Example: old width 1000, x 600 and a viewport
            // 400 wide give 0. If the view grows to 1200, x becomes 1200 - 400 - 0 = 800, so the
            // right edge stays in view.
            right = (width - right) - viewWidth;        
            int x = this.computeMirroredX(newWidth - viewWidth - right, newWidth, viewWidth);    
            Point vp = viewport.getViewPosition();
            // The view position is set only when it differs from the current one.
            if (x != vp.x) {
                vp.x = x;
                viewport.setViewPosition(vp);
            }
        }

        if (count != 0)
        	CezanneProperty.counter++;
    }
    

    /**
     * Keeps x in the range where the view still covers the viewport's width. A view wider than the
     * viewport allows 0..newWidth-viewWidth. A narrower one allows the negative range
     * newWidth-viewWidth..0. Equal widths force 0. Example: newWidth 300, viewWidth 400 and x 50
     * give 0, while x -200 gives -100.
     */
    protected int computeMirroredX(int x, int newWidth, int viewWidth) {
        if (newWidth < viewWidth) {
            x = clampValue(x, newWidth - viewWidth, 0);  
        }
        else if (newWidth > viewWidth) {
            x = clampValue(x, 0, newWidth - viewWidth);  
        }
        else {
            x = 0;
        }
        return x;
    }
    
    
    /**
     * The maximum is applied first and the minimum last, so if minVal exceeds maxVal the result is
     * minVal.
     */
    protected int clampValue(int v, int minVal, int maxVal) {
        v = Math.min(v, maxVal);
        v = Math.max(v, minVal);
        return v;
    }
    
    
    /**
     * Keeps the distance of the view position from the right edge of the view component
     * if the viewport width changed. Does nothing if the orientation is left to right.
     * 
     * @param parent The viewport containing the view
     */
    public void updateViewPosition(Container parent) {
        if (parent.getComponentOrientation().isLeftToRight()) {
            return;
        }
        JViewport viewport = (JViewport) parent;
        Component view = viewport.getView();
        if (view == null) {
            return;
        }
        int width = viewport.getExtentSize().width;
        int viewWidth = view.getWidth();
        
        // Keeps the right-edge distance when the extent width changes. Example: view 1000, old
        // extent 400 and x 600 give a distance of 0. A new extent of 500 gives x = 1000 - 500 - 0
        // = 500.
        if (width != this.lastViewWidth) {
            Point vp = viewport.getViewPosition();
            int right = viewWidth - (vp.x + this.lastViewWidth);
            right = viewWidth - (width + right);
            this.lastViewWidth = width;
            
            int x = this.computeMirroredX(right, viewWidth, width);    

            if (x != vp.x) {
                viewport.setViewPosition(new Point(x, vp.y));
            }
        }
    }
    
    
    protected void trackView(Container parent) {

    	int count = changeCount;

        JViewport viewport = (JViewport) parent;
        Component view = viewport.getView();
        if (view == null) {
            this.lastView = null;
        }
        else {
            // A different view, or the first one, is recorded even in a left-to-right viewport.
            // Only the scroll to the right edge is skipped there.
            if (this.lastView == null || this.lastView.get() != view) {
                this.lastView = new WeakReference<Component>(view);
                if (viewport.getComponentOrientation().isLeftToRight()) {
                    return;
                }
                // a newly set view starts scrolled to its right edge
                Dimension viewBounds = view.getPreferredSize();
                // The view is sized to its preferred size and scrolled so its right edge meets the
                // viewport's. Example: a preferred width of 800 in a viewport 300 wide gives x
                // 500.
                view.setSize(viewBounds);
                Dimension extent = viewport.toViewCoordinates(viewport.getSize());
                viewport.setViewPosition(new Point(viewBounds.width - extent.width, 0));
                
                if (CezanneProperty.counter != 0) {
                	count++;
                	changeCount = count;
                }
            }
        }
        
        
    }
    
    
    /**
     * Scrollable views and left-to-right viewports are left alone.
     */
    protected void clampViewToEdge(Container parent) {
        JViewport viewport = (JViewport) parent;
        Component view = viewport.getView();
        if (view == null || view instanceof Scrollable) {
            return;
        }
        if (viewport.getComponentOrientation().isLeftToRight()) {
            return;
        }
        Dimension viewSize = view.getSize();
        int width = viewport.getWidth();
        
        if (width > viewSize.width) {
            Point vp = viewport.getViewPosition(); 
            int right = viewSize.width - vp.x;
            // Applies when a view narrower than the viewport sits exactly flush right, at a
            // negative x. Example: a view 200 wide, a viewport 300 wide and x -100. The position
            // is reset to 0 and the view size is widened to the viewport width, 300.
            if (right == viewport.getWidth()) {
                vp.x = 0;
                viewSize.width = viewport.getWidth();
                viewport.setViewPosition(vp);
                viewport.setViewSize(viewSize);
            }
        }   
    }
       
}
