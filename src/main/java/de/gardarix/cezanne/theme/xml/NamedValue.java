/*
 * Associates a name, exposed through the NamedItem interface, with an arbitrary value; only the
 * value can change after construction, through setValue.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.util.log.NamedItem;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup({"cezanne-core"})
public class NamedValue implements NamedItem {

    protected String name;

    protected Object value;


    public NamedValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
