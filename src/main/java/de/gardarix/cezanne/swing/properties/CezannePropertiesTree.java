package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.property.CezanneColorProperty;
import de.gardarix.cezanne.property.CezanneInsetsProperty;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.cezanne.swing.tree.CezanneTreeService;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The style properties of trees. Icons and indents default to those of the Swing look and feel underneath.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesTree {

	/** The service that styles renderer and editor components; a look and feel may put its own under the name in its defaults. */
	CezanneProperty<CezanneTreeService> TREE_SERVICE = new CezanneProperty<CezanneTreeService>("treeService", CezanneTreeService.class, new CezanneTreeService()) {
		@Override
		public CezanneTreeService getDefaultValue(CezanneLookAndFeel laf) {
			Object service = UIManager.get(getName());
			return service instanceof CezanneTreeService ? (CezanneTreeService) service : super.getDefaultValue(laf);
		}
	};

	CezanneProperty<Icon> EXPANDED_ICON = new CezanneProperty<Icon>("expandedIcon", Icon.class, UIManager.getIcon("Tree.expandedIcon"));

	CezanneProperty<Icon> COLLAPSED_ICON = new CezanneProperty<Icon>("collapsedIcon", Icon.class, UIManager.getIcon("Tree.collapsedIcon"));

	IntegerProperty LEFT_CHILD_INDENT = new IntegerProperty("leftChildIndent", 7);

	IntegerProperty RIGHT_CHILD_INDENT = new IntegerProperty("rightChildIndent", 13);

	CezanneProperty<Boolean> PAINT_HORIZONTAL_LEGS = new CezanneProperty<Boolean>("paintHorizontalLegs", Boolean.class, Boolean.TRUE);

	CezanneProperty<Boolean> PAINT_VERTICAL_LEGS = new CezanneProperty<Boolean>("paintVerticalLegs", Boolean.class, Boolean.TRUE);

	IntegerProperty HORIZONTAL_LEG_BUFFER = new IntegerProperty("horizontalLegBuffer", 0);

	CezanneProperty<Boolean> FOCUS_REPAINT_ENABLED = new CezanneProperty<Boolean>("focusRepaintEnabled", Boolean.class, Boolean.TRUE);

	IntegerProperty ROW_X_OFFSET = new IntegerProperty("rowXOffset", 0);

	CezanneInsetsProperty CELL_INSETS = new CezanneInsetsProperty("cellInsets", new Insets(0, 0, 0, 0));

	/** Handed to the Cezanne cell renderer. */
	CezanneProperty<Boolean> PLAIN = new CezanneProperty<Boolean>("plain", Boolean.class, Boolean.FALSE);

	/** The values of the Swing properties the tree UI installs on the tree. */
	CezanneProperty<Object> FIRST_INSTALLED_PROPERTY = new CezanneProperty<Object>("firstInstalledProperty", Object.class);

	CezanneProperty<Object> SECOND_INSTALLED_PROPERTY = new CezanneProperty<Object>("secondInstalledProperty", Object.class);

	CezanneProperty<Object> THIRD_INSTALLED_PROPERTY = new CezanneProperty<Object>("thirdInstalledProperty", Object.class);

	/** Whether cells are edited by a plain text field editor. */
	CezanneProperty<Boolean> SIMPLE_EDITOR = new CezanneProperty<Boolean>("simpleEditor", Boolean.class, Boolean.FALSE);

	CezanneColorProperty LINE_COLOR = new CezanneColorProperty("lineColor", (Color) null);

	CezanneColorProperty DROP_LINE_COLOR = new CezanneColorProperty("dropLineColor", (Color) null);

	CezanneProperty<Boolean> USE_CEZANNE_RENDERER = new CezanneProperty<Boolean>("useCezanneRenderer", Boolean.class, Boolean.TRUE);
}
