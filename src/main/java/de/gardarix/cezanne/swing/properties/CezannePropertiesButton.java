package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneInsetsProperty;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.IconProperty;
import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesButton {

	/** The margin of the button, unless the theme gives none. */
	CezanneInsetsProperty MARGIN = new CezanneInsetsProperty("margin", null);

	/** The alignments and text positions of the button (SwingConstants); -1: the button keeps its own. */
	IntegerProperty HORIZONTAL_ALIGNMENT = new IntegerProperty("horizontalAlignment", -1);

	IntegerProperty VERTICAL_ALIGNMENT = new IntegerProperty("verticalAlignment", -1);

	IntegerProperty HORIZONTAL_TEXT_POSITION = new IntegerProperty("horizontalTextPosition", -1);

	IntegerProperty VERTICAL_TEXT_POSITION = new IntegerProperty("verticalTextPosition", -1);

	/** The icon of the button, unless the theme gives none. */
	IconProperty ICON = new IconProperty("icon");

	/** Values of Swing properties that a JIDE button UI installs. */
	CezanneProperty<Object> FIRST_LAF_PROPERTY = new CezanneProperty<Object>("firstLafProperty", Object.class);

	CezanneProperty<Object> SECOND_LAF_PROPERTY = new CezanneProperty<Object>("secondLafProperty", Object.class);

	CezanneProperty<Object> THIRD_LAF_PROPERTY = new CezanneProperty<Object>("thirdLafProperty", Object.class);
}
