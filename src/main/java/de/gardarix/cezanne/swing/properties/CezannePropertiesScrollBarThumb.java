package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneSizeProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesScrollBarThumb {

	/** The minimum size of the thumb. */
	CezanneSizeProperty context = new CezanneSizeProperty("minimumThumbSize", new Dimension(8, 8));

	/** The maximum size of the thumb. */
	CezanneSizeProperty thumbStyle = new CezanneSizeProperty("maximumThumbSize", new Dimension(4096, 4096));
}
