package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.CezanneSizeProperty;
import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;

/**
 * The style properties of the box holding the scroll arrows of a tabbed pane.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesTabbedPaneControlBox {

	CezanneProperty<CezanneDirection> LAYOUT_ORIENTATION = new CezanneProperty<CezanneDirection>("layoutOrientation", CezanneDirection.class, CezanneDirection.HORIZONTAL);

	IntegerProperty LAYOUT_SPACING = new IntegerProperty("layoutSpacing", 0);

	CezanneProperty<CezanneDirection> LAYOUT_ALIGNMENT = new CezanneProperty<CezanneDirection>("layoutAlignment", CezanneDirection.class, CezanneDirection.EAST);

	CezanneProperty<Boolean> LAYOUT_FILL = new CezanneProperty<Boolean>("layoutFill", Boolean.class, Boolean.TRUE);

	/** Where the box stands beside the tabs. */
	CezanneProperty<CezanneDirection> DIRECTION = new CezanneProperty<CezanneDirection>("direction", CezanneDirection.class, CezanneDirection.EAST);

	/** The gap between the box and the tabs. */
	IntegerProperty GAP = new IntegerProperty("gap", 0);

	CezanneProperty<Boolean> showFirstArrowStyle = new CezanneProperty<Boolean>("showFirstArrow", Boolean.class, Boolean.TRUE);

	CezanneProperty<Boolean> showSecondArrowStyle = new CezanneProperty<Boolean>("showSecondArrow", Boolean.class, Boolean.TRUE);

	CezanneProperty<CezanneDirection> orientation = LAYOUT_ORIENTATION;

	IntegerProperty layoutGap = LAYOUT_SPACING;

	CezanneProperty<CezanneDirection> stackDirection = LAYOUT_ALIGNMENT;

	CezanneProperty<Boolean> collapseIfEmpty = LAYOUT_FILL;

	CezanneProperty<CezanneDirection> directionStyle = DIRECTION;

	IntegerProperty gapStyle = GAP;

	/** The space after the last tab (JIDE tabbed pane). */
	IntegerProperty trailingSpacingProperty = new IntegerProperty("trailingSpacing", 0);

	/** Whether the tabs scroll when they do not fit. */
	CezanneProperty<Boolean> scrollTabsProperty = new CezanneProperty<Boolean>("scrollTabs", Boolean.class, Boolean.TRUE);

	/** Whether the tabs fill the width of the tab area. */
	CezanneProperty<Boolean> fillTabsProperty = new CezanneProperty<Boolean>("fillTabs", Boolean.class, Boolean.FALSE);

	/** Whether the box is laid out after the tabs rather than at the end of the tab area. */
	CezanneProperty<Boolean> layoutTrailingProperty = new CezanneProperty<Boolean>("layoutTrailing", Boolean.class, Boolean.FALSE);

	CezanneSizeProperty minimumTabSizeProperty = new CezanneSizeProperty("minimumTabSize", new Dimension(0, 0));
}
