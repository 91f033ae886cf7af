/*
 * Base for the parsers of a single theme XML element, each registered as its own service provider
 * under its element name. A parse has two entry points. The attribute form of parse checks the id
 * and parent rules, then hands off to parseWithAttributes. parseChecked checks the children rule,
 * then hands off to parseContent. The four-argument parse goes to resolve. The error helpers build
 * CezanneThemeParsingException texts around getDescription, and createChildService loads and
 * configures a service object from the attributes.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.CezanneThemeServiceObject;
import de.gardarix.cezanne.LocalizedStringMap;
import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.service.ServiceProvider;
import de.gardarix.util.integrated.CodeGroup;

import java.util.List;

/**
 * Abstract base class providing simple parameter check methods.
 */
@CodeGroup({"cezanne-core"})
public abstract class ThemeElement<T> implements ServiceProvider<ThemeElement<T>> {

    /**
     * Name of the XML element to parse
     */
    protected String elementId;

    // When true, the attribute form of parse fails if the id is null.
    protected boolean idRequired;

    // When false, the attribute form of parse fails whenever a non-null parent value is passed, so
    // only elements with this set can build on an existing value.
    protected boolean optionalValue;

    // Set from the constructor's hasAttributes argument; when false, parseChecked fails on any
    // non-empty children list.
    protected boolean acceptsAttributes;

    public static boolean controlFlag;

