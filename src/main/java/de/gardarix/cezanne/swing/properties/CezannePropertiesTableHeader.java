package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.property.CezanneInsetsProperty;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.IconProperty;
import de.gardarix.cezanne.swing.tableheader.CezanneTableHeaderService;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Insets;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesTableHeader {

	/** The service that styles the header cells. */
	CezanneProperty<CezanneTableHeaderService> HEADER_SERVICE = new CezanneProperty<CezanneTableHeaderService>("headerService", CezanneTableHeaderService.class, new CezanneTableHeaderService());

	/** Where a sort icon stands beside the header text. */
	CezanneProperty<CezanneDirection> ICON_POSITION = new CezanneProperty<CezanneDirection>("iconPosition", CezanneDirection.class, CezanneDirection.EAST);

	CezanneInsetsProperty ICON_SPACING = new CezanneInsetsProperty("iconSpacing", new Insets(0, 0, 0, 0));

	/** Whether the header cells ignore selection and focus. */
	CezanneProperty<Boolean> STATE_SUPPRESSED = new CezanneProperty<Boolean>("stateSuppressed", Boolean.class, Boolean.FALSE);

	/** Whether the header renderer takes borders other than Cezanne borders. */
	CezanneProperty<Boolean> CUSTOM_BORDER_ALLOWED = new CezanneProperty<Boolean>("customBorderAllowed", Boolean.class, Boolean.FALSE);

	IconProperty ascendingIconProperty = new IconProperty("ascendingIcon");

	IconProperty descendingIconProperty = new IconProperty("descendingIcon");
}
