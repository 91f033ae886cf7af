/*
 * Wraps a single Boolean, which may be null; it is set once in the constructor and read only
 * through getValue.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.util.integrated.CodeGroup;

@CodeGroup({"cezanne-core"})
public class BooleanHolder {

    protected Boolean value;

    public BooleanHolder(Boolean value) {
        this.value = value;
    }

    public Boolean getValue() {
        return value;
    }
}
