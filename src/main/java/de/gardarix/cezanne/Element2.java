package de.gardarix.cezanne;

import java.util.HashMap;
import java.util.Map;

/**
 * A message on a {@link Topic} of a {@link Connection}: a type, a name, the channel it
 * belongs to, an id that answers a request, properties and a block of data.
 */
public class Element2 {

    protected String type;
    protected String name;
    protected String channel;
    protected String id;
    protected Map<String, String> properties = new HashMap<>();
    protected byte[] data = new byte[0];

    public Element2(String type) {
        this.type = type;
    }

    public Element2(String type, byte[] buffer, int offset, int length) {
        this(type);
        data = new byte[length];
        System.arraycopy(buffer, offset, data, 0, length);
    }

    /**
     * Creates a message that carries a command in its name.
     */
    public static Element2 create(String name) {
        Element2 element = new Element2(null);
        element.setName(name);
        return element;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public byte[] getData() {
        return data;
    }
}
