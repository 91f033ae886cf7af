package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneUI;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JMenuItem;

/**
 * The UI of a menu element: a menu item or a menu, whose accelerator column is a sub region of it.
 *
 * @param <T> the menu element type
 */
@CodeGroup("cezanne-core")
public interface MenuElementUIBase<T extends JMenuItem> extends CezanneUI<T> {

	/**
	 * Returns the UI of the accelerator column, or <code>null</code> if the element has none.
	 */
	CezanneMenuElementAcceleratorUI<T> getAcceleratorUI();
}
