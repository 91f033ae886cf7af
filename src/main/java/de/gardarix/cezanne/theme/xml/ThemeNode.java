package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.CezanneStyle;
import de.gardarix.cezanne.util.SafeCezanneIdHashMap;
import de.gardarix.util.integrated.CodeGroup;

import java.util.Iterator;

/**
 * The ThemeNode is the representation of a node in the XML theme document.
 * It consists of the node's ID and a temporary ID under which the node's content is registered
 * first. In addition, it holds a recorder of the parser events of the node's content, which are
 * replayed when the node is registered.
 */
@CodeGroup("cezanne-core")
public class ThemeNode {

    /** This is the ID of the theme document node. */
    protected CezanneId id;

    /** The temporary id under which the replayed content is registered. */
    protected CezanneId mappingId;

    /**
     * This is the recorder for the theme document node. It keeps the XML/SAX events (i.e.
     * startElement(), endElement(), characters()) of the node's content for a later replay.
     */
    protected EventRecorder contents;

    /** Per default is the attribute not added. */
    protected boolean attributeAdded;

    /**
     * Creates an empty instance.
     * @param id the ID of this node
     */
    public ThemeNode(CezanneId id) {
        this.id = id;
        this.mappingId = CezanneId.get(null, TEXTS[2] + this.id.asString());
        this.contents = new EventRecorder();
    }

    /** Encoded texts used by this class. */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode("")
    };

    /**
     * Decodes one of the encoded texts of this class.
     * @param encoded the encoded text
     * @return the decoded, interned text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Returns the id of this node.
     * @return the id of this ThemeNode
     */
    public CezanneId getId() {
        return this.id;
    }

    /**
     * This returns this ThemeNode's recorder containing all events that have been received while
     * reading the document content.
     * @return the recorder containing all XML/SAX events
     */
    public EventRecorder getContents() {
        return this.contents;
    }

    /**
     * Registers this node: adds the temporary id as attribute to the first recorded start element,
     * replays the recorded content to the parser handler and then registers the resulting element
     * under this node's id.
     * @param handler the theme parser handler that is notified of the content
     * @throws CezanneThemeParsingException in case an error occurs while replaying the events
     */
    public void register(CezanneThemeParserHandler handler) throws CezanneThemeParsingException {
        boolean debug = CezanneThemeParsingException.debugEnabled;
        if (!this.attributeAdded) {
            boolean found = false;
            // Search for the first start element
            Iterator<?> events = this.contents.getEvents().iterator();
            while (events.hasNext()) {
                EventRecorder.ParserEvent event = (EventRecorder.ParserEvent) events.next();
                found = event instanceof EventRecorder.StartElementEvent;
                if (found && !debug) {
                    EventRecorder.StartElementEvent startEvent = (EventRecorder.StartElementEvent) event;
                    startEvent.getAttributes().add(
                            new ElementAttribute(TEXTS[1], this.mappingId.asString()));
                    this.attributeAdded = true;
                }
                if (found || debug) {
                    break;
                }
            }
            if (!found) {
                throw new CezanneThemeParsingException(TEXTS[0]);
            }
        }

        this.contents.replay(handler);

        IdValuePair lastPopped = handler.getElementStack().popElement();
        IdValuePair replacement = new IdValuePair(this.id, lastPopped.getValue());
        Object value = replacement.getValue();

        if (value instanceof CezanneStyle) {
            ((CezanneStyle) value).setId(this.id);
        }

        // Registration under the final id.
        handler.getElementStack().addElement(replacement);
        SafeCezanneIdHashMap mapping = handler.getTheme().getMapping();
        Object object = mapping.removeId(this.mappingId);
        mapping.put(this.id, object);
    }
}
