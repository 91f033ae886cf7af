/*
 * Defines, as constants, the style regions of the Swing components and of their parts. Each
 * component region carries a name, a UI class id and the fully qualified name of its delegate
 * class in this package. Each part region carries only a name. No delegate class or UI id is given
 * for a part. The class only holds constants and is never instantiated.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.util.integrated.CodeGroup;

/**
 * The regions of the Swing components and of their parts; the look and feel registers each public
 * static field of this class.
 */
@CodeGroup("cezanne-core")
public final class CezanneSwingRegions {

	/**
	 * Ends with a dot, so a simple class name can be appended directly, for example PACKAGE +
	 * "CezanneButtonUI" gives "de.gardarix.cezanne.swing.CezanneButtonUI". Renaming or moving a
	 * delegate class means changing the string next to its region.
	 */
	private static final String PACKAGE = "de.gardarix.cezanne.swing.";

	/**
	 * Built with the one-argument constructor, like the part regions further down, so it names no
	 * UI id and no delegate class.
	 */
	public static final CezanneRegion CEZANNE = new CezanneRegion("Cezanne");

	/**
	 * The component regions all follow one pattern: the region name, then the same name with "UI"
	 * appended as the UI class id, then PACKAGE plus "Cezanne" plus that id as the delegate class
	 * name. A new component region should keep all three strings in step.
	 */
	public static final CezanneRegion ARROW_BUTTON = new CezanneRegion("ArrowButton", "ArrowButtonUI", PACKAGE + "CezanneArrowButtonUI");
	public static final CezanneRegion BUTTON = new CezanneRegion("Button", "ButtonUI", PACKAGE + "CezanneButtonUI");
	public static final CezanneRegion CHECK_BOX = new CezanneRegion("CheckBox", "CheckBoxUI", PACKAGE + "CezanneCheckBoxUI");
	public static final CezanneRegion CHECK_BOX_MENU_ITEM = new CezanneRegion("CheckBoxMenuItem", "CheckBoxMenuItemUI", PACKAGE + "CezanneCheckBoxMenuItemUI");
	public static final CezanneRegion COLOR_CHOOSER = new CezanneRegion("ColorChooser", "ColorChooserUI", PACKAGE + "CezanneColorChooserUI");
	public static final CezanneRegion COMBO_BOX = new CezanneRegion("ComboBox", "ComboBoxUI", PACKAGE + "CezanneComboBoxUI");
	public static final CezanneRegion DESKTOP_PANE = new CezanneRegion("DesktopPane", "DesktopPaneUI", PACKAGE + "CezanneDesktopPaneUI");
	public static final CezanneRegion EDITOR_PANE = new CezanneRegion("EditorPane", "EditorPaneUI", PACKAGE + "CezanneEditorPaneUI");
	public static final CezanneRegion FILE_CHOOSER = new CezanneRegion("FileChooser", "FileChooserUI", PACKAGE + "CezanneFileChooserUI");
	public static final CezanneRegion INTERNAL_FRAME = new CezanneRegion("InternalFrame", "InternalFrameUI", PACKAGE + "CezanneInternalFrameUI");
	public static final CezanneRegion LABEL = new CezanneRegion("Label", "LabelUI", PACKAGE + "CezanneLabelUI");
	public static final CezanneRegion LIST = new CezanneRegion("List", "ListUI", PACKAGE + "CezanneListUI");
	public static final CezanneRegion MENU = new CezanneRegion("Menu", "MenuUI", PACKAGE + "CezanneMenuUI");
	public static final CezanneRegion MENU_BAR = new CezanneRegion("MenuBar", "MenuBarUI", PACKAGE + "CezanneMenuBarUI");
	public static final CezanneRegion MENU_ITEM = new CezanneRegion("MenuItem", "MenuItemUI", PACKAGE + "CezanneMenuItemUI");
	/**
	 * A part region of a menu item. Like the other one-argument regions below, it has no delegate
	 * class of its own; the owning component's delegate paints it.
	 */
	public static final CezanneRegion MENU_ITEM_ACCELERATOR = new CezanneRegion("MenuItemAccelerator");
	public static final CezanneRegion OPTION_PANE = new CezanneRegion("OptionPane", "OptionPaneUI", PACKAGE + "CezanneOptionPaneUI");
	public static final CezanneRegion PANEL = new CezanneRegion("Panel", "PanelUI", PACKAGE + "CezannePanelUI");
	public static final CezanneRegion PASSWORD_FIELD = new CezanneRegion("PasswordField", "PasswordFieldUI", PACKAGE + "CezannePasswordFieldUI");
	public static final CezanneRegion POPUP_MENU = new CezanneRegion("PopupMenu", "PopupMenuUI", PACKAGE + "CezannePopupMenuUI");
	public static final CezanneRegion POPUP_MENU_ICON_COLUMN = new CezanneRegion("PopupMenuIconColumn");
	public static final CezanneRegion PROGRESS_BAR = new CezanneRegion("ProgressBar", "ProgressBarUI", PACKAGE + "CezanneProgressBarUI");
	public static final CezanneRegion PROGRESS_BAR_PROGRESS = new CezanneRegion("ProgressBarProgress");
	public static final CezanneRegion RADIO_BUTTON = new CezanneRegion("RadioButton", "RadioButtonUI", PACKAGE + "CezanneRadioButtonUI");
	public static final CezanneRegion RADIO_BUTTON_MENU_ITEM = new CezanneRegion("RadioButtonMenuItem", "RadioButtonMenuItemUI", PACKAGE + "CezanneRadioButtonMenuItemUI");
	public static final CezanneRegion ROOT_PANE = new CezanneRegion("RootPane", "RootPaneUI", PACKAGE + "CezanneRootPaneUI");
	public static final CezanneRegion SCROLL_BAR = new CezanneRegion("ScrollBar", "ScrollBarUI", PACKAGE + "CezanneScrollBarUI");
	public static final CezanneRegion SCROLL_BAR_THUMB = new CezanneRegion("ScrollBarThumb");
	public static final CezanneRegion SCROLL_BAR_TRACK = new CezanneRegion("ScrollBarTrack");
	/**
	 * The only region here with a UI id but null in place of a delegate class name.
	 */
	public static final CezanneRegion SEPARATOR = new CezanneRegion("Separator", "SeparatorUI", null);
	public static final CezanneRegion SLIDER = new CezanneRegion("Slider", "SliderUI", PACKAGE + "CezanneSliderUI");
	public static final CezanneRegion SLIDER_THUMB = new CezanneRegion("SliderThumb");
	public static final CezanneRegion SLIDER_TRACK = new CezanneRegion("SliderTrack");
	public static final CezanneRegion SLIDER_FILL = new CezanneRegion("SliderFill");
	public static final CezanneRegion SPINNER = new CezanneRegion("Spinner", "SpinnerUI", PACKAGE + "CezanneSpinnerUI");
	public static final CezanneRegion SPLIT_PANE = new CezanneRegion("SplitPane", "SplitPaneUI", PACKAGE + "CezanneSplitPaneUI");
	public static final CezanneRegion SPLIT_PANE_DIVIDER = new CezanneRegion("SplitPaneDivider");
	public static final CezanneRegion TABBED_PANE = new CezanneRegion("TabbedPane", "TabbedPaneUI", PACKAGE + "CezanneTabbedPaneUI");
	public static final CezanneRegion TABBED_PANE_CONTENT = new CezanneRegion("TabbedPaneContent");
	public static final CezanneRegion TABBED_PANE_CONTROL_BOX = new CezanneRegion("TabbedPaneControlBox");
	public static final CezanneRegion TABBED_PANE_TAB = new CezanneRegion("TabbedPaneTab");
	public static final CezanneRegion TABBED_PANE_TAB_AREA = new CezanneRegion("TabbedPaneTabArea");
	public static final CezanneRegion TABLE = new CezanneRegion("Table", "TableUI", PACKAGE + "CezanneTableUI");
	public static final CezanneRegion TABLE_HEADER = new CezanneRegion("TableHeader", "TableHeaderUI", PACKAGE + "CezanneTableHeaderUI");
	public static final CezanneRegion TABLE_HEADER_CELL = new CezanneRegion("TableHeaderCell");
	public static final CezanneRegion TEXT_AREA = new CezanneRegion("TextArea", "TextAreaUI", PACKAGE + "CezanneTextAreaUI");
	public static final CezanneRegion TEXT_FIELD = new CezanneRegion("TextField", "TextFieldUI", PACKAGE + "CezanneTextFieldUI");
	public static final CezanneRegion TEXT_PANE = new CezanneRegion("TextPane", "TextPaneUI", PACKAGE + "CezanneTextPaneUI");
	public static final CezanneRegion TOGGLE_BUTTON = new CezanneRegion("ToggleButton", "ToggleButtonUI", PACKAGE + "CezanneToggleButtonUI");
	public static final CezanneRegion TOOL_BAR = new CezanneRegion("ToolBar", "ToolBarUI", PACKAGE + "CezanneToolBarUI");
	public static final CezanneRegion TOOL_TIP = new CezanneRegion("ToolTip", "ToolTipUI", PACKAGE + "CezanneToolTipUI");
	public static final CezanneRegion TREE = new CezanneRegion("Tree", "TreeUI", PACKAGE + "CezanneTreeUI");
	public static final CezanneRegion TREE_CELL = new CezanneRegion("TreeCell");
	public static final CezanneRegion VIEWPORT = new CezanneRegion("Viewport", "ViewportUI", PACKAGE + "CezanneViewportUI");

	/**
	 * Private so the class is never instantiated; only its static fields are used.
	 */
	private CezanneSwingRegions() {
	}
}
