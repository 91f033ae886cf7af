package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.list.CezanneListService;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesList {

	/** The service that styles the rendered cells. */
	CezanneProperty<CezanneListService> LIST_SERVICE = new CezanneProperty<CezanneListService>("listService", CezanneListService.class, new CezanneListService());

	/** Handed to the Cezanne cell renderer. */
	CezanneProperty<Boolean> STYLE_FLAG = new CezanneProperty<Boolean>("styleFlag", Boolean.class, Boolean.TRUE);

	/** A fixed cell height, or none. */
	CezanneProperty<Integer> FIXED_CELL_HEIGHT = new CezanneProperty<Integer>("fixedCellHeight", Integer.class);

	/** Whether a Cezanne cell renderer replaces the default one. */
	CezanneProperty<Boolean> USE_CEZANNE_RENDERER = new CezanneProperty<Boolean>("useCezanneRenderer", Boolean.class, Boolean.TRUE);
}
