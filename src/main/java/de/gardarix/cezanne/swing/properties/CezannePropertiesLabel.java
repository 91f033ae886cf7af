package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesLabel {

	/** The alignments and text positions of the label (SwingConstants), unless the theme gives none. */
	IntegerProperty horizontalAlignments = new IntegerProperty("horizontalAlignment", (Integer) null);

	IntegerProperty verticalAlignments = new IntegerProperty("verticalAlignment", (Integer) null);

	IntegerProperty horizontalTextPositions = new IntegerProperty("horizontalTextPosition", (Integer) null);

	IntegerProperty verticalTextPositions = new IntegerProperty("verticalTextPosition", (Integer) null);

	/** The gap between icon and text, unless the theme gives none. */
	IntegerProperty iconTextGaps = new IntegerProperty("iconTextGap", (Integer) null);
}
