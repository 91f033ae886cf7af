package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneUI;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JMenuItem;

/**
 * The delegate of a menu element, which a menu item renderer lays out and paints.
 *
 * @param <T> the menu item type
 */
@CodeGroup("cezanne-core")
public interface CezanneRegionUI<T extends JMenuItem> extends CezanneUI<T> {

	/**
	 * @return the delegate of the accelerator part, or null if the element has none
	 */
	CezanneMenuElementAcceleratorUI<T> getAcceleratorUI();
}
