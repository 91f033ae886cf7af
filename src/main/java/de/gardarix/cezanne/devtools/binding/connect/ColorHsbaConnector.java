/*
 * Keeps a Color model and four Number models for alpha, hue, saturation and brightness in sync in
 * both directions. The constructor registers on all five models and fills the component models
 * from the color. A change of the color model is split into components by updateFromColor. A
 * change of a component model rebuilds the color in updateColor. The shared updating flag stops
 * each direction's writes from re-entering propertyChange.
 */
package de.gardarix.cezanne.devtools.binding.connect;

import de.gardarix.cezanne.color.CezanneColorUtil;
import de.gardarix.cezanne.devtools.binding.Binding;
import de.gardarix.cezanne.devtools.binding.ValueHolder;
import de.gardarix.cezanne.devtools.binding.ValueModel;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Connects color models with four models for h, s, b and a components.
 */
@CodeGroup("cezanne-devtools")
public class ColorHsbaConnector implements Binding, PropertyChangeListener {

	protected ValueModel<Color> colorModel;
	protected ValueModel<Number> alphaModel;
	protected ValueModel<Number> hueModel;
	protected ValueModel<Number> saturationModel;
	protected ValueModel<Number> brightnessModel;
	/**
	 * A single guard shared by both directions: while it is true, events from all five models are
	 * ignored.
	 */
	protected boolean updating;

	public ColorHsbaConnector(ValueModel<Color> colorModel, ValueModel<Number> alphaModel, ValueModel<Number> hueModel, ValueModel<Number> saturationModel, ValueModel<Number> brightnessModel) {
		super();
		int suppressCascade = ValueModelConnector.suppressCascade;
		this.colorModel = colorModel;
		this.alphaModel = alphaModel;
		this.hueModel = hueModel;
		this.saturationModel = saturationModel;
		this.brightnessModel = brightnessModel;
		this.colorModel.addPropertyChangeListener(this);
		this.alphaModel.addPropertyChangeListener(this);
		this.hueModel.addPropertyChangeListener(this);
		this.saturationModel.addPropertyChangeListener(this);
		this.brightnessModel.addPropertyChangeListener(this);
		// Guarded so that the events from the four component writes below do not rebuild the color
		// from half-updated components.
		try {
			updating = true;
			updateFromColor();
		}
		finally {
			updating = false;
		}
		if (ValueHolder.flag != 0) {
			suppressCascade++;
			ValueModelConnector.suppressCascade = suppressCascade;
		}
	}

	@Override
	public void release() {
		// There are no null checks here, so all five models must still be set.
		colorModel.removePropertyChangeListener(this);
		alphaModel.removePropertyChangeListener(this);
		hueModel.removePropertyChangeListener(this);
		saturationModel.removePropertyChangeListener(this);
		brightnessModel.removePropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Events caused by this connector's own writes end here.
		if (updating) return;
		try {
			updating = true;
			if (event.getSource() == colorModel) {
				updateFromColor();
				if (ValueModelConnector.suppressCascade == 0) return;
			}
			updateColor();
		}
		finally {
			updating = false;
		}
	}

	protected void updateFromColor() {
		Color value = colorModel.getValue();
		// The array is read as alpha at 0, hue at 1, saturation at 2, brightness at 3.
		float[] ahsb = CezanneColorUtil.colorToAHSB(value, null);
		alphaModel.setValue(ahsb[0]);
		hueModel.setValue(ahsb[1]);
		saturationModel.setValue(ahsb[2]);
		brightnessModel.setValue(ahsb[3]);
	}

	protected void updateColor() {
		boolean directValueMode = ValueModelConnector.suppressCascade != 0;
		float[] ahsb = new float[4];
		Number aValue = alphaModel.getValue();
		// A null component counts as 0; the same holds for the three components below.
		ahsb[0] = aValue == null ? 0.0f : aValue.floatValue();
		Number hValue = hueModel.getValue();
		ahsb[1] = hValue == null ? 0.0f : hValue.floatValue();
		Number sValue = saturationModel.getValue();
		ahsb[2] = sValue == null ? 0.0f : sValue.floatValue();
		Number bValue = brightnessModel.getValue();
		ahsb[3] = bValue == null ? 0.0f : bValue.floatValue();
		// Packs the components into an int and builds the Color with the alpha bits kept, as the
		// true flag requests.
		Color value = new Color(CezanneColorUtil.ahsbToInt(ahsb), true);
		// The rebuilt color goes through adjustColor together with the current color before it is
		// stored.
		Color color = CezanneColorUtil.adjustColor(value, colorModel.getValue());
		colorModel.setValue(color);
		if (directValueMode) ValueHolder.flag++;
	}

}
