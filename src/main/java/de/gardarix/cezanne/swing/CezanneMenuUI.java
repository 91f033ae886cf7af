/*
 * Styles, paints and sizes a Swing menu through a context that is created at install and disposed
 * at uninstall, with sizing and content painting handed to the menu item renderer. Besides margin
 * and keyboard actions, each style install sets the menu's popup delay and a menu-specific
 * property. The menu has no accelerator helper. A subclass of the basic mouse handler also keeps
 * the button model's rollover flag in step with the mouse, and style changes reported as property
 * events restyle the menu.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.swing.properties.CezannePropertiesMenu;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicMenuUI;

@CodeGroup("cezanne-core")
@ReflectionTarget
public class CezanneMenuUI extends BasicMenuUI implements CezanneRegionUI<JMenu>,
		CezannePropertiesMenu, PropertyChangeListener {
	/**
	 * Exists only between installUI and uninstallUI; getJComponent and every hook read through it.
	 */
	protected CezanneContext<JMenu> context;

	@ReflectionTarget
	public static ComponentUI createUI(JComponent x) {
		return new CezanneMenuUI();
	}

	@Override
	public void installUI(JComponent c) {
		// Created before super.installUI, because the basic install calls installDefaults and
		// installListeners, which reach the menu through the context.
		context = CezanneUtil.createContext(this, (JMenu) c);

		super.installUI(c);
	}

	@Override
	public void uninstallUI(JComponent c) {
		// The basic uninstall runs while the context still exists; only then is it disposed and
		// cleared.
		super.uninstallUI(c);

		context.dispose();
		context = null;
	}

	@Override
	protected void installDefaults() {
		// Super is not called, so the basic defaults are never installed and the context's style
		// update supplies them.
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
	public void installStyle(CezanneContext<JMenu> context, boolean isSubStyle) {
		JMenuItem box = getJComponent();

		// installProperty only sets values the application has not set itself.
		LookAndFeel.installProperty(box, strings[1], INSTALLED_PROPERTY.get(context));
		
		//menu specifics
		LookAndFeel.installProperty(box, strings[0], MENU_INSTALLED_PROPERTY.get(context));
		// Set directly on each style install, so it overrides an application-set delay; DELAY must
		// yield a non-null value here.
		getJComponent().setDelay(DELAY.get(context).intValue());

		//if margin is not set
		if (box.getMargin() == null || box.getMargin() instanceof UIResource) {
			// Only a null or UIResource margin is replaced, so an application margin survives
			// restyling.
			box.setMargin(MARGIN.get(context));
		}

		//reinstall keyboard actions when no-substyle
		if (!isSubStyle) {
			// Reinstalled only for the main style, so the bindings follow it; sub-styles leave
			// them as they are.
			uninstallKeyboardActions();
			installKeyboardActions();
		}
	}

	@Override
	@UnclarifiedRequirement
	public JMenu getJComponent() {
		return context.getComponent();
	}

	@Override
	public CezanneContext<JMenu> getContext() {
		return context;
	}

	@Override
	public int getRegionState() {
		int state = CezanneState.getComponentState(this);

		// State 1 is returned unchanged; otherwise 0x10 is added when the menu is armed or
		// selected, so state 0 on a selected menu gives 0x10.
		if (state == 1) {
			return state;
		} 
		ButtonModel model = getJComponent().getModel();
		if (model.isArmed() || model.isSelected()) {
			state |= 0x10;
		}

		return state;
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return null;
	}

	@Override
	public void update(Graphics g, JComponent c) {
		// Both refresh the context before painting the background and differ only in the first
		// flag.
		getContext().refresh().paintBackground(g, true, false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, false, false);
	}

	@Override
	public void paint(CezanneContext<JMenu> context, Graphics g) {
		CezanneUtil.getMenuItemRenderer(getJComponent()).paint(this, g);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (CezanneUtil.isStyleChange(event, context)) {
			// Only style changes restyle the menu; there is no accelerator to update.
			context.updateStyle();
		}
	}

	@Override
	public boolean isRollover() {
		ButtonModel model = getJComponent().getModel();
		// Reported only for a menu that is neither armed nor selected, so a selected menu under
		// the mouse returns false.
		return !model.isArmed() && !model.isSelected() && model.isRollover();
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
	public CezanneMenuElementAcceleratorUI<JMenu> getAcceleratorUI() {
		// Menus have no accelerator helper, so callers must accept null.
		return null;
	}

	@Override
	protected Dimension getPreferredMenuItemSize(JComponent c, Icon checkIcon,
			Icon arrowIcon, int defaultTextIconGap) {
		// The size comes from the renderer, ignoring the icons and gap the basic UI passes.
		return CezanneUtil.getMenuItemRenderer(getJComponent()).getPreferredSize(this);
	}

	/**
	 * Two entries, filled once by the static block below.
	 */
	private static final String[] strings;

	static
	{
		String[] localStrings = strings = new String[2];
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
				// The same position-keyed XOR as in the menu item UI, with its own keys: positions
				// 0 to 4 use 85, 47, 122, 18 and 54.
				key = j % 5;
				if (key == 0) key = 85;
				else if (key == 1) key = 47;
				else if (key == 2) key = 122;
				else if (key == 3) key = 18;
				else key = 54;
				data[j] = (char) (data[j] ^ key);
				++j;
			}
			String result = new String(data).intern();
			// The first pass (caseId -1) fills index 0 through default, then case 0 fills index 1
			// and breaks.
			switch (caseId)
			{
			case 0:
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
	 * Keeps the rollover state of the menu in sync with the mouse.
	 */
	@Override
	protected MouseInputListener createMouseInputListener(JComponent c) {
		// The handler extends the basic one, so selection handling stays and only rollover
		// tracking is added.
		return new RolloverMouseHandler();
	}

	protected class RolloverMouseHandler extends MouseInputHandler {
		protected RolloverMouseHandler() {
			super();
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			//ignore entering while the left button is held
			if (SwingUtilities.isLeftMouseButton(e))
				return;

			// When the left button is held, the method has already returned, so the basic handler
			// does not see that entry either.
			super.mouseEntered(e);
			// The source is cast to JMenu, so this handler may only be attached to menus.
			JMenu menu = (JMenu) e.getSource();
			ButtonModel model = menu.getModel();
			if (menu.isRolloverEnabled()) {
				// Rollover is tracked only when the menu enables it, and the repaint shows the new
				// state.
				model.setRollover(true);

				getJComponent().repaint();
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Exits always reach the basic handler first, even when the matching entry was
			// skipped.
			super.mouseExited(e);

			JMenu menu = (JMenu) e.getSource();

			ButtonModel model = menu.getModel();

			if (menu.isRolloverEnabled()) {
				model.setRollover(false);

				getJComponent().repaint();
			}
		}
	}
}
