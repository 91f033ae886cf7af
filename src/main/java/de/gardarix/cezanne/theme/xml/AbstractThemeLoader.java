package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.cezanne.theme.DefaultThemeLoader;
import de.gardarix.cezanne.theme.CezanneThemeLoadingException;
import de.gardarix.cezanne.theme.CezanneThemeLocator;
import de.gardarix.cezanne.theme.ThemeLoader;
import de.gardarix.cezanne.theme.ThemeOptions;
import de.gardarix.cezanne.util.ResourceLocator;
import de.gardarix.util.integrated.CodeGroup;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.xml.sax.InputSource;
import org.xml.sax.Locator;

/**
 * This class reads and parses a theme from a xml file.
 */
@CodeGroup("cezanne-core")
public abstract class AbstractThemeLoader implements ThemeLoader {

    /**
     * This interfaces declares the callback methods that will be called when parsing an XML file.
     */
    public interface ThemeContentHandler {

        /**
         * Gives the handler the locator that tracks the parser's position within the document.
         * @param locator a <code>Locator</code> object to track the parser's position within the
         * XML document
         */
        public void setDocumentLocator(Locator locator);

        /**
         * Is called at the beginning of each XML element.
         * @param name the name of the tag
         * @param attributes the element attributes
         * @throws CezanneThemeParsingException whenever an error encountered
         */
        public void startElement(String name, List<ElementAttribute> attributes)
            throws CezanneThemeParsingException;

        /**
         * Is called at the end of each XML element.
         * @param name the name of the tag
         * @throws CezanneThemeParsingException whenever an error encountered
         */
        public void endElement(String name) throws CezanneThemeParsingException;

        /**
         * Is called for some (but not necessarily all) of the contents of the XML element, in the
         * order they appear in the document, interspersed with other methods called by this
         * interface, e.g. {@link #startElement(String, List)} or {@link #endElement(String)}.
         * @param sequence the element contents
         * @throws CezanneThemeParsingException whenever an error encountered
         */
        public void characters(CharSequence sequence) throws CezanneThemeParsingException;
    }

    /**
     * A parser that sends the events of a theme document to a {@link ThemeContentHandler}.
     */
    public interface XmlParser {

        /**
         * Parses the theme file.
         * @param source the theme xml file
         * @param handler the handler to send SAX events to
         * @throws CezanneThemeParsingException if for some reason the input source could not be
         * parsed
         */
        public void parse(InputSource source, ThemeContentHandler handler)
            throws CezanneThemeParsingException;
    }

    /** The theme object whose theme data is to load. */
    protected CezanneTheme theme;

    /** The theme parsing handler this loader should behave to. */
    protected CezanneThemeParserHandler parserHandler;

    /** The input source that points to the XML file containing the Theme-data. */
    protected InputSource inputSource;

    /** Encoded texts used in the messages of this class. */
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
                    key = 18;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    public CezanneTheme loadTheme(CezanneThemeLocator locator, ThemeOptions options)
        throws CezanneThemeLoadingException {

        CezanneTheme theme = new CezanneTheme(locator, options);

        // A new handler collects the theme elements of each load.
        CezanneThemeParserHandler handler = this.createHandler();

        handler.initialize(this, theme);

        this.parse(theme, handler);
        return theme;
    }

    /**
     * Parses the content of the theme with the specified theme parser handler.
     * @param theme the theme to load
     * @param handler the handler to collect the style infos
     * @throws CezanneThemeLoadingException in case of parsing errors
     */
    public void parse(CezanneTheme theme, CezanneThemeParserHandler handler)
        throws CezanneThemeLoadingException {
        this.theme = theme;
        this.parserHandler = handler;

        try {
            this.doParse();
        } catch (CezanneThemeParsingException exc) {
            throw exc.toLoadingException();
        } finally {
            this.theme = null;
            this.parserHandler = null;
        }
    }

    /**
     * Creates the documents theme parser handler.
     * @return the documents theme parser handler
     */
    protected CezanneThemeParserHandler createHandler() {
        return CezanneServiceLocator.loadService(CezanneThemeParserHandler.class);
    }

