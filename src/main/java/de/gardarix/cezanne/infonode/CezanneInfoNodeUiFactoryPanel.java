package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import net.infonode.docking.RootWindow;
import net.infonode.tabbedpanel.TabbedPanel;

/**
 * The panel delegate factory of the InfoNode extension: root windows and tabbed panels get their
 * InfoNode delegates, all other panels the delegate the look and feel had named before.
 */
@ReflectionTarget
@CodeGroup("cezanne-infonode")
public class CezanneInfoNodeUiFactoryPanel {

	/** The defaults key under which the panel delegate named before stays. */
	public static final String PANEL_UI_KEY = "InfoNode.PanelUI";

	@ReflectionTarget
	public static ComponentUI createUI(JComponent component) {
		if (component instanceof RootWindow) {
			return new InfoNodeRootWindowUI();
		}
		if (component instanceof TabbedPanel) {
			return new InfoNodeTabbedPanelUI();
		}
		return CezanneUtil.createSwingUI(component, PANEL_UI_KEY);
	}
}
