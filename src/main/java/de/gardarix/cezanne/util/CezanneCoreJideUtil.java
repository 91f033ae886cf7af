package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * Tells JIDE components and their parts apart. It compares class names, so that it can be used
 * (as by the table service) where JIDE is not on the class path.
 */
@CodeGroup("cezanne-core")
public class CezanneCoreJideUtil {

	private static final String JIDE_PACKAGE = "com.jidesoft.";
	private static final String ABSTRACT_COMBO_BOX = "com.jidesoft.combobox.AbstractComboBox";
	private static final String COLLAPSIBLE_PANE = "com.jidesoft.pane.CollapsiblePane";
	private static final String BUTTON_PANEL = "com.jidesoft.dialog.ButtonPanel";
	private static final String PAINT_PANEL = "com.jidesoft.swing.PaintPanel";
	private static final String BREADCRUMB_BAR = "com.jidesoft.navigation.BreadcrumbBar";

	private CezanneCoreJideUtil() {
	}

	/**
	 * @return whether the object is an instance of the class of that name (or a subclass)
	 */
	protected static boolean isA(Object object, String className) {
		for (Class<?> c = object == null ? null : object.getClass(); c != null; c = c.getSuperclass()) {
			if (c.getName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	protected static boolean hasParent(Component component, String className) {
		return component != null && isA(component.getParent(), className);
	}

	public static boolean isStatusBar(Component c) {
		return isA(c, "com.jidesoft.status.StatusBar");
	}

	public static boolean isMemoryStatusBarItem(Component c) {
		return isA(c, "com.jidesoft.status.MemoryStatusBarItem");
	}

	/** @return whether the panel is the editor or renderer panel of a JIDE combo box */
	public static boolean isComboBoxPanel(Component c) {
		return hasParent(c, ABSTRACT_COMBO_BOX);
	}

	public static boolean isAbstractJideComboBox(Component c) {
		return isA(c, ABSTRACT_COMBO_BOX);
	}

	/** @return whether the panel is the main panel of a docking manager */
	public static boolean isDockPanel(Component c) {
		return isA(c, "com.jidesoft.docking.DefaultDockingManager$MainPanel");
	}

	public static boolean isBannerPanel(Component c) {
		return isA(c, "com.jidesoft.dialog.BannerPanel");
	}

	/** @return whether the panel is the content of a collapsible pane */
	public static boolean isCollapsiblePaneBody(Component c) {
		return hasParent(c, COLLAPSIBLE_PANE);
	}

	public static boolean isDashboardPanel(Component c) {
		return isA(c, "com.jidesoft.dashboard.Dashboard");
	}

	public static boolean isSplitPaneDivider(Component c) {
		return isA(c, "com.jidesoft.swing.JideSplitPaneDivider");
	}

	public static boolean isSplitPane(Component c) {
		return isA(c, "com.jidesoft.swing.JideSplitPane");
	}

	/** @return whether the split pane holds dividers, whose regions its context then names */
	public static boolean hasDividerRegions(Container c) {
		for (Component child : c.getComponents()) {
			if (isSplitPaneDivider(child)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isBreadcrumbBar(Component c) {
		return isA(c, BREADCRUMB_BAR);
	}

	/** @return whether the panel is a JIDE panel with the plain panel style */
	public static boolean isDefaultPanel(Component c) {
		return c != null && c.getClass().getName().startsWith(JIDE_PACKAGE) && !isAlternatePanel(c);
	}

	/** @return whether the panel paints its own background, and takes the alternate panel style */
	public static boolean isAlternatePanel(Component c) {
		return isA(c, PAINT_PANEL);
	}

	/** @return whether the panel is the button panel of a JIDE dialog, which has a region name of its own */
	public static boolean usesNamedRegion(Component c) {
		return isA(c, BUTTON_PANEL);
	}

	/** @return whether the panel is a placeholder panel of JIDE, styled in the JIDE region */
	public static boolean usesJideRegion(Component c) {
		return isA(c, "com.jidesoft.swing.NullPanel");
	}

	public static boolean isJideOptionPane(Component c) {
		return isA(c, "com.jidesoft.dialog.JideOptionPane");
	}

	public static boolean isJideScrollPane(Component c) {
		return isA(c, "com.jidesoft.swing.JideScrollPane");
	}

	/** @return whether the button is one of the arrow (scroll, list, close) buttons of a JIDE tabbed pane */
	public static boolean isArrowButton(Component c) {
		return isA(c, "com.jidesoft.plaf.basic.BasicJideTabbedPaneUI$TabCloseButton");
	}

	public static boolean isTristateCheckBox(Component c) {
		return isA(c, "com.jidesoft.swing.TristateCheckBox");
	}

	/** @return whether the text field is the editor of a JIDE combo box, whose style a tag selects */
	public static boolean needsClientPropertiesTag(Component c) {
		for (Container p = c.getParent(); p != null; p = p.getParent()) {
			if (isAbstractJideComboBox(p)) {
				return true;
			}
		}
		return false;
	}

	/** @return whether the tabbed pane has the box style */
	public static boolean isBorderStyle(JComponent tabbedPane) {
		return Boolean.TRUE.equals(tabbedPane.getClientProperty("boxStyle"));
	}

	/** @return whether a Cezanne UI paints the component */
	public static boolean isCezannePainted(Component c) {
		return c instanceof JComponent && CezanneUtil.getCezanneUI((JComponent) c) != null;
	}

	public static boolean hasLabelChildren(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel) {
				return true;
			}
		}
		return false;
	}

	public static boolean isToolBarButton(Component c) {
		Container p = c.getParent();
		return p instanceof JToolBar || isA(p, "com.jidesoft.action.CommandBar");
	}

	/** @return whether the button lies in the title bar of a dockable frame or collapsible pane */
	public static boolean isTitleBarButton(Component c) {
		return hasParent(c, "com.jidesoft.plaf.basic.BasicDockableFrameTitlePane")
				|| hasParent(c, "com.jidesoft.plaf.basic.BasicCollapsiblePaneTitlePane");
	}

	/** @return whether the title bar button shows an icon only */
	public static boolean isCompactTitleBarButton(Component c) {
		return isTitleBarButton(c) && isIconOnly(c);
	}

	public static boolean isPanelButton(Component c) {
		return hasParent(c, BUTTON_PANEL);
	}

	/** @return whether the container is a component that a UI can be attached to */
	public static boolean isAttachableParent(Container c) {
		return c instanceof JComponent && !isCezannePainted(c);
	}

	/** @return whether the button is a page button that lies in its outlook tabbed pane */
	public static boolean isOutlookTabButton(Component c) {
		return isA(c, "com.jidesoft.pane.OutlookTabbedPane$OutlookButton")
				&& hasParent(c.getParent(), "com.jidesoft.pane.OutlookTabbedPane");
	}

	public static boolean isBreadcrumbButton(Component c) {
		return hasParent(c, BREADCRUMB_BAR);
	}

	/** @return whether the breadcrumb button is one of the arrows between the steps, an icon only */
	public static boolean isBreadcrumbArrowButton(Component c) {
		return isBreadcrumbButton(c) && isIconOnly(c);
	}

	public static boolean isArrowIcon(Icon icon) {
		return icon != null && icon.getClass().getSimpleName().contains("Arrow");
	}

	private static boolean isIconOnly(Component c) {
		if (!(c instanceof AbstractButton)) {
			return false;
		}
		String text = ((AbstractButton) c).getText();
		return text == null || text.isEmpty();
	}
}
