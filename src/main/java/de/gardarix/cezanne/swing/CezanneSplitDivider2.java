/*
 * Draws a split pane divider by painting the divider region of its Cezanne split pane UI and then
 * its child one-touch buttons, and it replaces the basic drag handling with its own mouse handler.
 * Mouse events from the divider, the split pane or the hidden non-continuous divider go to
 * DividerMouseHandler. That handler mirrors x coordinates when the UI is mirrored and passes moves
 * to a DividerDragHandler from press until release. Property changes from the split pane keep the
 * arrow buttons' direction, client properties tag and style in step with the pane.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSplitPaneDivider;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane divider that paints through the divider region of its split pane UI and handles dragging with its own mouse
 * handler, mirroring coordinates for mirrored split panes.
 */
@CodeGroup("cezanne-core")
public class CezanneSplitDivider2 extends BasicSplitPaneDivider implements
		CezannePropertiesSplitPaneDivider {

	private static final long serialVersionUID = 1L;

	/**
	 * Drag state read through isHovering; setHovering repaints only when the value really changes.
	 */
	protected boolean hovering;

	// [0] and [1] are split pane property names, [2] is the name of the one-touch buttons
	private static final String[] STRINGS = { decrypt(""), decrypt(""), decrypt("") };

	/**
	 * XORs each char with one of five keys, chosen by its index modulo 5, and interns the result
	 * so equal strings share one instance.
	 */
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 13;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 112;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * The super constructor already runs setBasicSplitPaneUI with this UI and sets a basic divider
	 * layout; that layout is replaced here so the one-touch buttons are placed by
	 * OneTouchButtonLayout.
	 */
	public CezanneSplitDivider2(CezanneSplitPaneUI splitDivider) {
		super(splitDivider);
		setLayout(new OneTouchButtonLayout());
	}

	/**
	 * The cast holds while splitPaneUI is a CezanneSplitPaneUI, as the constructor's parameter
	 * type ensures until setBasicSplitPaneUI is given another UI type.
	 */
	public CezanneSplitPaneUI getCezanneUI() {
		return (CezanneSplitPaneUI) splitPaneUI;
	}

	/**
	 * The previous pane UI is removed first; the own mouse handler is set before the new UI is installed, so the super
	 * implementation registers it.
	 */
	@Override
	public void setBasicSplitPaneUI(BasicSplitPaneUI newUI) {
		// Passing null first detaches the previous UI's listeners and clears its handler, so the
		// second call registers the handler assigned below rather than creating a basic one.
		super.setBasicSplitPaneUI(null);
		// A handler is only created when there is a split pane to listen to; with a null UI the
		// divider stays detached.
		if (newUI != null && newUI.getSplitPane() != null) {
			mouseHandler = new DividerMouseHandler();
		}
		super.setBasicSplitPaneUI(newUI);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
		if (e.getSource() == splitPane) {
			String name = e.getPropertyName();
			if (STRINGS[0].equals(name)) {
				oneTouchExpandableChanged();
			}
			boolean arrowChanged = STRINGS[1].equals(name);
			// Buttons that already exist keep their object, and only their arrow direction is
			// recomputed from the current orientation and mirroring.
			if (arrowChanged) {
				if (leftButton instanceof CezanneArrowButton) {
					((CezanneArrowButton) leftButton).setDirection(getArrowDirection(true));
				}
				if (rightButton instanceof CezanneArrowButton) {
					((CezanneArrowButton) rightButton).setDirection(getArrowDirection(false));
				}
			}
			// A style change, checked against the UI context or null when no UI is set, or an
			// arrow change copies the pane's client properties tag onto both buttons and refreshes
			// their Cezanne style so they render like the pane.
			if (CezanneUtil.isStyleChange(e, splitPaneUI == null ? null : getCezanneUI().getContext())
					|| arrowChanged) {
				String tag = CezanneUtil.getClientPropertiesTag(splitPane);
				if (leftButton != null) {
					CezanneUtil.setClientPropertiesTag(leftButton, tag);
					if (leftButton.getUI() instanceof CezanneArrowButtonUI) {
						((CezanneArrowButtonUI) leftButton.getUI()).refreshStyle();
					}
				}
				if (rightButton != null) {
					CezanneUtil.setClientPropertiesTag(rightButton, tag);
					if (rightButton.getUI() instanceof CezanneArrowButtonUI) {
						((CezanneArrowButtonUI) rightButton.getUI()).refreshStyle();
					}
				}
			}
		}
	}

	protected Component getHiddenDivider() {
		return hiddenDivider;
	}

	protected void setHiddenDivider(Component hiddenDivider) {
		this.hiddenDivider = hiddenDivider;
	}

	@Override
	protected void prepareForDragging() {
		super.prepareForDragging();
	}

	/**
	 * Bounds of the hidden divider, mirrored horizontally when the split pane is mirrored.
	 */
	public Rectangle getDividerBounds() {
		// getBounds returns a new Rectangle, so mirroring it never moves the component. This needs
		// a hidden divider, which updateHiddenDivider sets on mouse press. Example: pane width
		// 400, divider x 100 and width 8 give a mirrored x of 292.
		Rectangle dividerBounds = hiddenDivider.getBounds();
		if (getCezanneUI().isMirrored()) {
			dividerBounds.x = splitPane.getWidth() - dividerBounds.x - dividerBounds.width;
		}
		return dividerBounds;
	}

	public static int dragCount;

	/**
	 * With dragCount at zero, a continuous move ends the drag at location through
	 * finishDraggingTo, and any other move drags the divider there through dragDividerTo.
	 */
	protected void moveDivider(int location, boolean continuous) {
		if (continuous) {
			super.finishDraggingTo(location);
			if (dragCount == 0) {
				return;
			}
		}
		super.dragDividerTo(location);
	}

	/**
	 * Paints the divider region of the split pane UI, then the child components.
	 */
	@Override
	public void paint(Graphics g) {
		int opaqueCount = dragCount;
		// Draws on a copy so the translations do not reach the caller's Graphics. The region is
		// painted in split pane coordinates by shifting by the divider's own x and y, and the
		// shift is undone before the children.
		Graphics g2 = g.create();
		int x = getX();
		int y = getY();
		g2.translate(-x, -y);
		getCezanneUI().getDividerRegion().paintRegion(g2, x, y, getWidth(), getHeight());
		g2.translate(x, y);
		int i = 0;
		while (i < getComponentCount()) {
			Component child = getComponent(i);
			Rectangle childBounds = child.getBounds();
			// Each child gets a Graphics clipped and translated to its bounds, so it paints from
			// its own origin.
			Graphics childGraphics = g2.create(childBounds.x, childBounds.y, childBounds.width,
					childBounds.height);
			child.paint(childGraphics);
			childGraphics.dispose();
			i++;
			if (opaqueCount != 0) {
				return;
			}
		}
		g2.dispose();
	}

	/**
	 * dividerDrag holds the drag in progress; while it is non-null, new presses are ignored until
	 * the release clears it.
	 */
	protected class DividerMouseHandler extends BasicSplitPaneDivider.MouseHandler {

		protected DividerDragHandler dividerDrag;

		protected DividerMouseHandler() {
			super();
		}

		@Override
		public void mousePressed(MouseEvent e) {
			CezanneSplitDivider2 divider = CezanneSplitDivider2.this;
			JSplitPane mySplitPane = divider.getCezanneUI().getSplitPane();
			// Only presses on the divider or on its split pane can start a drag, and only if no
			// drag is active and the pane is enabled.
			if (e.getSource() != divider && e.getSource() != mySplitPane
					|| dividerDrag != null || !mySplitPane.isEnabled()) {
				return;
			}
			e = translateEvent(e);
			// The hidden divider is refreshed before the component check, so the listeners follow
			// the UI even when no drag starts.
			updateHiddenDivider();
			// Without both components there is nothing to resize, so no drag handler is created.
			if (mySplitPane.getLeftComponent() == null
					|| mySplitPane.getRightComponent() == null) {
				return;
			}
			dividerDrag = new DividerDragHandler(divider, e);
			if (dividerDrag.isDraggable()) {
				divider.setHovering(true);
				divider.prepareForDragging();
				dividerDrag.moveDivider(e, false);
				if (dragCount == 0) {
					return;
				}
			}
			// A handler that cannot drag is dropped, so the next press can try again.
			dividerDrag = null;
		}

		/**
		 * Moves the mouse listeners to the current non-continuous layout divider of the split pane UI.
		 */
		protected void updateHiddenDivider() {
			CezanneSplitDivider2 divider = CezanneSplitDivider2.this;
			Component layoutDivider = divider.getCezanneUI().getNonContinuousLayoutDivider();
			Component current = divider.getHiddenDivider();
			// Listeners are moved only when the UI has swapped its layout divider, so the same
			// component never gets them twice.
			if (current != layoutDivider) {
				if (current != null) {
					current.removeMouseListener(this);
					current.removeMouseMotionListener(this);
				}
				divider.setHiddenDivider(layoutDivider);
				if (layoutDivider != null) {
					layoutDivider.addMouseMotionListener(this);
					layoutDivider.addMouseListener(this);
				}
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			int opaqueCount = dragCount;
			// Sends a final continuous move, which completes the drag and clears dividerDrag,
			// before hovering is turned off.
			forwardDrag(e, true);
			CezanneSplitDivider2 divider = CezanneSplitDivider2.this;
			SwingUtilities.convertPoint(divider, e.getPoint(), divider.getCezanneUI().getSplitPane());
			Rectangle bounds = new Rectangle();
			bounds.x = divider.getCezanneUI().getLastDragLocation();
			bounds.y = 0;
			bounds.width = divider.getWidth();
			bounds.height = divider.getHeight();
			divider.setHovering(false);
			if (CezanneProperty.modeFlag != 0) {
				dragCount = ++opaqueCount;
			}
		}

		/** Forwards the drag to the current drag handler. */
		@Override
		public void mouseDragged(MouseEvent e) {
			forwardDrag(e, false);
		}

		/**
		 * Does nothing unless a drag is active. When continuous is true it sends the last move,
		 * after which the handler is dropped and the next press may start a new drag.
		 */
		public void forwardDrag(MouseEvent e, boolean continuous) {
			if (dividerDrag == null) {
				return;
			}
			MouseEvent e2 = translateEvent(e);
			dividerDrag.moveDivider(e2, continuous);
			if (continuous) {
				dividerDrag = null;
			}
			e.consume();
		}

		/**
		 * Mirrors x in place: translatePoint adds width minus twice x, so x becomes width minus x,
		 * e.g. width 200 and x 30 shift by 140 to 170. Only events from the split pane or the
		 * divider are mirrored, each against its own width; others, such as those from the hidden
		 * divider, pass unchanged.
		 */
		protected MouseEvent translateEvent(MouseEvent e) {
			CezanneSplitDivider2 divider = CezanneSplitDivider2.this;
			CezanneSplitPaneUI splitUI = divider.getCezanneUI();
			if (!splitUI.isMirrored()) {
				return e;
			}
			JSplitPane splitPane = splitUI.getJComponent();
			if (e.getSource() == splitPane) {
				int newX = e.getX();
				e.translatePoint(splitPane.getWidth() - newX - newX, 0);
				return e;
			}
			if (e.getSource() == divider) {
				int newX = e.getX();
				e.translatePoint(divider.getWidth() - newX - newX, 0);
				return e;
			}
			return e;
		}
	}

	/**
	 * While dragCount is zero, the left button points WEST in a horizontal split and NORTH
	 * otherwise, and the right button points EAST or SOUTH. Each direction is mirrored when the UI
	 * is a mirrored CezanneSplitPaneUI.
	 */
	protected CezanneDirection getArrowDirection(boolean left) {
		int opaqueCount = dragCount;
		CezanneDirection direction;
		if (left) {
			if (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
				direction = CezanneDirection.WEST;
				if (opaqueCount == 0) {
					if (splitPaneUI instanceof CezanneSplitPaneUI
							&& ((CezanneSplitPaneUI) splitPaneUI).isMirrored()) {
						return direction.mirrored();
					}
					return direction;
				}
			}
			direction = CezanneDirection.NORTH;
			if (opaqueCount == 0) {
				if (splitPaneUI instanceof CezanneSplitPaneUI
						&& ((CezanneSplitPaneUI) splitPaneUI).isMirrored()) {
					return direction.mirrored();
				}
				return direction;
			}
		}
		if (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
			direction = CezanneDirection.EAST;
			if (opaqueCount == 0) {
				if (splitPaneUI instanceof CezanneSplitPaneUI
						&& ((CezanneSplitPaneUI) splitPaneUI).isMirrored()) {
					return direction.mirrored();
				}
				return direction;
			}
		}
		direction = CezanneDirection.SOUTH;
		if (splitPaneUI instanceof CezanneSplitPaneUI
				&& ((CezanneSplitPaneUI) splitPaneUI).isMirrored()) {
			return direction.mirrored();
		}
		return direction;
	}

	@Override
	protected JButton createLeftOneTouchButton() {
		return createArrowButton(getArrowDirection(true));
	}

	@Override
	protected JButton createRightOneTouchButton() {
		return createArrowButton(getArrowDirection(false));
	}

	/**
	 * Creates a square button sized by the divider region's button size, with a default cursor in
	 * place of the divider's resize cursor. Focus painting, border and focus requests are turned
	 * off so a click leaves focus where it is. The button takes the pane's client properties tag,
	 * which propertyChange keeps in sync afterwards.
	 */
	protected JButton createArrowButton(CezanneDirection direction) {
		CezanneArrowButton button = new CezanneArrowButton(direction);
		button.setName(STRINGS[2]);
		int buttonSize = getCezanneUI().getDividerRegion().getButtonSize();
		button.setPreferredSize(new Dimension(buttonSize, buttonSize));
		button.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		button.setFocusPainted(false);
		button.setBorderPainted(false);
		button.setRequestFocusEnabled(false);

		String tag = CezanneUtil.getClientPropertiesTag(splitPane);
		CezanneUtil.setClientPropertiesTag(button, tag);
		return button;
	}

	/**
	 * Repaints when the mouse-over state changes.
	 */
	@Override
	protected void setMouseOver(boolean b) {
		// Returning early for an unchanged value avoids a needless repaint.
		if (isMouseOver() == b) {
			return;
		}
		super.setMouseOver(b);
		repaint();
	}

	/**
	 * Whether the divider is being dragged; set on mouse press and cleared on release.
	 * @see #setHovering(boolean)
	 */
	public boolean isHovering() {
		return hovering;
	}

	protected void setHovering(boolean b) {
		if (this.hovering == b) {
			return;
		}
		this.hovering = b;
		repaint();
	}

	protected JButton getLeftButton() {
		return leftButton;
	}

	protected JButton getRightButton() {
		return rightButton;
	}

	protected JSplitPane getParentSplitPane() {
		return splitPane;
	}
}
