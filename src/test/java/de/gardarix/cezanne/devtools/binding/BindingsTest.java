/*
 * Checks the devtools Bindings helpers. connect keeps two value models in step in both directions,
 * and bind follows a bean property or a button model. The hex format round-trips colors,
 * convertBooleanToSet maps a selection to set membership, and connectColorToAHSB splits a color
 * into four number models. update2 is called where the second model must first take the first
 * model's value.
 */
package de.gardarix.cezanne.devtools.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.devtools.theme.designer.ColorSwatch;

import java.awt.Color;
import java.util.Collections;
import java.util.Set;

import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

class BindingsTest {

	@Test
	void connectorCopiesEachWay() {
		ValueHolder<String> a = new ValueHolder<String>("x");
		ValueHolder<String> b = new ValueHolder<String>();
		// update2 copies a's "x" into b; after that, setting b writes back into a.
		Bindings.connect(a, b).update2();
		assertEquals("x", b.getValue());
		b.setValue("y");
		assertEquals("y", a.getValue());
	}

	@Test
	void beanPropertyModelFollowsTheBean() {
		ColorSwatch swatch = new ColorSwatch(null, true, true);
		ValueHolder<Color> color = new ValueHolder<Color>(Color.RED);
		// The swatch's "color" property is bound by name, so a later setColor on the swatch
		// reaches the holder.
		Bindings.connect(color, Bindings.bind(swatch, "color", Color.class)).update2();
		assertEquals(Color.RED, swatch.getColor());
		swatch.setColor(Color.BLUE);
		assertEquals(Color.BLUE, color.getValue());
	}

	@Test
	void hexFormatRoundTrip() throws Exception {
		// Alpha 0x80 is written in front as #AARRGGBB, and a six-digit string parses to an opaque
		// color.
		assertEquals("#80123456", Bindings.formatColorToHexString().format(new Color(0x80123456, true)));
		assertEquals(new Color(0x123456), Bindings.formatColorToHexString().parseObject("#123456"));
	}

	@Test
	void checkBoxAddsItsItemToTheSet() {
		JToggleButton button = new JToggleButton();
		ValueHolder<Set<String>> set = new ValueHolder<Set<String>>(Collections.<String> emptySet());
		// Selecting the button adds "Color" to the set in the holder, which starts empty; no
		// update2 call is needed here.
		Bindings.connect(set, Bindings.convertBooleanToSet(Bindings.bind(button.getModel()), "Color"));
		button.setSelected(true);
		assertTrue(set.getValue().contains("Color"));
	}

	@Test
	void convertingModelWithoutSourceKeepsItsOwnValue() {
		// With a null source, the model starts with an empty set and keeps whatever value it is
		// given.
		ConvertingValueModel<Boolean, Set<String>> model = Bindings.convertBooleanToSet(null, "Color");
		assertEquals(Collections.emptySet(), model.getValue());
		model.setValue(Collections.singleton("Color"));
		assertEquals(Collections.singleton("Color"), model.getValue());
	}

	@Test
	void colorComponentsLandInTheirModels() {
		ValueHolder<Color> color = new ValueHolder<Color>(Color.getHSBColor(0.25f, 0.5f, 0.75f));
		ValueHolder<Number> alpha = new ValueHolder<Number>(), hue = new ValueHolder<Number>();
		ValueHolder<Number> saturation = new ValueHolder<Number>(), brightness = new ValueHolder<Number>();
		Bindings.connectColorToAHSB(color, alpha, hue, saturation, brightness);
		// getHSBColor makes an opaque color, so alpha reads 1, and hue and saturation come back
		// close to 0.25 and 0.5.
		assertEquals(1f, alpha.getValue().floatValue(), 0.01f);
		assertEquals(0.25f, hue.getValue().floatValue(), 0.01f);
		assertEquals(0.5f, saturation.getValue().floatValue(), 0.01f);
		brightness.setValue(1f);
		// Raising the brightness model writes back into the color; the last argument allows a
		// small difference in the packed value.
		assertEquals(Color.getHSBColor(0.25f, 0.5f, 1f).getRGB(), color.getValue().getRGB(), 0x030303);
	}
}
