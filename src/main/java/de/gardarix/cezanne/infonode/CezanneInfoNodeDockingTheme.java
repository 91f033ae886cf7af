package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;

import net.infonode.docking.RootWindow;
import net.infonode.docking.properties.RootWindowProperties;
import net.infonode.docking.theme.DockingWindowsTheme;

/**
 * The docking theme that paints the window area of a root window with the style of its Cezanne
 * delegate.
 */
@CodeGroup("cezanne-infonode")
public class CezanneInfoNodeDockingTheme extends DockingWindowsTheme {

	/** the delegate of the root window */
	protected InfoNodeRootWindowUI ui;

	protected RootWindowProperties rootWindowProperties = new RootWindowProperties();

	public CezanneInfoNodeDockingTheme(InfoNodeRootWindowUI ui) {
		this.ui = ui;
	}

	@Override
	public String getName() {
		return "Cezanne";
	}

	@Override
	public RootWindowProperties getRootWindowProperties() {
		return rootWindowProperties;
	}

	/**
	 * Updates the style of the root window's context and applies it to the properties.
	 */
	public void apply() {
		CezanneContext<RootWindow> context = ui.getContext();
		context.updateStyle();
		TabPainterUtils.applyProperties(rootWindowProperties.getWindowAreaProperties(),
				rootWindowProperties.getWindowAreaShapedPanelProperties(), true, context);
	}
}
