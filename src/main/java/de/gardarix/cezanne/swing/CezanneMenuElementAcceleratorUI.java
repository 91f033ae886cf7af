/*
 * Holds the accelerator text of a menu item sub-region, read from the style in installStyle and
 * returned as it was last cached.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.swing.properties.CezannePropertiesMenuElementAccelerator;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JMenuItem;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneMenuElementAcceleratorUI<T extends JMenuItem>
	extends SubRegionDelegate<MenuElementUIBase<T>, T>
	implements CezannePropertiesMenuElementAccelerator
{

	/**
	 * Null until installStyle runs; each later call overwrites it with the style's current value.
	 */
	protected String accelerator;

	public CezanneMenuElementAcceleratorUI(MenuElementUIBase<T> ui , CezanneRegion submethod) {
		super(ui, submethod);
	}

	public void installStyle(CezanneContext<T> context, boolean internal) {
		accelerator = ACCELERATOR_TEXT.get(context);
	}

	public String getAccelerator() {
		return accelerator;
	}
}
