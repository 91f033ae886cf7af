/*
 * Styles, paints and sizes a Swing menu item through a context object that holds the component and
 * its style; the basic menu item install and uninstall sequence is kept, but defaults come from
 * the context's style update, and sizing and content painting go to a menu item renderer. Install
 * must create the context and the accelerator helper before the basic install runs, because the
 * default, listener and property-change hooks all reach the component through them. Property
 * changes that count as style changes restyle both the item and its accelerator. A click clears
 * the menu selection, dispatching the current event again if clearing replaced it, before firing
 * the item. Mouse-entered events with a pressed button reach the basic listener with the buttons
 * removed.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.swing.properties.CezannePropertiesMenuItem;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.MenuComponent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicMenuItemUI;

@CodeGroup("cezanne-core")
@ReflectionTarget
public class CezanneMenuItemUI extends BasicMenuItemUI implements
		CezanneRegionUI<JMenuItem>, CezannePropertiesMenuItem,
		PropertyChangeListener {
	/**
	 * Used only to call dispatchEvent in doClick; MenuComponent is abstract, so an empty anonymous
	 * subclass is enough.
	 */
	protected static final MenuComponent eventDispatcher = new MenuComponent() {
		private static final long serialVersionUID = 1L;
	};
	/**
	 * Exists only between installUI and uninstallUI; getJComponent and every hook read through it,
	 * so they throw outside that window.
	 */
	protected CezanneContext<JMenuItem> context;
	/**
	 * Lives over the same span as context and is restyled together with the item in
	 * propertyChange.
	 */
	protected CezanneMenuElementAcceleratorUI<JMenuItem> acceleratorUI;

	@ReflectionTarget
	public static ComponentUI createUI(JComponent x) {
		// A new instance for each component, because the UI keeps per-component state in its
		// fields.
		return new CezanneMenuItemUI();
	}

	@Override
	public void installUI(JComponent c) {
		// Must come before super.installUI, since the basic install calls installDefaults and
		// installListeners, which reach the item through the context.
		context = CezanneUtil.createContext(this, (JMenuItem) c);
		// Built before the basic install because the property-change listener added there calls
		// acceleratorUI.updateStyle on the first style event.
		acceleratorUI = new CezanneMenuElementAcceleratorUI<JMenuItem>(this,
				CezanneSwingRegions.MENU_ITEM_ACCELERATOR);

		super.installUI(c);

		acceleratorUI.install();
	}

	@Override
	public void uninstallUI(JComponent c) {
		// The basic uninstall runs first, while the context still exists, because
		// uninstallDefaults and uninstallListeners read through it.
		super.uninstallUI(c);

		// Removes the same seven named entries that installStyle applies for a sub-style.
		context.removeStyles(context.getComponent(), strings[7],
				strings[4], strings[6], strings[2],
				strings[3], strings[5],
				strings[1]);

		acceleratorUI.uninstall();
		acceleratorUI = null;

		// Disposed only after everything that needs it is torn down; clearing the field drops the
		// reference to the component.
		context.dispose();
		context = null;
	}

	@Override
	protected void installDefaults() {
		// Super is not called, so the basic defaults are never installed and all styling comes
		// from the context.
		context.updateStyle();
	}

	@Override
	protected void uninstallDefaults() {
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
	public void installStyle(CezanneContext<JMenuItem> context, boolean isSubStyle) {
		JMenuItem box = getJComponent();

		// LookAndFeel.installProperty leaves a property alone once the application has set it, so
		// the style value only fills the default.
		LookAndFeel.installProperty(box, strings[0], INSTALLED_PROPERTY.get(context));

		//if margin is not set
		if (box.getMargin() == null || box.getMargin() instanceof UIResource) {
			// A UIResource margin came from a look and feel and is replaced; a margin set by the
			// application is kept across restyling.
			box.setMargin(MARGIN.get(context));
		}

		//reinstall keyboard actions when no-substyle
		if (!isSubStyle) {
			// Uninstalling first replaces the old bindings with those of the current main style.
			uninstallKeyboardActions();
			installKeyboardActions();
		}

		//apply the styles when substyle
		if (isSubStyle) {
			// Uses the field context, not the parameter; uninstallUI removes exactly this set of
			// entries.
			this.context.applyStyles(box,
					strings[7], strings[4], strings[6],
					strings[2], strings[3], strings[5],
					strings[1]);
		}
	}

	@Override
	@UnclarifiedRequirement
	public JMenuItem getJComponent() {
		return context.getComponent();
	}

	@Override
	public CezanneContext<JMenuItem> getContext() {
		return context;
	}

	@Override
	public int getRegionState() {
		// In either branch a selected item gets the 0x10 bit, so state 1 becomes 0x11 and state 0
		// becomes 0x10; an unselected item keeps the component state.
		int state = CezanneState.getComponentState(this);
		JMenuItem menuItem = getJComponent();

		if (state == 1) {
			if (menuItem.isSelected()) {
				state |= 0x10;
			}
		} else {
			if (menuItem.isSelected()) {
				state |= 0x10;
			}
		}

		return state;
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return null;
	}

	@Override
	public void update(Graphics g, JComponent c) {
		// Both refresh the context before painting the background; update passes true as the first
		// flag where paint passes false.
		getContext().refresh().paintBackground(g, true, false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, false, false);
	}

	@Override
	public void paint(CezanneContext<JMenuItem> context, Graphics g) {
		// The same renderer computes the preferred size, so painting and layout stay consistent.
		CezanneUtil.getMenuItemRenderer(getJComponent()).paint(this, g);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Other events are ignored; the accelerator is restyled right after the item.
		if (CezanneUtil.isStyleChange(event, context)) {
			context.updateStyle();
			acceleratorUI.updateStyle();
		}
	}

	@Override
	public boolean isRollover() {
		// For an item, armed rather than the model's rollover flag counts as rollover.
		return getJComponent().isArmed();
	}

	@Override
	public boolean contains(JComponent c, int x, int y) {
		// Hit testing is decided by the context instead of the component bounds.
		return getContext().isPointInside(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

	@Override
	public CezanneMenuElementAcceleratorUI<JMenuItem> getAcceleratorUI() {
		return acceleratorUI;
	}

	@Override
	protected Dimension getPreferredMenuItemSize(JComponent c, Icon checkIcon,
			Icon arrowIcon, int defaultTextIconGap) {
		// The icons and gap passed in by the basic UI are ignored; the renderer supplies the size.
		return CezanneUtil.getMenuItemRenderer(getJComponent()).getPreferredSize(this);
	}

	/**
	 * Method which actually performs a "click" of the menu item.
	 */
	@Override
	protected void doClick(MenuSelectionManager msm) {
		// Items whose command is one of the four special ones click silently; others play the
		// sound named by the property prefix plus strings[8].
		if (!isSpecialActionCommand()) {
			getContext().getLookAndFeel().playSound(menuItem, getPropertyPrefix()
					+ strings[8]);
		}
		if (msm == null) {
			msm = MenuSelectionManager.defaultManager();
		}
		// Captured before clearing so the check below can tell whether clearing changed the
		// current event.
		AWTEvent currentEvent = EventQueue.getCurrentEvent();
		msm.clearSelectedPath();
		// clearing the path may have replaced the current event; dispatch the original again
		if (EventQueue.getCurrentEvent() != currentEvent) {
			eventDispatcher.dispatchEvent(currentEvent);
		}

		// A press time of zero fires the action with no delay between press and release.
		menuItem.doClick(0);
	}

	protected boolean isSpecialActionCommand() {
		String action = menuItem.getActionCommand();
		// == compares references, so a command matches only the very instance stored in strings;
		// the static block interns each entry, so an equal literal matches but an equal string
		// built at run time does not.
		return action == strings[12] ||
				action == strings[11] ||
				action == strings[9] ||
				action == strings[10];
	}

	/**
	 * Filled once by the static block below with 14 entries, read by index throughout the class.
	 */
	private static final String[] strings;

	static
	{
		// The local alias and the field share one array, so the writes below fill strings.
		String[] localStrings = strings = new String[14];
		int i = 0;
		String string = "";
		int caseId = -1;
		while (true)
		{
			int key;

			char[] data = string.toCharArray();
			int length = data.length;
			int j = 0;
			while (j < length)
			{
				// The key cycles by position mod 5: positions 0 to 4 use 51, 28, 81, 105 and 121,
				// so position 7 uses 81 again.
				key = j % 5;
				if (key == 0) key = 51;
				else if (key == 1) key = 28;
				else if (key == 2) key = 81;
				else if (key == 3) key = 105;
				else key = 121;
				data[j] = (char) (data[j] ^ key);
				++j;
			}
			// Interning makes each entry the shared instance for its text, which the reference
			// checks in isSpecialActionCommand rely on.
			String result = new String(data).intern();
			// caseId -1 goes to default and fills index 0; each case n fills index n+1 and moves
			// on, until case 12 fills index 13 and breaks, so all 14 slots are set in order.
			switch (caseId)
			{
			case 0:
				localStrings[i] = result;
				i = 2;
				string = "";
				caseId = 1;
				continue;
			case 1:
				localStrings[i] = result;
				i = 3;
				string = "";
				caseId = 2;
				continue;
			case 2:
				localStrings[i] = result;
				i = 4;
				string = "";
				caseId = 3;
				continue;
			case 3:
				localStrings[i] = result;
				i = 5;
				string = "";
				caseId = 4;
				continue;
			case 4:
				localStrings[i] = result;
				i = 6;
				string = "";
				caseId = 5;
				continue;
			case 5:
				localStrings[i] = result;
				i = 7;
				string = "";
				caseId = 6;
				continue;
			case 6:
				localStrings[i] = result;
				i = 8;
				string = "";
				caseId = 7;
				continue;
			case 7:
				localStrings[i] = result;
				i = 9;
				string = "";
				caseId = 8;
				continue;
			case 8:
				localStrings[i] = result;
				i = 10;
				string = "";
				caseId = 9;
				continue;
			case 9:
				localStrings[i] = result;
				i = 11;
				string = "";
				caseId = 10;
				continue;
			case 10:
				localStrings[i] = result;
				i = 12;
				string = "";
				caseId = 11;
				continue;
			case 11:
				localStrings[i] = result;
				i = 13;
				string = "";
				caseId = 12;
				continue;
			case 12:
				localStrings[i] = result;
				break;
			default:
				localStrings[i] = result;
				i = 1;
				string = "";
				caseId = 0;
				continue;
			}
			break;
		}
	}

	/**
	 * Must stay after the static block: static initializers run in text order, and strings is
	 * still null before it.
	 */
	public static final StringBuffer buffer = new StringBuffer(strings[13]);

	/**
	 * Wraps the default listener so that mouse-entered events are passed on
	 * without pressed buttons.
	 */
	@Override
	protected MouseInputListener createMouseInputListener(JComponent c) {
		// The basic listener still does all the work; the wrapper changes only mouseEntered.
		return new DelegatingMouseListener(super.createMouseInputListener(c));
	}

	protected static class DelegatingMouseListener implements
			MouseInputListener {
		protected MouseInputListener delegate;

		public DelegatingMouseListener(MouseInputListener delegate) {
			this.delegate = delegate;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void mouseClicked(MouseEvent e) {
			delegate.mouseClicked(e);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void mouseDragged(MouseEvent e) {
			delegate.mouseDragged(e);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void mouseEntered(MouseEvent e) {
			// Rewritten only when a legacy button mask is set and the click count is exactly 1;
			// any other event passes through unchanged.
			if ((e.getModifiers()
					& (MouseEvent.BUTTON1_MASK | MouseEvent.BUTTON2_MASK
							| MouseEvent.BUTTON3_MASK)) != 0
					&& e.getClickCount() == 1) {
				// Legacy and extended modifier bits are merged so the mask below can clear both
				// kinds in one step.
				int modifiersEx = e.getModifiersEx() | e.getModifiers();

				// drop the button and meta modifiers
				modifiersEx &= ~(MouseEvent.BUTTON1_MASK
						| MouseEvent.BUTTON2_MASK | MouseEvent.BUTTON3_MASK
						| MouseEvent.META_DOWN_MASK
						| MouseEvent.BUTTON1_DOWN_MASK
						| MouseEvent.BUTTON2_DOWN_MASK
						| MouseEvent.BUTTON3_DOWN_MASK);

				// Keeps component, id, time, position and popup flag, but sets click count 0 and
				// NOBUTTON, so the delegate sees an entry with no pressed button.
				e = new MouseEvent(e.getComponent(), e.getID(), e.getWhen(),
						modifiersEx, e.getX(), e.getY(), e.getXOnScreen(),
						e.getYOnScreen(), 0, e.isPopupTrigger(),
						MouseEvent.NOBUTTON);

			}

			delegate.mouseEntered(e);

		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void mouseExited(MouseEvent e) {
			delegate.mouseExited(e);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void mouseMoved(MouseEvent e) {
			delegate.mouseMoved(e);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			delegate.mousePressed(e);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			delegate.mouseReleased(e);
		}
	}
}
