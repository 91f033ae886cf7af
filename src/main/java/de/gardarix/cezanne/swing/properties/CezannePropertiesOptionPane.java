package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneInsetsProperty;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.CezanneSizeProperty;
import de.gardarix.cezanne.property.IconProperty;
import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.SwingConstants;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesOptionPane {

	CezanneSizeProperty MINIMUM_SIZE = new CezanneSizeProperty("minimumSize", new Dimension(262, 90));

	/** The margin of the buttons; none: the buttons keep theirs. */
	CezanneInsetsProperty BUTTON_MARGIN = new CezanneInsetsProperty("buttonMargin", null);

	CezanneProperty<Boolean> SIZE_BUTTONS_TO_SAME_WIDTH = new CezanneProperty<Boolean>("sizeButtonsToSameWidth", Boolean.class, Boolean.TRUE);

	IconProperty WARNING_ICON = new IconProperty("warningIcon");

	IconProperty ERROR_ICON = new IconProperty("errorIcon");

	IconProperty QUESTION_ICON = new IconProperty("questionIcon");

	IconProperty INFORMATION_ICON = new IconProperty("informationIcon");

	/** The insets of the button area, unless the Swing defaults give it a border. */
	CezanneInsetsProperty BUTTON_AREA_INSETS = new CezanneInsetsProperty("buttonAreaInsets", new Insets(6, 0, 0, 0));

	/** The GridBagConstraints anchor of the message. */
	IntegerProperty MESSAGE_ANCHOR = new IntegerProperty("messageAnchor", GridBagConstraints.CENTER);

	/** The alignment (SwingConstants) of the buttons of a JIDE option pane. */
	IntegerProperty BUTTON_ALIGNMENT = new IntegerProperty("buttonAlignment", SwingConstants.RIGHT);
}
