/*
 * Wraps one string as a serializable value; equality uses CezanneStrings.isEqual on the texts, and
 * toString returns the text itself.
 */
package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.io.Serializable;

/**
 * A value as the theme gives it, kept as its text.
 */
@CodeGroup("cezanne-util")
public class Value implements Serializable {

    private static final long serialVersionUID = 1L;

    protected final String text;


    public Value(String text) {
        this.text = text;
    }


    public String getText() {
        return text;
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof Value && CezanneStrings.isEqual(text, ((Value) o).text);
    }


    @Override
    public int hashCode() {
        // A null text hashes to 0; equals and hashCode must keep equal texts at equal hashes.
        return text == null ? 0 : text.hashCode();
    }


    @Override
    public String toString() {
        return text;
    }

}
