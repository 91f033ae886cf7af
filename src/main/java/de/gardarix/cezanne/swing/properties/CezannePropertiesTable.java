package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.property.CezanneColorProperty;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.table.CezanneTableService;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

import javax.swing.UIManager;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesTable {

	/** The service that styles renderer and editor components; a look and feel may put its own under the name in its defaults. */
	CezanneProperty<CezanneTableService> TABLE_SERVICE = new CezanneProperty<CezanneTableService>("tableService", CezanneTableService.class, new CezanneTableService()) {
		@Override
		public CezanneTableService getDefaultValue(CezanneLookAndFeel laf) {
			Object service = UIManager.get(getName());
			return service instanceof CezanneTableService ? (CezanneTableService) service : super.getDefaultValue(laf);
		}
	};

	/** The value of the Swing property the table UIs install on the table. */
	CezanneProperty<Object> lookAndFeelProperty = new CezanneProperty<Object>("lookAndFeelProperty", Object.class);

	CezanneProperty<Boolean> showHorizontalLines = new CezanneProperty<Boolean>("showHorizontalLines", Boolean.class);

	CezanneProperty<Boolean> showVerticalLines = new CezanneProperty<Boolean>("showVerticalLines", Boolean.class);

	CezanneColorProperty gridColor = new CezanneColorProperty("gridColor", (Color) null);
}
