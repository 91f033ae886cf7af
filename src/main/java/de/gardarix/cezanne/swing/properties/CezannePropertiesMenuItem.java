package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.property.CezanneInsetsProperty;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.IconProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.UIManager;

/**
 * The style properties of menu items.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesMenuItem {

	/** The value of the Swing property the menu item UIs install on the item. */
	CezanneProperty<Object> INSTALLED_PROPERTY = new CezanneProperty<Object>("installedProperty", Object.class);

	/** The item's margin, unless the application set one. */
	CezanneInsetsProperty MARGIN = new CezanneInsetsProperty("margin", new Insets(2, 2, 2, 2));

	/** The check mark column icon; none by default. */
	IconProperty checkIcon = new IconProperty("checkIcon");

	/** The sub menu arrow; for a menu the Swing default arrow unless the theme gives one. */
	CezanneProperty<Icon> arrowIcon = new CezanneProperty<Icon>("arrowIcon", Icon.class, UIManager.getIcon("Menu.arrowIcon")) {
		@Override
		public Icon getDefaultValue(CezanneContext<?> context) {
			return context.getComponent() instanceof JMenu ? super.getDefaultValue(context) : null;
		}
	};

	/** Whether the accelerator and the sub menu arrow share one column. */
	CezanneProperty<Boolean> alignAcceleratorWithArrow = new CezanneProperty<Boolean>("alignAcceleratorWithArrow", Boolean.class, Boolean.FALSE);
}
