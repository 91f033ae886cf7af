/*
 * Swing delegate that paints a JSpinner's background through a CezanneContext and lays out its
 * parts with a SplitPaneLayoutManager. One SpinnerHoverFocusHandler is shared by both arrow
 * buttons and the editor's text field. Mouse enter and exit drive one state bit and focus gain and
 * loss drive another, and these bits are ORed into the region state used for styling, each only
 * while its style flag is on. Editors are wired to the handler when created or swapped through a
 * property change, and unwired on uninstall.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSpinner;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicSpinnerUI;

/**
 * Cezanne UI delegate for the JSpinner component.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneSpinnerUI extends BasicSpinnerUI implements CezanneUI<JSpinner>, CezannePropertiesSpinner, PropertyChangeListener {

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		// The argument is ignored; the spinner is first seen in installUI.
		return new CezanneSpinnerUI();
	}

	protected CezanneContext<JSpinner> context;

	/**
	 * A single instance listens to both arrow buttons and the editor's text field.
	 */
	protected SpinnerHoverFocusHandler mouseHandler;

	/**
	 * When false, hover never sets bit 2 of stateBits; read from TRACK_ROLLOVER.
	 */
	protected boolean nextArrowStyle;

	/**
	 * When false, focus never sets bit 8 of stateBits; read from TRACK_FOCUS.
	 */
	protected boolean previousArrowStyle;

	/**
	 * Extra bits ORed into getRegionState: 2 while hovered and 8 while focus is inside the
	 * spinner.
	 */
	protected int stateBits;

	/**
	 * Index 0 names the editor, 1 names the arrow buttons, 2 is the editor's layout constraint,
	 * and 3 and 4 are property names checked in propertyChange.
	 */
	private static final String[] keys;

	@Override
	public void installUI(JComponent component) {
		context = CezanneUtil.createContext(this, (JSpinner)component);
		// The handler must exist before super.installUI, which creates the arrow buttons that
		// register it.
		mouseHandler = new SpinnerHoverFocusHandler(this);
		super.installUI(component);
	}

	@Override
	public void uninstallUI(JComponent c) {
		// Listeners are taken off the current editor before the superclass removes the child
		// components.
		uninstallEditor(getJComponent().getEditor());
		
		super.uninstallUI(c);
		context.dispose();
		context = null;
	}

	@Override
	protected void installDefaults() {
		getJComponent().setLayout(createLayout());
		context.updateStyle();
	}

	@Override
	protected void uninstallDefaults() {
		// Only a UIResource layout is removed, so a layout the application set itself is kept.
		if (getJComponent().getLayout() instanceof UIResource) {
			getJComponent().setLayout(null);
		}
		getContext().revalidateLayout();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		getJComponent().addPropertyChangeListener(this);
	}

	@Override
	protected void uninstallListeners() {
		getJComponent().removePropertyChangeListener(this);
		super.uninstallListeners();
	}

	@Override
	public void installStyle(CezanneContext<JSpinner> context, boolean targetChanged) {
		nextArrowStyle = TRACK_ROLLOVER.get(context);
		previousArrowStyle = TRACK_FOCUS.get(context);
		// On a restyle of the same component, the keyboard actions are installed again.
		if ( ! targetChanged) {
			installKeyboardActions();
		}
	}

	@Override
	@UnclarifiedRequirement
	public JSpinner getJComponent() {
		return context.getComponent();
	}

	@Override
	public CezanneContext<JSpinner> getContext() {
		return context;
	}

	@Override
	public int getRegionState() {
		return CezanneState.getComponentState(this) | stateBits;
	}

    @Override
    public CezanneDirection getRegionDirection() {
    	return null;
    }

	@Override
	public void update(Graphics g, JComponent c) {
		// update passes true as the first flag and paint passes false; neither calls the
		// superclass.
		getContext().refresh().paintBackground(g, true, false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, false, false);
	}

	@Override
	public void paint(CezanneContext<JSpinner> context, Graphics g) {
		// nothing to paint here
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (CezanneUtil.isStyleChange(e, context)) {
			context.updateStyle();
		}
		String name = e.getPropertyName();
		if (keys[4].equals(name)) {
			// A new editor is rewired to the handler and given the spinner's enabled state.
			replaceEditor((JComponent)e.getOldValue(), (JComponent)e.getNewValue());
			updateEnabledState();
			if ( ! CezannePanelUI.ALTERNATE_FLOW) return;
		}
		if (keys[3].equals(name)) {
			updateEnabledState();
		}
	}

	@Override
	public boolean isRollover() {
		return false;
	}

	@Override
	public boolean contains(JComponent c, int x, int y) {
		return getContext().isPointInside(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

	@Override
	protected LayoutManager createLayout() {
		return new SplitPaneLayoutManager();
	}

	@Override
	protected Component createPreviousButton() {
		// Both buttons get the shared handler, so hovering over either arrow sets the hover bit.
		JButton b = createArrowButton(CezanneDirection.SOUTH);
		installPreviousButtonListeners(b);
		b.addMouseListener(mouseHandler);
		return b;
	}

	@Override
	protected Component createNextButton() {
		JButton b = createArrowButton(CezanneDirection.NORTH);
		installNextButtonListeners(b);
		b.addMouseListener(mouseHandler);
		return b;
	}

	protected JButton createArrowButton(CezanneDirection orientation) {
		CezanneArrowButton b = new CezanneArrowButton(orientation);
		b.setName(keys[1]);
		return b;
	}

	@Override
	protected JComponent createEditor() {
		return installEditor(getJComponent().getEditor());
	}

	@Override
	protected void replaceEditor(JComponent oldEditor, JComponent newEditor) {
		uninstallEditor(oldEditor);
		JSpinner spinner = getJComponent();
		// The old editor is removed before the new one is added under the editor constraint, so
		// the layout holds only one editor.
		spinner.remove(oldEditor);
		spinner.add(newEditor, keys[2]);
		installEditor(newEditor);
	}

	protected JComponent installEditor(JComponent editor) {
		if (editor != null) {
			editor.setName(keys[0]);
			if (editor instanceof JSpinner.DefaultEditor) {
				JComponent field = ((JSpinner.DefaultEditor)editor).getTextField();
				if (field != null) {
					field.addFocusListener(mouseHandler);
					field.addMouseListener(mouseHandler);
				}
			}
		}
		// Hover is reset, and the focus bit is set from whether the current focus owner lies
		// inside the spinner, since a newly installed editor receives no focusGained for focus
		// that is already there.
		setNextArrowState(false);
		setPreviousArrowState(getJComponent().isAncestorOf(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()));
		return editor;
	}

	protected JComponent uninstallEditor(JComponent editor) {
		if (editor instanceof JSpinner.DefaultEditor) {
			JComponent field = ((JSpinner.DefaultEditor)editor).getTextField();
			if (field != null) {
				field.removeFocusListener(mouseHandler);
				field.removeMouseListener(mouseHandler);
			}
		}
		return editor;
	}

	protected void updateEnabledState() {
		setChildrenEnabled(getJComponent(), getJComponent().isEnabled());
	}

	protected void setChildrenEnabled(Container container, boolean enable) {
		// Recurses into nested containers, so the editor's text field also gets the new state.
		for (int i = container.getComponentCount() - 1; i >= 0; i--) {
			Component child = container.getComponent(i);
			child.setEnabled(enable);
			if (child instanceof Container) {
				setChildrenEnabled((Container)child, enable);
			}
			if (CezannePanelUI.ALTERNATE_FLOW) return;
		}
	}

	protected void setNextArrowState(boolean active) {
		setStateBit(nextArrowStyle, 2, active);
	}

	protected void setPreviousArrowState(boolean active) {
		setStateBit(previousArrowStyle, 8, active);
	}

	/**
	 * Here active is the bit mask and toggle the wanted on or off; when enabled is false the bit
	 * is cleared without a repaint. Example: stateBits 0, mask 8 and toggle true give 8 and a
	 * repaint.
	 */
	protected void setStateBit(boolean enabled, int active, boolean toggle) {
		if ( ! enabled) {
			stateBits &= ~active;
			return;
		}
		int old = stateBits;
		if (toggle) {
			stateBits |= active;
			if (CezannePanelUI.ALTERNATE_FLOW) stateBits &= ~active;
		} else {
			stateBits &= ~active;
		}
		// Repaints only when the bits actually changed.
		if (stateBits != old) {
			getJComponent().repaint();
		}
	}

	/**
	 * Maps mouse enter and exit to the hover bit and focus gain and loss to the focus bit of the
	 * owning delegate.
	 */
	protected static class SpinnerHoverFocusHandler extends MouseAdapter implements FocusListener {

		protected CezanneSpinnerUI owner;

		public SpinnerHoverFocusHandler(CezanneSpinnerUI owner) {
			this.owner = owner;
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			owner.setNextArrowState(true);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			owner.setNextArrowState(false);
		}

		@Override
		public void focusGained(FocusEvent e) {
			owner.setPreviousArrowState(true);
		}

		@Override
		public void focusLost(FocusEvent e) {
			owner.setPreviousArrowState(false);
		}

	}

	static {
		keys = new String[] { def(""), def(""), def(""), def(""), def("") };
	}

	/**
	 * Each character is XORed with one of five constants chosen by its index modulo 5, and the
	 * result is interned.
	 */
	private static String def(String s) {
		char[] c = s.toCharArray();
		for (int j = 0, n = c.length; j < n; j++) c[j] ^= j % 5 == 0? 14 : j % 5 == 1? 127 : j % 5 == 2? 101 : j % 5 == 3? 88 : 5;
		return new String(c).intern();
	}

}
