/*
 * Styles the panel that a JIDE AbstractComboBox uses as its editor or renderer, and restyles the
 * combo box that contains it. Once the panel sits inside a combo box, updateComboBox attaches a
 * ComboBoxStateTracker, installs a border painted from that tracker and names the popup button;
 * styled stops later retries. A mouse listener records rollover and pressed on the panel. The
 * tracker merges these with focus and the popup button's model into the combo's region state. A
 * container listener adds focus repainting and opacity handling to children. The static styleDepth
 * on CezanneJideTableJideUI.JideTableDelegate changes what is done for renderers and cell renderer
 * panes.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.combobox.AbstractComboBox;

import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.PanelUI;

@CodeGroup("cezanne-jide-grids")
public class ComboBoxUI2 extends CezannePanelUI {

	/**
	 * True when the panel is the combo's default renderer. Renderers are made transparent, and
	 * they skip the editor opacity sync unless styleDepth is nonzero.
	 */
	protected boolean comboRenderer;
	/**
	 * Stays false until a combo box parent is found. Until then, every property change named
	 * strings[1] tries updateComboBox again, which covers panels that are put into a combo after
	 * install.
	 */
	protected boolean styled;
	protected ComboBoxContainerListener containerListener;
	protected MouseListener mouseListener;
	/**
	 * pressed and rollover hold the panel's mouse state, which ComboBoxStateTracker reads. Their
	 * setters repaint only when the value actually changes.
	 */
	protected boolean pressed;
	protected boolean rollover;

	@Override
	public void installUI(JComponent c) {
		// styleDepth is read before installation. If CezanneJideTableCellSpanUI.flowFlag is set,
		// it is written back afterwards as that earlier value plus one.
		int counter = CezanneJideTableJideUI.JideTableDelegate.styleDepth;
		comboRenderer = (Object) c instanceof AbstractComboBox.DefaultRendererComponent;
		containerListener = new ComboBoxContainerListener();
		c.addContainerListener(containerListener);
		mouseListener = new ComboBoxMouseListener(this);
		c.addMouseListener(mouseListener);
		super.installUI(c);
		// Runs after the superclass install. If the panel is not yet inside a combo box, this does
		// nothing and styling waits for a later property change.
		updateComboBox();
		if (CezanneJideTableCellSpanUI.flowFlag) {
			counter++;
			CezanneJideTableJideUI.JideTableDelegate.styleDepth = counter;
		}
	}
	
	@Override
	public void uninstallUI(JComponent c) {
		// The listeners are removed after super.uninstallUI and set to null, so a second call
		// leaves them alone.
		super.uninstallUI(c);
		if (containerListener != null) {
			c.removeContainerListener(containerListener);
			containerListener = null;
		}
		if (mouseListener != null) {
			c.removeMouseListener(mouseListener);
			mouseListener = null;
		}
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		if (!styled && CezanneStrings.isEqual(evt.getPropertyName(), strings[1])) { 
			updateComboBox();
		}
	}

	protected void updateComboBox() {
		JPanel c = getJComponent();
		Container parent = c.getParent();
		// Acts only when the direct parent is an AbstractComboBox; deeper ancestors are not
		// searched.
		if (parent instanceof AbstractComboBox) {
			AbstractComboBox combo = (AbstractComboBox) parent;
			// The tracker is attached before the parent's UI is updated and before the border is
			// installed. ComboBoxBorder takes its insets and painting from this attached UI and
			// falls back to zero insets without it.
			CezanneUtil.setAttachedUI(combo, new ComboBoxStateTracker(combo));
			CezanneUtil.updateUI(parent);
			combo.setBorder(new ComboBoxBorder());
			combo.getPopupButton().setName(strings[0]);
			// Clearing the preferred size lets the button's UI compute its own size again.
			combo.getPopupButton().setPreferredSize(null);
			if (comboRenderer) {
				c.setOpaque(false);
				// new Color(0, true) is ARGB 0, which is fully transparent, so the renderer shows
				// the combo's painted background.
				c.setBackground(new Color(0, true));
			}
			// Editors always copy opacity from the editor component's own Cezanne context;
			// renderers do so only while styleDepth is nonzero.
			if (!comboRenderer || CezanneJideTableJideUI.JideTableDelegate.styleDepth != 0) {
				ComboBoxEditor editor = combo.getEditor();
				if (editor != null) {
					Component child = editor.getEditorComponent();
					if (child instanceof JComponent) {
						JComponent component = (JComponent) child;
						CezanneUI ui = CezanneUtil.getCezanneUI(component);
						if (ui != null) {
							boolean opaque = ui.getContext().isOpaque();
							component.setOpaque(opaque);
						}
					}
				}
			}
			// Set as soon as a combo parent is handled, even when no editor or Cezanne UI was
			// found, so a missing editor is never retried.
			styled = true;
		}
	}

	@Override
	public boolean isRollover() {
		return rollover;
	}

	public void setRollover(boolean rollover) {
		if (this.rollover != rollover) {
			this.rollover = rollover;
			getJComponent().repaint();
		}
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		if (this.pressed != pressed) {
			this.pressed = pressed;
			getJComponent().repaint();
		}
	}

	/**
	 * Attached UI that gives the combo box its COMBO_BOX region state and its tag.
	 */
	protected static class ComboBoxStateTracker extends
			AttachedBaseUI<AbstractComboBox> {

		private static final String propertyKey;

		static {
			// Decodes the constant with a rolling five-value XOR key.
			char[] chars = "".toCharArray();
			// Same scheme: the character at position p is XORed with the key at p % 5.
			for (int position = 0; position < chars.length; position++) {
				int key;
				switch (position % 5) {
				case 0:
					key = 47;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 122;
					break;
				default:
					key = 62;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
			}
			propertyKey = new String(chars).intern();
		}

		public ComboBoxStateTracker(AbstractComboBox t) {
			super(t, CezanneSwingRegions.COMBO_BOX);
			setTag(propertyKey);
		}

		@Override
		public int getRegionState() {
			// Starts from the component state. It ORs in 8 when the combo or its editor component
			// has focus, 2 and 4 from the editor panel's rollover and pressed flags, and 2, 4 and
			// 0x10 from the popup button's model. Example: a focused editor with a selected popup
			// button gives the base state | 8 | 0x10.
			int state = CezanneState.getComponentState(this);
			AbstractComboBox combo = getJComponent();
			if (combo.hasFocus()) {
				state |= 8;
			}
			ComboBoxEditor editor = combo.getEditor();
			if (editor != null) {
				if (editor.getEditorComponent().hasFocus()) {
					state |= 8;
				}
				if (editor instanceof AbstractComboBox.EditorComponent) {
					PanelUI ui = ((AbstractComboBox.EditorComponent) editor).getUI();
					if (ui instanceof ComboBoxUI2) {
						ComboBoxUI2 comboUI = (ComboBoxUI2) ui;
						if (comboUI.isRollover()) {
							state |= 2;
						}
						if (comboUI.isPressed()) {
							state |= 4;
						}
					}
				}
			}
			AbstractButton button = combo.getPopupButton();
			if (button != null) {
				ButtonModel model = button.getModel();
				if (model != null) {
					if (model.isRollover()) {
						state |= 2;
					}
					if (model.isPressed()) {
						state |= 4;
					}
					if (model.isSelected()) {
						state |= 0x10;
					}
				}
			}
			return state;
		}

	}

	protected static class ComboBoxFocusListener implements FocusListener {

		@Override
		public void focusGained(FocusEvent e) {
			repaintBox(e);
		}

		@Override
		public void focusLost(FocusEvent e) {
			repaintBox(e);
		}

		/**
		 * Repaints the enclosing AbstractComboBox that Util.findAncestor returns, so a focus
		 * change on a child redraws the combo's border; does nothing if none is found.
		 */
		protected void repaintBox(FocusEvent e) {
			AbstractComboBox combo = Util.findAncestor(e.getComponent(),
					AbstractComboBox.class, 2);
			if (combo != null) {
				combo.repaint();
			}
		}
	}

	protected static class ComboBoxMouseListener extends MouseAdapter {

		protected ComboBoxUI2 owner;

		public ComboBoxMouseListener(ComboBoxUI2 ui) {
			this.owner = ui;
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Entering with button 1 held does not set rollover, so a drag that moves into the
			// panel is not highlighted.
			if ((e.getModifiersEx() & e.BUTTON1_DOWN_MASK) != 0) {
				return;
			}
			owner.setRollover(true);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Leaving clears both flags, so leaving while pressed does not leave the pressed state
			// set.
			owner.setRollover(false);
			owner.setPressed(false);
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Only button 1 changes the pressed state; other buttons are ignored.
			if (e.getButton() == e.BUTTON1) {
				owner.setPressed(true);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.getButton() == e.BUTTON1) {
				owner.setPressed(false);
			}
		}
	}

	/**
	 * While a JComponent child is in the container it is made non-opaque, and its earlier opacity
	 * is restored when it is removed. Only the most recently added child is remembered.
	 */
	protected static class ComboBoxChildOpaqueListener extends
			ContainerAdapter {

		protected JComponent trackedChild;
		protected boolean wasOpaque;

		@Override
		public void componentAdded(ContainerEvent e) {
			Component child = e.getChild();
			if (child instanceof JComponent) {
				trackedChild = (JComponent) child;
				wasOpaque = trackedChild.isOpaque();
				if (wasOpaque) {
					trackedChild.setOpaque(false);
				}
			}
		}

		@Override
		public void componentRemoved(ContainerEvent e) {
			Component child = e.getChild();
			if (trackedChild == child) {
				trackedChild.setOpaque(wasOpaque);
			}
			// Cleared on every removal, including removal of a child that was not tracked.
			trackedChild = null;
		}

	}

	protected static class ComboBoxBorder extends AbstractBorder {
		private static final long serialVersionUID = 1L;

		@Override
		public Insets getBorderInsets(Component c) {
			// Allocates a new Insets on each call; the two-argument form fills in the one it is
			// given.
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			CezanneAttachedUI<?> attachedUI = getAttachedUI(c);
			if (attachedUI != null) {
				// Insets come from the attached UI's context; without an attached UI, all four are
				// zero.
				return attachedUI.getContext().getInsets(insets);
			} else {
				insets.right = 0;
				insets.bottom = 0;
				insets.left = 0;
				insets.top = 0;
				return insets;
			}
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int w,
				int h) {
			CezanneAttachedUI<?> attachedUI = getAttachedUI(c);
			if (attachedUI != null) {
				// Paints the whole background from the attached context; the x, y, w and h
				// arguments are not used.
				attachedUI.getContext().refresh().paintBackground(g, true, true);
			}
		}

		protected CezanneAttachedUI<?> getAttachedUI(Component c) {
			if (c instanceof JComponent) {
				return CezanneUtil.getAttachedUI((JComponent) c);
			}
			return null;
		}

	}

	/**
	 * Cell renderer panes get the opacity listener. Other children always get the focus listener,
	 * and renderer panes get it too when styleDepth is nonzero. Removal undoes the same steps
	 * under the same conditions.
	 */
	protected static class ComboBoxContainerListener implements
			ContainerListener {

		protected ContainerListener childListener;
		protected FocusListener focusListener;

		public ComboBoxContainerListener() {
			childListener = new ComboBoxChildOpaqueListener();
			focusListener = new ComboBoxFocusListener();
		}

		@Override
		public void componentAdded(ContainerEvent e) {
			Component child = e.getChild();
			if (child instanceof CellRendererPane) {
				((CellRendererPane) child).addContainerListener(childListener);
				if (CezanneJideTableJideUI.JideTableDelegate.styleDepth == 0)
					return;
			}
			child.addFocusListener(focusListener);
		}

		@Override
		public void componentRemoved(ContainerEvent e) {
			Component child = e.getChild();
			if (child instanceof CellRendererPane) {
				((CellRendererPane) child)
						.removeContainerListener(childListener);
				if (CezanneJideTableJideUI.JideTableDelegate.styleDepth == 0)
					return;
			}
			child.removeFocusListener(focusListener);
		}

	}

	/**
	 * Holds the popup button name at index 0 and the property name that triggers updateComboBox at
	 * index 1.
	 */
	private static final String[] strings;

	static {
		// Decodes the string constants with a rolling five-value XOR key.
		String[] indirectStrings = { "", "" };

		// Same scheme as the other decoders: the character at position p is XORed with the key at
		// p % 5, and each result is interned.
		for (int position = 0; position < indirectStrings.length; position++) {
			char[] chars = indirectStrings[position].toCharArray();
			char currentKey;

			for (int currentPosition = 0, max = chars.length; currentPosition < max; currentPosition++) {
				switch (currentPosition % 5) {
				case 0:
					currentKey = 51;
					break;
				case 1:
					currentKey = 110;
					break;
				case 2:
					currentKey = 15;
					break;
				case 3:
					currentKey = 110;
					break;
				default:
					currentKey = 76;
					break;
				}

				chars[currentPosition] = (char) (chars[currentPosition] ^ currentKey);
			}

			indirectStrings[position] = new String(chars).intern();
		}
		strings = indirectStrings;
	}
}
