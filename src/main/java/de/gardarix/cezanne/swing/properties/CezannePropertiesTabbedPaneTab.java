package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneInsetsProperty;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.SwingConstants;

/**
 * The style properties of a single tab.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesTabbedPaneTab {

	IntegerProperty ICON_TEXT_GAP = new IntegerProperty("iconTextGap", 4);

	IntegerProperty HIGHLIGHT_RAISE = new IntegerProperty("highlightRaise", 0);

	IntegerProperty TAB_SPACING_HORIZONTAL = new IntegerProperty("tabSpacingHorizontal", 0);

	IntegerProperty TAB_SPACING_VERTICAL = new IntegerProperty("tabSpacingVertical", 0);

	IntegerProperty horizontalPaddingProperty = new IntegerProperty("horizontalPadding", 0);

	IntegerProperty verticalPaddingProperty = new IntegerProperty("verticalPadding", 0);

	/** The alignment of icon and text within the tab, a SwingConstants value. */
	IntegerProperty alignment = new IntegerProperty("alignment", SwingConstants.CENTER);

	/** The tab font; the tabbed pane's font when not set. */
	CezanneProperty<Font> textFont = new CezanneProperty<Font>("textFont", Font.class);

	IntegerProperty spacing = new IntegerProperty("spacing", 0);

	/** The gap between icon and text. */
	IntegerProperty gap = ICON_TEXT_GAP;

	CezanneProperty<Boolean> rollover = new CezanneProperty<Boolean>("rollover", Boolean.class, Boolean.TRUE);

	/** How far the selected tab is raised. */
	IntegerProperty shift = new IntegerProperty("shift", 0);

	/** The space between the tab's border and its content. */
	CezanneInsetsProperty padding = new CezanneInsetsProperty("padding", new Insets(2, 6, 2, 6));

	IntegerProperty tabOverlap = new IntegerProperty("tabOverlap", 0);

	IntegerProperty tabRunOverlap = new IntegerProperty("tabRunOverlap", 0);
}
