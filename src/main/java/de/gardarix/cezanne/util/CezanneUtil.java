package de.gardarix.cezanne.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;

import de.gardarix.cezanne.CezanneComponentInfo;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.DefaultCezanneContext;
import de.gardarix.cezanne.swing.DefaultMenuItemRenderer;
import de.gardarix.cezanne.swing.MenuItemRenderer;

/**
 * The helpers the Cezanne UI delegates share: creating contexts and delegates, the UI attached to
 * a component beside its own, style relevant property changes, tags and alignment.
 */
public final class CezanneUtil {

	/** Client property holding the UI attached to a component beside its own. */
	public static final String ATTACHED_UI_KEY = "Cezanne.attachedUI";

	/** Client property holding the tag a style may select the component by. */
	public static final String TAG_KEY = "Cezanne.Tag";

	/** Client property holding the {@link CezanneComponentInfo} of a component. */
	public static final String COMPONENT_INFO_KEY = "Cezanne.componentInfo";

	public static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);
	public static final Insets DEFAULT_INSETS = new Insets(0, 0, 0, 0);
	public static final Dimension EMPTY_SIZE = new Dimension(0, 0);
	public static final Color BACKGROUND = new ColorUIResource(Color.WHITE);
	public static final Color DEFAULT_BACKGROUND = BACKGROUND;
	/** The font size of text painted along a vertical component. */
	public static final float ROTATED_FONT_SIZE = 11f;

	/** The renderer all menu items and popup menus share (the popup menus share its layout). */
	private static final MenuItemRenderer MENU_ITEM_RENDERER = new DefaultMenuItemRenderer();

	private CezanneUtil() {
	}

	// ---- contexts

	/**
	 * @return a new context for the UI and its component, in the region the look and feel gives
	 *         the component
	 */
	public static <T extends JComponent> CezanneContext<T> createContext(CezanneUI<T> ui, T component) {
		return createContext(ui, component, null);
	}

	/**
	 * @return a new context for the UI and its component in the given region (null: the region the
	 *         look and feel gives the component)
	 */
	public static <T extends JComponent> CezanneContext<T> createContext(CezanneUI<T> ui, T component, CezanneRegion region) {
		return new DefaultCezanneContext<T>(CezanneLookAndFeel.get(component), ui, component, region);
	}



	/**
	 * @return a context of no component in the given region, to read the theme's values
	 */
	public static CezanneContext<JComponent> createContextForRegion(CezanneLookAndFeel laf, CezanneRegion region) {
		return new DefaultCezanneContext<JComponent>(laf, null, null, region);
	}

	/**
	 * @return a context of no component and no region, to read the theme's values
	 */
	public static CezanneContext<JComponent> createContextForLookAndFeel(CezanneLookAndFeel laf) {
		return createContextForRegion(laf, null);
	}

	// ---- delegates

	/**
	 * Creates the delegate that the defaults name under the given key: the class (or class name)
	 * stored there, through its static createUI(JComponent).
	 *
	 * @return the delegate, or null if the defaults hold no class under the key
	 */
	public static ComponentUI createSwingUI(JComponent component, String key) {
		Class<? extends ComponentUI> uiClass = UIManager.getDefaults().getUIClass(key, component.getClass().getClassLoader());
		if (uiClass == null) {
			return null;
		}
		try {
			Method createUI = uiClass.getMethod("createUI", JComponent.class);
			return (ComponentUI) createUI.invoke(null, component);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No delegate " + uiClass.getName() + " for " + key, e);
		}
	}

	/**
	 * Creates the component's delegate from the defaults key and attaches the given UI (if not
	 * null) beside it.
	 */
	public static ComponentUI createUI(JComponent component, Object attachedUI, String key) {
		if (attachedUI != null) {
			setAttachedUI(component, attachedUI);
		}
		return createSwingUI(component, key);
	}

	/**
	 * @return the Cezanne delegate of the component: its UI, else the UI attached to it; null if
	 *         neither is one
	 */
	@SuppressWarnings("unchecked")
	public static <T extends JComponent> CezanneUI<T> getCezanneUI(T component) {
		if (component == null) {
			return null;
		}
		ComponentUI ui = component.getUI();
		if (ui instanceof CezanneUI) {
			return (CezanneUI<T>) ui;
		}
		Object attached = component.getClientProperty(ATTACHED_UI_KEY);
		return attached instanceof CezanneUI ? (CezanneUI<T>) attached : null;
	}

	/**
	 * @return the Cezanne delegate of the parent of the UI's component, or null
	 */
	public static CezanneUI<?> getParentUI(CezanneUI<?> ui) {
		JComponent component = ui.getJComponent();
		Component parent = component == null ? null : getParent(component);
		return parent instanceof JComponent ? getCezanneUI((JComponent) parent) : null;
	}

	// ---- attached UIs

	/**
	 * Attaches a UI to the component beside its own; a UI attached before is uninstalled, the new
	 * one (a ComponentUI) installed.
	 */
	public static void setAttachedUI(JComponent component, Object ui) {
		Object old = component.getClientProperty(ATTACHED_UI_KEY);
		if (old == ui) {
			return;
		}
		if (old instanceof ComponentUI) {
			((ComponentUI) old).uninstallUI(component);
		}
		component.putClientProperty(ATTACHED_UI_KEY, ui);
		if (ui instanceof ComponentUI) {
			((ComponentUI) ui).installUI(component);
		}
	}





	/**
	 * Uninstalls and removes the UI attached to the component.
	 */
	public static void resetAttachedUI(JComponent component) {
		setAttachedUI(component, null);
	}

	public static boolean hasAttachedUI(JComponent component) {
		return component.getClientProperty(ATTACHED_UI_KEY) != null;
	}

	/**
	 * @return the UI attached to the component, or null
	 */
	@SuppressWarnings("unchecked")
	public static <A> A getAttachedUI(JComponent component) {
		return component == null ? null : (A) component.getClientProperty(ATTACHED_UI_KEY);
	}

	/**
	 * @return the UI attached to the component if it is a ComponentUI, else null
	 */
	public static ComponentUI getAttachedComponentUI(JComponent component) {
		Object ui = getAttachedUI(component);
		return ui instanceof ComponentUI ? (ComponentUI) ui : null;
	}

	/**
	 * @return the component's info, made on first use
	 */
	public static CezanneComponentInfo getComponentInfo(JComponent component) {
		CezanneComponentInfo info = (CezanneComponentInfo) component.getClientProperty(COMPONENT_INFO_KEY);
		if (info == null) {
			info = new CezanneComponentInfo();
			component.putClientProperty(COMPONENT_INFO_KEY, info);
		}
		return info;
	}

	// ---- menus

	public static MenuItemRenderer getMenuItemRenderer(JMenuItem item) {
		return MENU_ITEM_RENDERER;
	}

	public static MenuItemRenderer getPainter(JPopupMenu popup) {
		return MENU_ITEM_RENDERER;
	}

	public static MenuItemRenderer getUI(JPopupMenu popup) {
		return MENU_ITEM_RENDERER;
	}

	// ---- style relevant changes

	/**
	 * @return whether the change can select another style for the context's component: its name,
	 *         tag, orientation, enabled state or parent changed
	 */
	public static boolean isStyleChange(PropertyChangeEvent evt, CezanneContext<?> context) {
		String name = evt.getPropertyName();
		return "name".equals(name) || TAG_KEY.equals(name) || "componentOrientation".equals(name) || "enabled".equals(name)
				|| "ancestor".equals(name);
	}










	/**
	 * @return whether the event tells of the change of the named property
	 */
	public static boolean isPropertyChange(PropertyChangeEvent evt, String propertyName) {
		return propertyName != null && propertyName.equals(evt.getPropertyName());
	}

	// ---- tags and names

	public static String getClientPropertiesTag(JComponent component) {
		return (String) component.getClientProperty(TAG_KEY);
	}

	public static void setClientPropertiesTag(JComponent component, String tag) {
		component.putClientProperty(TAG_KEY, tag);
	}

	/**
	 * Sets the name a style selects the component by.
	 */
	public static void setStyleName(Component component, String styleName) {
		component.setName(styleName);
	}

	// ---- updates

	/**
	 * Selects the style of the component anew and repaints it.
	 */
	public static void updateStyle(JComponent component) {
		CezanneUI<?> ui = getCezanneUI(component);
		if (ui != null && ui.getContext() != null) {
			ui.getContext().updateStyle();
		}
		component.revalidate();
		component.repaint();
	}

	/**
	 * Renews the delegates of the container and its children.
	 */
	public static void updateUI(Container container) {
		SwingUtilities.updateComponentTreeUI(container);
	}

	/**
	 * Renews the delegates of all windows' components.
	 */
	public static void updateAllUIs() {
		for (Window window : Window.getWindows()) {
			SwingUtilities.updateComponentTreeUI(window);
		}
	}

	/**
	 * Takes the component's state into its context again and repaints it.
	 */
	public static void refreshComponent(Component component) {
		if (component instanceof JComponent) {
			CezanneUI<?> ui = getCezanneUI((JComponent) component);
			if (ui != null && ui.getContext() != null) {
				ui.getContext().refresh();
			}
		}
		if (component != null) {
			component.revalidate();
			component.repaint();
		}
	}

	/**
	 * Takes a radio button's state into its context again (selecting its style anew if asked) and
	 * repaints it.
	 */
	public static void refreshRadioState(JComponent button, boolean updateStyle) {
		CezanneUI<?> ui = getCezanneUI(button);
		if (ui != null && ui.getContext() != null) {
			if (updateStyle) {
				ui.getContext().updateStyle();
			}
			ui.getContext().refresh();
		}
		button.repaint();
	}

	// ---- painting

	/**
	 * Paints the text view of a text component's delegate (the context paints the layers around
	 * it).
	 */
	public static void paintText(ComponentUI ui, CezanneContext<?> context, Graphics g) {
		ui.paint(g, context.getComponent());
	}


	/**
	 * Places a size within bounds: against the side the direction names, centered on the other
	 * axis; centered on both for null or an axis.
	 *
	 * @return the new bounds
	 */
	public static Rectangle align(Rectangle bounds, Dimension size, CezanneDirection direction) {
		int x = bounds.x + (bounds.width - size.width) / 2;
		int y = bounds.y + (bounds.height - size.height) / 2;
		if (direction != null) {
			switch (direction) {
			case NORTH:
				y = bounds.y;
				break;
			case SOUTH:
				y = bounds.y + bounds.height - size.height;
				break;
			case WEST:
				x = bounds.x;
				break;
			case EAST:
				x = bounds.x + bounds.width - size.width;
				break;
			default:
				break;
			}
		}
		return new Rectangle(x, y, size.width, size.height);
	}


	// ---- others

	/**
	 * @return the regions a class declares as public static fields
	 */
	public static List<CezanneRegion> getRegions(Class<?> declaringClass) {
		List<CezanneRegion> regions = new ArrayList<CezanneRegion>();
		for (Field field : declaringClass.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && CezanneRegion.class.isAssignableFrom(field.getType())) {
				try {
					CezanneRegion region = (CezanneRegion) field.get(null);
					if (region != null) {
						regions.add(region);
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(field.toString(), e);
				}
			}
		}
		return regions;
	}

	/**
	 * @return the component a style looks up to: the invoker of a popup menu, else the parent
	 */
	public static Component getParent(Component component) {
		if (component instanceof JPopupMenu) {
			return ((JPopupMenu) component).getInvoker();
		}
		return component.getParent();
	}

	/**
	 * @return whether a Cezanne delegate paints the window's root pane
	 */
	public static boolean isCezanneWindow(Window window) {
		return window instanceof RootPaneContainer && getCezanneUI(((RootPaneContainer) window).getRootPane()) != null;
	}

	/**
	 * @return whether a design tool runs the components
	 */
	public static boolean isJFormDesignerRunning() {
		return Beans.isDesignTime();
	}

	/**
	 * @return the text on the system clipboard, or null
	 */
	public static String getClipboardText() {
		try {
			return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return null;
		}
	}
}
