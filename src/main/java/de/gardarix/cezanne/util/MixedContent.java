package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;

/**
 * The mixed content of an XML element: its text pieces and child elements in document order.
 */
@CodeGroup("cezanne-util")
public class MixedContent {

    @XmlMixed
    @XmlAnyElement
    protected List<Object> content = new ArrayList<Object>();


    public List<Object> getContent() {
        return content;
    }


    /**
     * Return the text pieces of the content, joined.
     */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (Object piece : content) {
            if (piece instanceof String) {
                text.append(piece);
            }
        }
        return text.toString();
    }


    @Override
    public String toString() {
        return getText();
    }

}
