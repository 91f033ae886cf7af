package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JMenuItem;

/**
 * The delegate of a menu element, which a menu item renderer lays out and paints: the
 * {@link MenuElementUIBase} its accelerator part belongs to.
 *
 * @param <T> the menu item type
 */
@CodeGroup("cezanne-core")
public interface CezanneRegionUI<T extends JMenuItem> extends MenuElementUIBase<T> {
}