    /**
     * Encoded message texts, decoded on class initialization.
     */
    private static final String[] MESSAGES = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    });

    public ThemeElement(String elementId, boolean idRequired, boolean optionalValue, boolean hasAttributes) {
        this.elementId = elementId;
        this.idRequired = idRequired;
        this.optionalValue = optionalValue;
        this.acceptsAttributes = hasAttributes;
    }

    /**
     * XORs every character of the given texts with a repeating key.
     */
    private static String[] decode(String[] encoded) {
        int[] key = {40, 4, 8, 77, 123};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    public String getID() {
        return elementId;
    }

    @Override
    public int getPriority() {
        return 2000;
    }

    @Override
    public ThemeElement<T> getInstance() {
        // The element is its own service instance, and isAvailable below is always true, so every
        // registered element can be found.
        return this;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    public boolean isContainer() {
        return false;
    }

    // Defaults to the element name; every error text built in this class embeds it, so overriding
    // it changes all of those messages.
    public String getDescription() {
        return elementId;
    }

    /**
     * Processes the given XML data.
     */
    public T parse(CezanneThemeParserHandler handler, String name, CezanneId id, T parent, List<ElementAttribute> attributes)
            throws CezanneThemeParsingException {
        // The id check runs before the parent check, so an element that fails both reports the
        // missing id.
        if (idRequired && id == null) {
            throw new CezanneThemeParsingException(MESSAGES[4] + getDescription() + MESSAGES[3]);
        }
        if (!optionalValue && parent != null) {
            throw new CezanneThemeParsingException(MESSAGES[4] + getDescription() + MESSAGES[5]);
        }
        // Reached only when both checks pass.
        return parseWithAttributes(handler, name, id, parent, attributes);
    }

    public T parse(CezanneThemeParserHandler handler, String name, CezanneId id, T parent)
            throws CezanneThemeParsingException {
        return resolve(handler, name, id, parent);
    }

    protected T resolve(CezanneThemeParserHandler handler, String name, CezanneId id, T parent)
            throws CezanneThemeParsingException {
        // Returns the parent unchanged, so a subclass that does not override resolve passes the
        // existing value straight through.
        return parent;
    }

    protected abstract T parseWithAttributes(CezanneThemeParserHandler handler, String name, CezanneId id, T parent,
                                             List<ElementAttribute> attributes) throws CezanneThemeParsingException;

    public T parseChecked(CezanneThemeParserHandler handler, String name, CezanneId id, T parent, List<Object> children)
            throws CezanneThemeParsingException {
        if (!acceptsAttributes) {
            // An empty children list is accepted even when children are not allowed.
            if (children.size() > 0) {
                throw new CezanneThemeParsingException(MESSAGES[4] + getDescription() + MESSAGES[15]);
            }
        }
        return parseContent(handler, name, id, parent, children);
    }

    protected abstract T parseContent(CezanneThemeParserHandler handler, String name, CezanneId id, T parent, List<Object> children)
            throws CezanneThemeParsingException;


    /**
     * Creates a new {@link CezanneThemeParsingException} for the given attribute.
     */
    protected CezanneThemeParsingException attributeError(ElementAttribute attribute)
            throws CezanneThemeParsingException {
        // The error helpers return the exception instead of throwing it, so callers must write
        // throw themselves.
        return new CezanneThemeParsingException(MESSAGES[6] + attribute.getName() + MESSAGES[0] +
                getDescription() + MESSAGES[7]);
    }

    /**
     * Creates a new {@link CezanneThemeParsingException} for the attribute with the given value.
     */
    protected CezanneThemeParsingException valueError(Object newValue) throws CezanneThemeParsingException {
        return new CezanneThemeParsingException(MESSAGES[8] + newValue + MESSAGES[0] +
                getDescription() + MESSAGES[7]);
    }

    /**
     * Creates a new {@link de.gardarix.cezanne.theme.xml.CezanneThemeParsingException} for the given attribute with the name
     * and value of the given attribute.
     */
    protected CezanneThemeParsingException attributeError2(ElementAttribute attribute)
            throws CezanneThemeParsingException {
        // Same as attributeError(attribute, null): the message carries the attribute's name and
        // value, with no cause.
        return attributeError(attribute, null);
    }

    /**
     * Creates a new {@link CezanneThemeParsingException} with the given cause for the given attribute.
     */
    protected CezanneThemeParsingException attributeError(ElementAttribute attribute, Exception underlyingException)
            throws CezanneThemeParsingException {
        // Both attribute variants end in the three-argument valueError, which puts value, name and
        // description into one message.
        return valueError(attribute.getName(), attribute.getValue(), underlyingException);
    }

    /**
     * Creates a new {@link de.gardarix.cezanne.theme.xml.CezanneThemeParsingException} for the attribute with the given name and value.
     */
    protected CezanneThemeParsingException valueError(String name, Object newValue) throws CezanneThemeParsingException {
        return valueError(name, newValue, null);
    }

    /**
     * Creates a new {@link de.gardarix.cezanne.theme.xml.CezanneThemeParsingException} for the given attribute with the given cause.
     */
    protected CezanneThemeParsingException valueError(String attributeName, Object value, Exception underlyingException)
            throws CezanneThemeParsingException {
        return new CezanneThemeParsingException(MESSAGES[10] + value +
                MESSAGES[9] + attributeName + MESSAGES[0] +
                getDescription() + MESSAGES[7], underlyingException);
    }

    /**
     * Checks whether the given {@code value} equals {@code null}. If so, throws a
     * {@link de.gardarix.cezanne.theme.xml.CezanneThemeParsingException} for the given {@code name}.
     */
    @SuppressWarnings({"ThrowableInstanceNeverThrown"})
    protected <S> S requireValue(String name, S value) throws CezanneThemeParsingException {
        // Returns the value unchanged when it is present, so the check can wrap an expression
        // inline.
        if (value == null) {
            throw new CezanneThemeParsingException(MESSAGES[2] + name + MESSAGES[0] +
                    getDescription() + MESSAGES[1]);
        }
        return value;
    }

    @SuppressWarnings({"unchecked"})
    protected <S extends CezanneThemeServiceObject<S>> S createChildService(CezanneThemeParserHandler handler,
                                                                            S parent, List<ElementAttribute> attributes,
                                                                            Class<S> type,
                                                                            String defaultName)
            throws CezanneThemeParsingException {
        LocalizedStringMap parameters = handler.createAttributes(attributes);
        // The service name is read from the attributes under a fixed key, falling back to
        // defaultName when that key is absent.
        String name = parameters.removeOrDefault(MESSAGES[14], defaultName);
        CezanneThemeServiceObject<S> serviceObject = CezanneServiceLocator.loadService(type, name);
        // A missing service raises IllegalArgumentException, not a parsing exception, because this
        // check sits outside the try block below.
        if (serviceObject == null) {
            throw new IllegalArgumentException(MESSAGES[13] + type + MESSAGES[12] + name + MESSAGES[7]);
        }
        try {
            S result = serviceObject.getInstance();
            // The parent is set before the parameters, and the map is checked for emptiness only
            // after setParameters has had it.
            result.setParent(parent);
            result.setParameters(parameters);
            parameters.assertEmpty();
            return result;
        } catch (Exception e) {
            // Any exception from creating or configuring the instance, including the emptiness
            // check, is wrapped together with the service class name and the requested name.
            throw new CezanneThemeParsingException(MESSAGES[11] + serviceObject.getClass().getSimpleName() +
                    MESSAGES[12] + name + MESSAGES[7],
                    e);
        }
    }
}
