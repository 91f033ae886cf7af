/*
 * Static factory methods that each build one adapter, converting model, connector, format or
 * action binding and return it. The convert helpers all go through convert(model, converter), so
 * each of them yields a ConvertingValueModel that is already listening to its source model and has
 * computed its first target value. The class also holds the flag that BeanAdapter reads and a
 * property name used by the single-model connectObserver overload.
 */
package de.gardarix.cezanne.devtools.binding;

import de.gardarix.cezanne.devtools.binding.adapt.BoundedRangeModelAdapter;
import de.gardarix.cezanne.devtools.binding.adapt.ButtonModelAdapter;
import de.gardarix.cezanne.devtools.binding.adapt.DocumentAdapter;
import de.gardarix.cezanne.devtools.binding.adapt.FormattedTextFieldAdapter;
import de.gardarix.cezanne.devtools.binding.connect.ColorHsbaConnector;
import de.gardarix.cezanne.devtools.binding.connect.ObserverConnector;
import de.gardarix.cezanne.devtools.binding.connect.ValueModelConnector;
import de.gardarix.cezanne.devtools.binding.convert.BooleanToSetConverter;
import de.gardarix.cezanne.devtools.binding.convert.ColorHexConverter;
import de.gardarix.cezanne.devtools.binding.convert.NullConverter;
import de.gardarix.cezanne.devtools.binding.convert.ReverseConverter;
import de.gardarix.cezanne.devtools.binding.convert.ToBooleanConverter;
import de.gardarix.cezanne.devtools.binding.convert.ToUIResourceConverter;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.Set;

import javax.swing.BoundedRangeModel;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JFormattedTextField;
import javax.swing.text.Document;

/**
 * A shortcut to the binding utilities.
 */
@PrivateAPI
@CodeGroup ( "cezanne-devtools" )
public class Bindings {
    // BeanAdapter reads this value. While it is 0, a model event stops after the bean listener is
    // moved and the unnamed change is fired. While it is nonzero, the event also goes on to the
    // check for events coming from the bean.
    public static int flag;
    static {
        // decodes the obfuscated property name
        final char[] ca = "".toCharArray();
        // Each character is XORed with one of five key values chosen by its index modulo 5, so the
        // pattern repeats every five characters.
        for (int l = 0; l < ca.length; l += 1) {
            ca[l] = (char) (ca[l] ^ (0 == (l % 5) ? 23 : 1 == (l % 5) ? 20 : 2 == (l % 5) ? 18 : 3 == (l % 5) ? 89 : 71));
        }
        // Assigning the final field here is legal even though its declaration appears further
        // down, because a static initializer may assign a field declared later in the class.
        propertyName = new String(ca).intern();
    }

    /**
     * Creates a Bean property adapter for the given bean and property name.
     * @param bean the bean
     * @param propertyName the property name
     * @param <BEAN> the bean type
     * @param <PROPERTY> the property type
     * @param type the property type
     * @return the beanadapter
     */
    @PrivateAPI
    public static <BEAN, PROPERTY> BeanPropertyModel<BEAN, PROPERTY> bind(final BEAN bean, final String propertyName, final Class<PROPERTY> type) {
        // The type argument only fixes PROPERTY for the caller's generic inference and is not
        // passed on to the model.
        return new BeanPropertyModel<BEAN, PROPERTY>(bean, propertyName);
    }

    @PrivateAPI
    public static ButtonModelAdapter bind(final ButtonModel model) {
        return new ButtonModelAdapter(model);
    }

    @PrivateAPI
    public static BoundedRangeModelAdapter bind(final BoundedRangeModel model) {
        return new BoundedRangeModelAdapter(model);
    }

    @PrivateAPI
    public static BoundedRangeModelAdapter bind(final BoundedRangeModel model, final double min, final double max) {
        // The min and max doubles go to the adapter unchanged; this method does not check that min
        // is below max.
        return new BoundedRangeModelAdapter(model, min, max);
    }

    @PrivateAPI
    public static DocumentAdapter bind(final Document document) {
        return new DocumentAdapter(document);
    }

