package de.gardarix.cezanne.jide;

import de.gardarix.cezanne.BaseCezanneExtension;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.RegionRegistry;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.PanelStyleBinding;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.util.Map;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.ThemePainter;

/**
 * Cezanne extension for JIDE. It adds the JIDE regions, and when the look and feel is activated
 * has JIDE install its defaults, then puts the Cezanne delegates of the JIDE components and a
 * {@link CezanneJideThemePainter} over them.
 */
@ReflectionTarget
@CodeGroup("cezanne-jide-common")
public class CezanneJideExtension extends BaseCezanneExtension
		implements LookAndFeelFactory.UIDefaultsCustomizer {

	/** The defaults key of the painter JIDE's delegates paint with. */
	public static final String THEME_PAINTER_KEY = "Theme.painter";

	protected CezanneLookAndFeel lookAndFeel;

	@Override
	public String getName() {
		return "JIDE";
	}

	@Override
	public String getVersionInfo() {
		return getName() + " " + LookAndFeelFactory.class.getPackage().getImplementationVersion();
	}

	/** Adds the regions of the JIDE components and of the panels JIDE shares with other libraries. */
	@Override
	public RegionRegistry filterState(CezanneLookAndFeel laf, RegionRegistry state) {
		for (Class<?> holder : new Class<?>[] { JideStyles.class, PanelStyleBinding.class }) {
			for (CezanneRegion region : CezanneUtil.getRegions(holder)) {
				if (state.getRegionByName(region.getName()) == null) {
					state.register(region);
				}
			}
		}
		return state;
	}

	@Override
	public void onActivate(CezanneLookAndFeel laf) {
		lookAndFeel = laf;
		LookAndFeelFactory.addUIDefaultsCustomizer(this);
		LookAndFeelFactory.installJideExtension();
	}

	@Override
	public void onDeactivate(CezanneLookAndFeel laf) {
		LookAndFeelFactory.removeUIDefaultsCustomizer(this);
		lookAndFeel = null;
	}

	/** Puts the Cezanne delegates and painter over the defaults JIDE installed. */
	@Override
	public void customize(UIDefaults defaults) {
		if (lookAndFeel == null || UIManager.getLookAndFeel() != lookAndFeel) {
			return;
		}
		for (CezanneRegion region : CezanneUtil.getRegions(JideStyles.class)) {
			if (region.getUIClassID() != null && region.getUIClassName() != null) {
				defaults.put(region.getUIClassID(), region.getUIClassName());
			}
		}
		Object painter = defaults.get(THEME_PAINTER_KEY);
		if (painter instanceof Map) {
			// jide-oss keeps its painter per class loader; its look-up takes a painter put in plain as well
			painter = UIDefaultsLookup.get(THEME_PAINTER_KEY);
		}
		if (painter instanceof ThemePainter && !(painter instanceof CezanneJideThemePainter)) {
			defaults.put(THEME_PAINTER_KEY, new CezanneJideThemePainter(this, (ThemePainter) painter));
		}
	}
}
