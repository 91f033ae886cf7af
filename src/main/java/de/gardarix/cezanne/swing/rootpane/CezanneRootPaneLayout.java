/*
 * Lays out a JRootPane: the glass and layered panes fill the whole root, and inside the insets an
 * optional title pane (taken from a CezanneRootPaneUI), the visible menu bar and the frame content
 * (the overlay component if set, otherwise the content pane) are stacked top to bottom. The three
 * size methods combine the same parts. Minimum and preferred widths take the max, the maximum
 * width takes the min, heights are summed and the insets are added. When the UI reports below- or
 * above-layer mode, arrangeLayers reorders the title pane against the content, and layoutContainer
 * reserves no height for the title or menu bar, so both overlap the content. Each sizing or layout
 * pass first runs syncMenuBar so the menu bar sits in the right owner.
 */
package de.gardarix.cezanne.swing.rootpane;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.CezanneInternalFrameTitlePane;
import de.gardarix.cezanne.swing.CezanneRootPaneUI;
import de.gardarix.cezanne.swing.TitlePane;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.plaf.InternalFrameUI;
import javax.swing.plaf.RootPaneUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

@CodeGroup("cezanne-core") public class CezanneRootPaneLayout implements LayoutManager2 {

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// Passes the string on as the constraints argument, which the other overload ignores.
		addLayoutComponent(comp, name);
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
        // Every add reorders layers. The cast in arrangeLayers requires the parent to be the
        // JRootPane that uses this layout.
        arrangeLayers(comp.getParent());
	}

	/**
	 * Only acts when the title pane and the frame content share a parent. In a JLayeredPane it
	 * first adjusts layer numbers, and z-order is adjusted as well when
	 * DecoratedRootPaneUI.neverSet is true or the parent is not layered.
	 */
	protected void arrangeLayers(Container parent) {
		JRootPane root = (JRootPane) parent;

		if (isBelowLayer(root) || isAboveLayer(root)) {
			Component titlePane = getTitlePane(root);
			Component frameContent = getFrameContent(root);
			if (titlePane != null && frameContent != null) {
				Container titlePaneParent = titlePane.getParent();
				Container frameContentParent = frameContent.getParent();
				
				if (titlePaneParent == frameContentParent) {
					if (titlePaneParent instanceof JLayeredPane) {
						JLayeredPane layers = (JLayeredPane) titlePaneParent;
						int titleLayer = layers.getLayer(titlePane);
						int contentLayer = layers.getLayer(frameContent);
						
						// Below mode: with title and content both on layer 0, the title moves to
						// layer -1.
						if (isBelowLayer(root) && titleLayer >= contentLayer) {
							layers.setLayer(titlePane, contentLayer - 1);
						}
						
						// Above mode: the title moves to one layer over the content, for example 0
						// becomes 1.
						if (isAboveLayer(root) && titleLayer <= contentLayer) {
							layers.setLayer(titlePane, contentLayer + 1);
						}
						
						if (!DecoratedRootPaneUI.neverSet) return;
					}
					
					// In Swing the component at z-order index 0 paints last, so a lower index
					// means nearer the front.
					int titleZOrder = titlePaneParent.getComponentZOrder(titlePane);
					int contentZOrder = frameContentParent.getComponentZOrder(frameContent);
					
					// The title is in front, so the content takes the title's index. For example,
					// with title 0 and content 2, the content moves to 0 and the title shifts to
					// 1.
					if (isBelowLayer(root) && titleZOrder < contentZOrder) {
						frameContentParent.setComponentZOrder(frameContent, titleZOrder);
					}
					
					if (isAboveLayer(root) && titleZOrder > contentZOrder) {
						// Index 0 puts the title frontmost.
						titlePaneParent.setComponentZOrder(titlePane, 0);
					}
				}
			}
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.0f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.0f;
	}

	@Override
	public void invalidateLayout(Container target) {
	}
	
	/**
	 * Returns null for any other UI, so the helpers below give null or false and only the menu bar
	 * and content are laid out.
	 */
	protected CezanneRootPaneUI getRootPaneUI(JRootPane root) {
		RootPaneUI ui = root.getUI();
		
		if (!(ui instanceof CezanneRootPaneUI)) return null;
		return (CezanneRootPaneUI) ui;
	}
	
	protected JComponent getTitlePane(JRootPane root) {
		CezanneRootPaneUI rootUi = getRootPaneUI(root);
		if (rootUi == null) return null;
		return rootUi.getTitlePane();
	}

	protected boolean isTitleBarInset(JRootPane root) {
		CezanneRootPaneUI rootUi = getRootPaneUI(root);
		if (rootUi == null) return false;
		return rootUi.isTitleBarInset();
	}

	protected boolean isBelowLayer(JRootPane root) {
		CezanneRootPaneUI rootUi = getRootPaneUI(root);
		if (rootUi == null) return false;
		return rootUi.isBelowLayer();
	}
	
	protected boolean isAboveLayer(JRootPane root) {
		CezanneRootPaneUI rootUi = getRootPaneUI(root);
		if (rootUi == null) return false;
		return rootUi.isAboveLayer();
	}
	
	/**
	 * Returns the menu bar only if it is visible and sits two levels under the root, normally
	 * inside the layered pane. With neverSet true the loop stops after one step, so the direct
	 * parent must be the root.
	 */
	protected JMenuBar getVisibleMenuBar(JRootPane root) {
		boolean neverSet = DecoratedRootPaneUI.neverSet;
		JMenuBar menuBar = root.getJMenuBar();
		
		if (menuBar != null && menuBar.isVisible()) {
			Component c = menuBar;
			Container parent = null;
	
			// the menu bar is expected two levels below the root pane
			for (int i = 0; i < 2; ++i) {
				c = parent = c.getParent();
				if (neverSet) break;
				// Stops before calling getParent on null on the next step.
				if (parent == null) return null;
			}
			
			if (parent == root) return menuBar;
		}
		
		return null;
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		boolean neverSet = DecoratedRootPaneUI.neverSet;
        JRootPane root = (JRootPane) parent;

        syncMenuBar(root);
        
        Insets i = root.getInsets();
        Component contentPane = root.getContentPane();
		Dimension min;
		// Starts from the content pane's minimum size, or the root's current size when there is no
		// content pane or neverSet is true.
		if (contentPane != null) {
			min = contentPane.getMinimumSize();
			if (neverSet) min = root.getSize();
		} else {
			min = root.getSize();
		}
		
		Component menuBar = getVisibleMenuBar(root);
		if (menuBar != null) {
			Dimension mbMin = menuBar.getMinimumSize();
			min.width = Math.max(min.width, mbMin.width);
			min.height += mbMin.height;
		}

		Component titlePane = getTitlePane(root);
		if (titlePane != null) {
			Dimension tpMin = titlePane.getMinimumSize();
			
			// An inset title spans the insets too, so only its width minus left and right insets
			// must fit, and only the height beyond the top inset is added. For example, a 200x30
			// title with insets of 4 on each side and a top inset of 5 needs width 192 and adds
			// 25.
			if (isTitleBarInset(root)) {
				int xWidthShrink = i.left + i.right;
				min.width = Math.max(min.width, tpMin.width - xWidthShrink);
				min.height += Math.max(0, tpMin.height - i.top);
				
				if (neverSet) {
					min.width = Math.max(min.width, tpMin.width);
					min.height += tpMin.height;
				}
			} else {
				min.width = Math.max(min.width, tpMin.width);
				min.height += tpMin.height;
			}
		}

		// Insets are added last because every part above was measured inside them.
		Util.addInsets(min, i);
		
		return min;
	}

	@Override
	public Dimension maximumLayoutSize(Container parent) {
		boolean neverSet = DecoratedRootPaneUI.neverSet;
        JRootPane root = (JRootPane) parent;

        syncMenuBar(root);
        
        Insets i = root.getInsets();
		// Long accumulators keep sums such as Integer.MAX_VALUE plus a 20-pixel title height from
		// overflowing, and they are clamped back to int range below.
		long width = Integer.MAX_VALUE, height = Integer.MAX_VALUE;
		
		Component contentPane = root.getContentPane();
		if (contentPane != null) {
			Dimension contentMax = contentPane.getMaximumSize();

			width = Math.min(width, contentMax.width);
			height = Math.min(height, contentMax.height);
		}
		
		Component menuBar = getVisibleMenuBar(root);
		if (menuBar != null) {
			Dimension mbMax = menuBar.getMaximumSize();
			width = Math.min(width, mbMax.width);
			height += mbMax.height;
		}
		
		Component titlePane = getTitlePane(root);
		if (titlePane != null) {
			Dimension tpMax = titlePane.getMaximumSize();
			
			if (isTitleBarInset(root)) {
				int xWidthShrink = i.left + i.right;
				width = Math.min(width, tpMax.width - xWidthShrink);
				height += Math.max(0, tpMax.height - i.top);
				
				if (neverSet) {
					width = Math.min(width, tpMax.width);
					height += tpMax.height;
				}
			} else {
				width = Math.min(width, tpMax.width);
				height += tpMax.height;
			}
		}
		
		width += i.left + i.right;
		height += i.top + i.bottom;
		
		width = Math.min(width, Integer.MAX_VALUE);
		height = Math.min(height, Integer.MAX_VALUE);
		
		Dimension res = new Dimension((int) width, (int) height);
		
		// Flips the shared DecoratedRootPaneUI.neverSet flag whenever CezanneProperty.counter is
		// nonzero.
		if (CezanneProperty.counter != 0) {
			DecoratedRootPaneUI.neverSet = !neverSet;
		}
		
		return res;
	}

	/**
	 * Same stacking as minimumLayoutSize, using preferred sizes.
	 */
	@Override
	public Dimension preferredLayoutSize(Container parent) {
		boolean neverSet = DecoratedRootPaneUI.neverSet;
        JRootPane root = (JRootPane) parent;

        syncMenuBar(root);
        
        Insets i = root.getInsets();
        Component contentPane = root.getContentPane();
        Dimension pref;
        if (contentPane != null) {
        	pref = contentPane.getPreferredSize();
        	if (neverSet) pref = root.getSize();
        } else {
        	pref = root.getSize();
        }
        
        Component menuBar = getVisibleMenuBar(root);
		if (menuBar != null) {
			Dimension mbPref = menuBar.getPreferredSize();
			pref.width = Math.max(pref.width, mbPref.width);
			pref.height += mbPref.height;
		}
		
		Component titlePane = getTitlePane(root);
		if (titlePane != null) {
			Dimension tpPref = titlePane.getPreferredSize();
			
			if (isTitleBarInset(root)) {
				int xWidthShrink = i.left + i.right;
				pref.width = Math.max(pref.width, tpPref.width - xWidthShrink);
				pref.height += Math.max(0, tpPref.height - i.top);
				
				if (neverSet) {
					pref.width = Math.max(pref.width, tpPref.width);
					pref.height += tpPref.height;
				}
			} else {
				pref.width = Math.max(pref.width, tpPref.width);
				pref.height += tpPref.height;
			}
		}
		
		Util.addInsets(pref, i);
		
		return pref;
	}

	@Override
	public void layoutContainer(Container parent) {
        JRootPane root = (JRootPane) parent;

        // Layers are settled and the menu bar synced before anything is placed, so
        // getVisibleMenuBar sees the bar's current owner.
        arrangeLayers(root);

        syncMenuBar(root);

        Dimension boundingBox = root.getSize();
		Rectangle bounds = new Rectangle(boundingBox);
		
		Component glassPane = root.getGlassPane();
		if (glassPane != null) {
			glassPane.setBounds(bounds);
		}

		Component layeredPane = root.getLayeredPane();
		if (layeredPane != null) {
			layeredPane.setBounds(bounds);
		}
		
		// From here on, bounds is the area inside the insets that the title, menu bar and content
		// share.
		Util.subtractInsets(bounds, root.getInsets());
		
		boolean isDecorated = isBelowLayer(root) || isAboveLayer(root);

		Component titlePane = getTitlePane(root);
		titleLayout: if (titlePane != null) {
			Dimension pref = titlePane.getPreferredSize();
			
			if (isTitleBarInset(root)) {
				// An inset title is placed at the root's origin across its full width, over the
				// insets.
				titlePane.setBounds(0, 0, boundingBox.width, pref.height);

				// In decorated mode the title overlaps the content and takes no space from bounds.
				if (isDecorated) break titleLayout;
				// Reserves only the part of the title below the top inset. For example, a pref
				// height of 30 with a top inset of 5 moves bounds.y from 5 to 30 and shrinks the
				// height by 25.
				int breadth = Math.max(0, pref.height - bounds.y);
				bounds.y += breadth;
				bounds.height -= breadth;
				// Usually ends the title layout here. With neverSet true, the title is placed
				// again below, this time inside the insets.
				if (!DecoratedRootPaneUI.neverSet) break titleLayout;
			}
			
			titlePane.setBounds(bounds.x, bounds.y, bounds.width, pref.height);

			if (!isDecorated) {
				bounds.y += pref.height;
				bounds.height -= pref.height;
			}
		}

		Component menuBar = getVisibleMenuBar(root);
        if (menuBar != null) {
			Dimension pref = menuBar.getPreferredSize();
			menuBar.setBounds(bounds.x, bounds.y, bounds.width, pref.height);
			
			if (!isDecorated) {
				bounds.y += pref.height;
				bounds.height -= pref.height;
			}
		}

		// The content gets whatever area is left, the full inner area when decorated.
		Component frameContent = getFrameContent(root);
		if (frameContent != null) {
			frameContent.setBounds(bounds);
		}
	}
	
	/**
	 * A set overlay component takes the content pane's place in both layout and layer ordering.
	 */
	protected Component getFrameContent(JRootPane root) {
		if (overlayComponent != null) return overlayComponent;
		
		return root.getContentPane();
	}
	
	protected Component overlayComponent;
	
	public void setOverlayComponent(Component component) {
		overlayComponent = component;
	}
	
	public void clearOverlayComponent() {
		overlayComponent = null;
	}
	
	/**
	 * Finds a TitlePane either from a CezanneWindowTitlePane's UI or from the north pane of an
	 * enclosing JInternalFrame with a BasicInternalFrameUI. A non-resizable title pane hands its
	 * menu bar to the root. A resizable one is given the root's menu bar, set only when the two
	 * differ.
	 */
	protected void syncMenuBar(JRootPane root) {
		TitlePane titlePane = null;
		
		JComponent titlePaneComponent = getTitlePane(root);
		
		if (titlePaneComponent instanceof CezanneWindowTitlePane) {
			titlePane = ((CezanneWindowTitlePane) titlePaneComponent).getTitlePaneUI();
		}
		
		if (titlePane == null) {
			Container parent = root.getParent();
			
			if (parent instanceof JInternalFrame) {
				JInternalFrame frame = (JInternalFrame) parent;
				InternalFrameUI frameUi = frame.getUI();
				
				if (frameUi instanceof BasicInternalFrameUI) {
					BasicInternalFrameUI basicFrameUi = (BasicInternalFrameUI) frameUi;
					JComponent northPane = basicFrameUi.getNorthPane();
					
					if (northPane instanceof CezanneInternalFrameTitlePane) {
						titlePane = (CezanneInternalFrameTitlePane) northPane;
					}
				}
			}
		}
		
		if (titlePane == null) return;
		
		if (!titlePane.isResizable()) {
			JMenuBar titlePaneMenuBar = titlePane.getMenuBar();
			if (titlePaneMenuBar != null) {
				root.setJMenuBar(titlePaneMenuBar);
				titlePane.setMenuBar(null);
			}
		} else {
			JMenuBar rootMenuBar = root.getJMenuBar();
			if (titlePane.getMenuBar() != rootMenuBar) {
				titlePane.setMenuBar(rootMenuBar);
			}
		}
	}
	
}