    @PrivateAPI
    public static <PROPERTY> FormattedTextFieldAdapter<PROPERTY> bind(final JFormattedTextField field) {
        // PROPERTY is inferred from the call site, and the field itself is not typed by it.
        return new FormattedTextFieldAdapter<PROPERTY>(field);
    }

    @PrivateAPI
    public static <SOURCE, TARGET> ConvertingValueModel<SOURCE, TARGET> convert(final ValueModel<SOURCE> model, final ValueConverter<SOURCE, TARGET> converter) {
        // Building the model registers it as a listener on a non-null source. Call release on the
        // result to unhook it.
        return new ConvertingValueModel<SOURCE, TARGET>(model, converter);
    }

    /**
     * Creates a converter which converts a boolean model into a set model.
     * @param <TARGET> the item type
     * @param model the boolean model
     * @param item the value to add or remove from the set
     * @return the set model
     */
    @PrivateAPI
    public static <TARGET> ConvertingValueModel<Boolean, Set<TARGET>> convertBooleanToSet(final ValueModel<Boolean> model, final TARGET item) {
        // The item is the single element that the converter puts into the set or removes from it.
        return convert(model, new BooleanToSetConverter<TARGET>(item));
    }

    @PrivateAPI
    public static <SOURCE> ConvertingValueModel<SOURCE, Boolean> convertToBoolean(final ValueModel<SOURCE> source, final SOURCE trueValue, final SOURCE falseValue, final boolean useFalse) {
        // trueValue, falseValue and useFalse go to the converter unchanged.
        return convert(source, new ToBooleanConverter<SOURCE>(trueValue, falseValue, useFalse));
    }

    @PrivateAPI
    public static <SOURCE> ConvertingValueModel<SOURCE, SOURCE> convertToNonUIResource(final ValueModel<SOURCE> model) {
        // A ToUIResourceConverter is wrapped in a ReverseConverter, and source and target keep the
        // same type.
        return convert(model, new ReverseConverter<SOURCE, SOURCE>(new ToUIResourceConverter<SOURCE>()));
    }

    @PrivateAPI
    public static <SOURCE> ConvertingValueModel<SOURCE, SOURCE> convertNull(final ValueModel<SOURCE> model, final SOURCE nonNullValue) {
        return convert(model, new NullConverter<SOURCE>(nonNullValue));
    }

    @PrivateAPI
    public static <T> ValueModelConnector<T> connect(final ValueModel<T> source, final ValueModel<T> target) {
        return new ValueModelConnector<T>(source, target);
    }

    @PrivateAPI
    public static <PROPERTY> ObserverConnector<ValueModel<PROPERTY>, PROPERTY> connectObserver(final ValueModel<PROPERTY> model, final PropertyChangeListener listener) {
        // Observes the value model itself under the class-wide property name, the same one that
        // ValueHolder's static initializer uses for its own events.
        return connectObserver(model, propertyName, listener);
    }

    @PrivateAPI
    public static <BEAN, PROPERTY> ObserverConnector<BEAN, PROPERTY> connectObserver(final BEAN bean, final String propertyName, final PropertyChangeListener listener) {
        // Here the parameter propertyName hides the static field of the same name, so the caller's
        // name is used.
        return new ObserverConnector<BEAN, PROPERTY>(bean, propertyName, listener);
    }

    @PrivateAPI
    public static ColorHsbaConnector connectColorToAHSB(
            final ValueModel<Color> color, final ValueModel<Number> alpha,
            final ValueModel<Number> hue, final ValueModel<Number> saturation,
            final ValueModel<Number> brightness) {
        // The five models are handed over in the order color, alpha, hue, saturation, brightness.
        return new ColorHsbaConnector(color, alpha, hue, saturation,
                brightness);
    }

    // Assigned in the static initializer above and used only by the two-argument connectObserver.
    private static final String propertyName;
    @PrivateAPI
    public static ConverterFormat formatColorToHexString() {
        // Each call returns a new format backed by a new converter.
        return new ConverterFormat(new ColorHexConverter());
    }

    @PrivateAPI
    public static ActionBinding bindAction(final String actionCommand, final Icon icon, final String text, final Object bean, final String methodName, final Object... arguments) {
        return new ActionBinding(actionCommand, icon, text, bean, methodName, arguments);
    }
}
