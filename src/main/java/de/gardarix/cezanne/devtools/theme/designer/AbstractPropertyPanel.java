package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.cezanne.devtools.binding.BeanAdapter;
import de.gardarix.cezanne.devtools.binding.Bindings;
import de.gardarix.cezanne.devtools.binding.ValueHolder;
import de.gardarix.cezanne.devtools.binding.ValueModel;
import de.gardarix.cezanne.devtools.util.SelectAllOnFocus;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Cursor;
import java.text.Format;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;

/**
 * Provides facilities to edit the value properties of {@link ValueModel}s that
 * contain some value PROPERTY and to manipulate all aspects of this value in
 * a reasonable fashion.
 */
@CodeGroup("cezanne-devtools")
public abstract class AbstractPropertyPanel<PROPERTY> extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Predefined hand cursor available to subclasses.
	 */
	protected static final Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

	/**
	 * Obfuscated property names, decoded on class initialization.
	 */
	private static final String[] strings = {
			decode(""), decode("")
	};


	/**
	 * Determines the value which is edited in this panel.
	 * This holder will contain a {@link ValueModel} which is setup as data source
	 * all editor components in this panel.
	 *
	 * @see #setModel(ValueModel)
	 */
	protected BeanAdapter<ValueModel<PROPERTY>> modelHolder;

	/**
	 * A holder that can control the enabled state of all bound components manually
	 * (not derived from the underlying value of the <code>AbstractPropertyPanel</code>), e.g. the value to edit is
	 * normally present but not avaliable at this very moment.
	 */
	protected ValueModel<Boolean> enabledModel;


	/**
	 * Creates a new <code>AbstractPropertyPanel</code>.
	 */
	public AbstractPropertyPanel()
	{
		init();
	}

	protected void init()
	{
		modelHolder = new BeanAdapter<ValueModel<PROPERTY>>();
		enabledModel = new ValueHolder<Boolean>(true);

		setupLayout();
	}


	/**
	 * Sets the model which is used to edit the values in this panel.
	 *
	 * @param model the model used as input for this editor panel
	 */
	public void setModel(ValueModel<PROPERTY> model)
	{
		modelHolder.setBean(model);
	}

	/**
	 * Configures the panel with all its appearance and controls regarding the current property to edit in this panel.
	 * <p>
	 * <code>AbstractPropertyPanel</code> is itself a {@link JPanel} to hold all necessary components and
	 * set the positions in a general fashion.
	 * The layout for this panel is set to vertical {@link BoxLayout}.
	 */
	protected void setupLayout()
	{
		setOpaque(false);
		setBorder(new EmptyBorder(1, 1, 1, 1));
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
	}

	/**
	 * Utility method to add a text field object that is connected to <code>model</code>.
	 * The desired number of columns for the text field must be given as <code>columns</code>.
	 * If <code>format</code> is not <code>null</code>, this format will be used to format
	 * the textfield's value.
	 *
	 * @param component the component to add the text field to
	 * @param model   the data model to use
	 * @param columns the number of columns the text field shall use
	 * @param format  the format used to operate on the value, <code>null</code> if default format shall be applied
	 */
	protected <T> JFormattedTextField addTextField(JComponent component, ValueModel<T> model, int columns, Format format)
	{
		JFormattedTextField field = (format == null ? new JFormattedTextField() : new JFormattedTextField(format));
		component.add(field);
		field.setColumns(columns);
		SelectAllOnFocus.install(field);
		Bindings.connect(model, Bindings.bind(field)).update2();
		Bindings.connect(enabledModel, Bindings.bind(field, strings[1], Boolean.class)).update2();

		return field;
	}

	/**
	 * Creates a slider bound to <code>model</code> and adds it, preceded by an optional caption
	 * and followed by a text field for the same value, to the passed component.
	 * The value range of the model is mapped to [<code>minimum</code>, <code>maximum</code>].
	 *
	 * @param component the parent component to add the slider
	 * @param model   the model edited by the slider
	 * @param caption the label text shown before the slider, <code>null</code> for none
	 * @param format  the format used when displaying the slider value
	 * @param minimum the minimum value for the slider
	 * @param maximum the maximum value for the slider
	 */
	protected JSlider addSlider(JComponent component, ValueModel<Number> model, String caption, Format format, double minimum,
		double maximum)
	{
		if (caption != null)
		{
			component.add(new JLabel(caption));
		}
		JSlider slider = new JSlider(0, 1000, 0);
		component.add(slider);

		Bindings.connect(model, Bindings.bind(slider.getModel(), minimum, maximum)).update2();
		Bindings.connect(enabledModel, Bindings.bind(slider, strings[0], Boolean.class)).update2();
		addTextField(component, model, 6, format);

		return slider;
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
					mask = 125;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 20;
					break;
				default:
					mask = 70;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
