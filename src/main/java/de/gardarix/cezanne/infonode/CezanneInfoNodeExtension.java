/*
 * Hooks the InfoNode docking library into the look and feel. It reports the library's version,
 * adds each InfoNode region the registry lacks, and installs the InfoNode region defaults under
 * the registry's root node. On activation it routes the Swing panel delegate through
 * CezanneInfoNodeUiFactoryPanel. The delegate named before is kept under PANEL_UI_KEY, so panels
 * that are neither root windows nor tabbed panels still get it.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.BaseCezanneExtension;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.RegionRegistry;
import de.gardarix.cezanne.uidefaults.CezanneUIDefaults;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

import net.infonode.docking.DockingWindowsReleaseInfo;

/**
 * Cezanne extension for the InfoNode docking windows: root windows and tabbed panels get Cezanne
 * delegates.
 */
@ReflectionTarget
@CodeGroup("cezanne-infonode")
public class CezanneInfoNodeExtension extends BaseCezanneExtension {

	@Override
	public String getName() {
		return "InfoNode";
	}

	@Override
	public String getVersionInfo() {
		return DockingWindowsReleaseInfo.getReleaseInfo().getProductVersion().toString();
	}

	@Override
	public RegionRegistry filterState(CezanneLookAndFeel laf, RegionRegistry state) {
		for (CezanneRegion region : CezanneUtil.getRegions(InfoNodeRegions.class)) {
			// A region whose name is already registered is skipped, so the same region is never
			// registered twice when this filter runs again or another extension has added it.
			if (state.getRegionByName(region.getName()) == null) {
				state.register(region);
			}
		}
		return state;
	}

	@Override
	public void onConfigureDefaults(CezanneUIDefaults defaults) {
		new InfoNodeRegionDefaults().installRegions(defaults.getRegistry().getRootNode());
	}

	/**
	 * Puts the InfoNode panel factory in front of the panel delegate of the look and feel.
	 */
	@Override
	public void onActivate(CezanneLookAndFeel laf) {
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		// The old delegate must be saved before "PanelUI" is overwritten; in the other order the
		// factory would find itself under its own fallback key.
		defaults.put(CezanneInfoNodeUiFactoryPanel.PANEL_UI_KEY, defaults.get("PanelUI"));
		defaults.put("PanelUI", CezanneInfoNodeUiFactoryPanel.class.getName());
	}
}
