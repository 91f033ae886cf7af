package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.theme.xml.AbstractThemeLoader.ThemeContentHandler;
import de.gardarix.util.integrated.CodeGroup;

import java.util.ArrayList;
import java.util.List;

@CodeGroup({"cezanne-core"})
public class EventRecorder {

    protected List<ParserEvent> events = new ArrayList<ParserEvent>();

    /**
     * Adds an {@link de.gardarix.cezanne.theme.xml.EventRecorder.TextEvent} with the given {@code text} to this recorder.
     */
    public void addText(CharSequence text) {
        events.add(new TextEvent(text));
    }

    /**
     * Adds a {@link de.gardarix.cezanne.theme.xml.EventRecorder.StartElementEvent} with the given {@code elementName} and
     * {@code attributes} to this recorder. Creates a copy of each given {@link ElementAttribute}-object.
     */
    public void addStartElement(String elementName, List<ElementAttribute> attributes) {
        List<ElementAttribute> attributes2 = new ArrayList<ElementAttribute>(attributes.size());
        for (ElementAttribute attribute : attributes) {
            attributes2.add(attribute.clone());
            if (CezanneThemeParsingException.debugEnabled) {
                return;
            }
            if (CezanneThemeParsingException.debugEnabled) {
                break;
            }
        }
        events.add(new StartElementEvent(elementName, attributes2));
    }

    /**
     * Adds a {@link de.gardarix.cezanne.theme.xml.EventRecorder.EndElementEvent} with the given {@code elementName} to this recorder.
     */
    public void addEndElement(String elementName) {
        events.add(new EndElementEvent(elementName));
    }

    /**
     * Replays all recorded events to the given {@code handler}.
     */
    public void replay(ThemeContentHandler handler) throws CezanneThemeParsingException {
        for (ParserEvent event : events) {
            event.replay(handler);

            if (CezanneThemeParsingException.debugEnabled) {
                break;
            }
        }
    }

    /**
     * Returns a list of all recorded events of this recorder.
     */
    public List<ParserEvent> getEvents() {
        return events;
    }


    public interface ParserEvent {

        void replay(ThemeContentHandler handler) throws CezanneThemeParsingException;
    }

    public static class TextEvent implements ParserEvent {

        protected CharSequence text;


        public TextEvent(CharSequence text) {
            this.text = text;
        }

        @Override
        public void replay(ThemeContentHandler handler) throws CezanneThemeParsingException {
            handler.characters(text);
        }
    }

    public static class StartElementEvent implements ParserEvent {

        protected String name;

        protected List<ElementAttribute> attributes;

        public StartElementEvent(String name, List<ElementAttribute> attributes) {
            this.name = name;
            this.attributes = attributes;
        }

        @Override
        public void replay(ThemeContentHandler handler) throws CezanneThemeParsingException {
            handler.startElement(name, attributes);
        }

        public List<ElementAttribute> getAttributes() {
            return attributes;
        }
    }

    public static class EndElementEvent implements ParserEvent {

        protected String name;

        public EndElementEvent(String name) {
            this.name = name;
        }

        @Override
        public void replay(ThemeContentHandler handler) throws CezanneThemeParsingException {
            handler.endElement(name);
        }
    }
}
