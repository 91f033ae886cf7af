package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.property.CezanneInsetsProperty;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.property.CezanneSizeProperty;
import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.DimensionUIResource;

@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesProgressBar {

	/** The size of the bar within its border; a vertical bar turns it. */
	CezanneSizeProperty PREFERRED_INNER_SIZE = new CezannePropertiesProgressBar$0("preferredInnerSize", new DimensionUIResource(146, 12));

	/** Whether the progress region is painted over the whole bar and clipped to the filled part. */
	CezanneProperty<Boolean> CLIP_PAINTING = new CezanneProperty<Boolean>("clipPainting", Boolean.class, Boolean.FALSE);

	/** The length of a cell the filled part snaps to; 1: no cells. */
	IntegerProperty CELL_LENGTH = new IntegerProperty("cellLength", 1);

	/** The space between the border and the progress string. */
	CezanneInsetsProperty STRING_PADDING = new CezanneInsetsProperty("stringPadding", new Insets(0, 2, 0, 2));
}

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
