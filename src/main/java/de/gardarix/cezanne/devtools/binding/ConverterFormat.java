/*
 * Adapts a ValueConverter whose target is String to java.text.Format. Formatting runs convert and
 * parsing runs convertBack, and both pass null for the value the converter would otherwise compare
 * against.
 */
package de.gardarix.cezanne.devtools.binding;

import de.gardarix.util.integrated.CodeGroup;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

@CodeGroup ( "cezanne-devtools" )
public class ConverterFormat extends Format {
    private static final long serialVersionUID = 1L;
    protected ValueConverter<?, String> converter;

    public ConverterFormat(final ValueConverter<?, String> converter) {
        this.converter = converter;
    }

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        return toAppendTo.append(convertValue(converter, obj));
    }

    protected <T> String convertValue(final ValueConverter<T, String> converter, final Object obj) {
        // The unchecked cast lets any object reach the converter; a wrong type fails inside
        // convert, not here.
        return converter.convert((T) obj, null);
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        final Object o = converter.convertBack(null, source);
        // The whole input is marked as consumed whatever the converter returned, and the
        // FieldPosition in format is never updated.
        pos.setIndex(source.length());
        return o;
    }
}