    /**
     * Parses the theme xml file. Cares about opening and closing the stream to the theme file
     * @throws CezanneThemeParsingException whenever an error while parsing occurred. The exception
     * must be of type <code>CezanneThemeParsingException</code> in order to offer detailed
     * information about the error place.
     */
    public void doParse() throws CezanneThemeParsingException {
        try {
            this.openThemeStream();

            this.createParser().parse(this.inputSource, this.parserHandler);
        } catch (Exception exc) {
            // Cares, that the exception is of type CezanneThemeParsingException
            CezanneThemeParsingException parsingException = null;
            if (exc instanceof CezanneThemeParsingException) {
                parsingException = (CezanneThemeParsingException) exc;
            } else {
                parsingException = new CezanneThemeParsingException(TEXTS[2], exc);
            }
            parsingException.setLocator(this.parserHandler.getLocator());
            List<IdValuePair> elements = this.parserHandler.getElementStack().collectElements();
            parsingException.setEntries(elements);

            throw parsingException;
        } finally {
            this.closeStream();
        }
    }

    /**
     * Opens the stream to the theme file.
     * @throws IOException if the stream cannot be opened
     */
    protected void openThemeStream() throws IOException {
        ResourceLocator themeFile = this.theme.getThemeLocator().getThemeFileLocator();
        URL site = themeFile.getDefaultUrl();
        BufferedInputStream bufStream = new BufferedInputStream(site.openStream());
        this.onStreamOpened(bufStream);
        this.inputSource = new InputSource(bufStream);
        this.inputSource.setSystemId(site.toString());
    }

    /**
     * Is called when the stream to the theme file has been opened. Subclasses may use this method
     * for project-specific actions.
     * @param stream the stream to the theme file
     * @throws IOException in case of I/O errors
     */
    protected void onStreamOpened(InputStream stream) throws IOException {
    }

    /**
     * Creates the parser for the theme document.
     * @return the parser
     * @throws CezanneThemeParsingException if the parser cannot be initialized by some reason
     */
    protected abstract XmlParser createParser() throws CezanneThemeParsingException;

    /**
     * Closes the stream opened via {@link #openThemeStream()}. If it wasn't opened yet, this has
     * no effect.
     */
    protected void closeStream() {
        if (this.inputSource == null) {
            return;
        }
        try {
            this.inputSource.getByteStream().close();
        } catch (IOException ignored) {
            // is ignored
        }

        this.inputSource = null;
    }

    /**
     * Loads the include file at the specified path, relative to the current theme file.
     * @param file the path of the include file
     * @throws CezanneThemeParsingException If parsing of the include failed.
     */
    public void loadInclude(String file) throws CezanneThemeParsingException {
        boolean debug = CezanneThemeParsingException.debugEnabled;

        // Save the state that the include overwrites.
        CezanneTheme themeBackup = this.theme;
        CezanneThemeParserHandler handlerBackup = this.parserHandler;
        ResourceLocator themeFile = this.theme.getThemeLocator().getThemeFileLocator();
        InputSource stream = this.inputSource;
        try {
            ResourceLocator include = themeFile.resolveRelative(file);
            this.theme.getThemeLocator().setThemeFileLocator(include);
            ThemeLoader loader;
            loader = DefaultThemeLoader.INSTANCE.findLoader(include, this.theme.getThemeOptions());
            if (!(loader instanceof AbstractThemeLoader)) {
                throw new CezanneThemeLoadingException(TEXTS[0] + include.getDefaultUrl() + TEXTS[1]);
            }
            AbstractThemeLoader includeLoader = (AbstractThemeLoader) loader;
            this.parserHandler.initialize(includeLoader, themeBackup);
            includeLoader.parse(this.theme, this.parserHandler);
            this.parserHandler.initialize(this, themeBackup);
        } finally {
            this.theme = themeBackup;
            this.parserHandler = handlerBackup;
            this.theme.getThemeLocator().setThemeFileLocator(themeFile);
            this.inputSource = stream;
        }

        if (debug) {
            CezanneProperty.counter++;
        }
    }
}
