package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.cezanne.devtools.binding.Bindings;
import de.gardarix.cezanne.devtools.binding.ValueHolder;
import de.gardarix.cezanne.devtools.util.LineLayout;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A component that can be used to edit some color properties via a color swatch, a hex text field
 * and sliders for hue, saturation, brightness and alpha.
 */
@CodeGroup("cezanne-devtools")
public class ColorEditorPanel extends AbstractPropertyPanel<Color>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Obfuscated property names and texts, decoded on class initialization.
	 */
	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
	};

	@Override
	protected void setupLayout()
	{
		super.setupLayout();

		JPanel panel = new JPanel(new LineLayout().setAlignment(0));
		add(panel);
		panel.setOpaque(false);
		panel.add(new JLabel(strings[2]));

		/*
		 * draws and holds the currently selected color
		 */
		ColorSwatch swatch = new ColorSwatch(null, true, true);
		panel.add(swatch);
		Bindings.connect(Bindings.bind(modelHolder, strings[5], Color.class), Bindings.bind(swatch, strings[6], Color.class)).update2();
		Bindings.connect(enabledModel, Bindings.bind(swatch, strings[0], Boolean.class)).update2();

		addTextField(panel, Bindings.bind(modelHolder, strings[5], Color.class), 10, Bindings.formatColorToHexString()).setToolTipText(
			strings[3]);
		panel.add(LineLayout.createEOL());

		/*
		 * sliders for hue, saturation, brightness and alpha
		 */
		DecimalFormat axisFormat = new DecimalFormat(strings[8]);
		ValueHolder<Number> hueModel = new ValueHolder<Number>();
		addSlider(panel, hueModel, strings[1], axisFormat, 0.0, 1.0);
		panel.add(LineLayout.createEOL());
		ValueHolder<Number> saturationModel = new ValueHolder<Number>();
		addSlider(panel, saturationModel, strings[9], axisFormat, 0.0, 1.0);
		panel.add(LineLayout.createEOL());
		ValueHolder<Number> brightnessModel = new ValueHolder<Number>();
		addSlider(panel, brightnessModel, strings[4], axisFormat, 0.0, 1.0);
		panel.add(LineLayout.createEOL());


		ValueHolder<Number> alphaModel = new ValueHolder<Number>();
		addSlider(panel, alphaModel, strings[7], axisFormat, 0.0, 1.0);
		panel.add(LineLayout.createEOL());

		Bindings.connectColorToAHSB(Bindings.bind(modelHolder, strings[5], Color.class), alphaModel, hueModel,
			saturationModel, brightnessModel);
	}

	/**
	 * Reverses the character-wise XOR encoding of an obfuscated string.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 107;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 93;
					break;
				default:
					mask = 6;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
