package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.CezanneSizeProperty;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.DimensionUIResource;

final class CezannePropertiesProgressBar$0 extends CezanneSizeProperty {

	CezannePropertiesProgressBar$0(String propertyName, Dimension defaultValue) {
		super(propertyName, defaultValue);
	}

	@Override
	public Dimension getDefaultValue(CezanneContext<?> context) {
		boolean t = CezanneLookAndFeel.trackingEnabled;
		Dimension boundingBox = super.getDefaultValue(context);
		JComponent component = context.getComponent();
		if (component instanceof JProgressBar) {
			if (((JProgressBar) component).getOrientation() == SwingConstants.VERTICAL) {
				boundingBox = new DimensionUIResource(boundingBox.height, boundingBox.width);
			}
		}
		Dimension res = boundingBox;
		if (t) CezanneProperty.counter++;
		return res;
	}

}
