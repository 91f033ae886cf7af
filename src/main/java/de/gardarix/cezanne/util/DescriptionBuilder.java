package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.util.Arrays;

/**
 * Builds the description of an object for its toString(): the simple class name followed by
 * name=value pairs in brackets.
 */
@CodeGroup("cezanne-util")
public class DescriptionBuilder {

    protected final StringBuilder text = new StringBuilder();

    protected boolean empty = true;


    /**
     * @param owner The described object.
     */
    public DescriptionBuilder(Object owner) {
        text.append(owner.getClass().getSimpleName());
    }


    /**
     * Add a named value.
     *
     * @return This builder.
     */
    public DescriptionBuilder append(String name, Object value) {
        text.append(empty ? '[' : ',').append(name).append('=');
        text.append(value instanceof Object[] ? Arrays.deepToString((Object[]) value) : String.valueOf(value));
        empty = false;
        return this;
    }


    @Override
    public String toString() {
        return empty ? text.toString() : text + "]";
    }

}
