package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.CezanneStateFormat;
import de.gardarix.cezanne.CezanneStateInfo;
import de.gardarix.cezanne.CezanneStyle;
import de.gardarix.cezanne.theme.CezanneThemeLoadingException;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Locator;

@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneThemeParsingException extends IOException {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /** The document position(s) where the error occurred. */
    protected String location;

    /** The state/style stack at the time of the error. */
    protected List<IdValuePair> entries;

    /** The message built by {@link #buildMessage()}, reset when position or stack change. */
    protected String cachedMessage;

    /** When set, the alternative code paths of the theme parsing are taken. */
    public static boolean debugEnabled = false;

    /** Encoded texts used in the messages of this exception. */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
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
                    key = 2;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new <code>CezanneThemeParsingException</code> object.
     * @param message an error message
     */
    @PrivateAPI
    public CezanneThemeParsingException(String message) {
        this(message, null);
    }

    /**
     * Creates a new <code>CezanneThemeParsingException</code> object.
     * @param message an error message
     * @param exception the cause of this exception
     */
    @PrivateAPI
    public CezanneThemeParsingException(String message, Exception exception) {
        super(message);
        if (exception != null) {
            this.setStackTrace(new StackTraceElement[0]);
            this.initCause(exception);
        }
    }

    /**
     * Records the current position of the parser.
     * @param locator the parser's locator, may be null
     */
    public void setLocator(Locator locator) {
        if (locator == null) {
            return;
        }
        String newLoc = locator.getSystemId() + TEXTS[8] + locator.getLineNumber() + ""
                + locator.getColumnNumber() + TEXTS[7];
        if (this.location == null) {
            this.location = newLoc;
            if (debugEnabled) {
                this.location += TEXTS[9] + newLoc;
            }
        } else {
            this.location += TEXTS[9] + newLoc;
        }
        this.cachedMessage = null;
    }

    /**
     * Sets the state/style stack, unless one has been set before.
     * @param entries the stack entries
     */
    public void setEntries(List<IdValuePair> entries) {
        if (this.entries != null) {
            return;
        }
        this.entries = entries;
        this.cachedMessage = null;
    }

    /**
     * @see java.lang.Throwable#toString()
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(this.getClass().getName());
        String message = this.getLocalizedMessage();
        if (message != null) {
            buf.append(TEXTS[0]).append(message);
        }
        return buf.toString();
    }

    /**
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        return this.buildMessage();
    }

    /**
     * Builds the message from the original message, the position and the state/style stack.
     * @return the message
     */
    protected String buildMessage() {
        boolean debug = debugEnabled;
        if (this.cachedMessage != null) {
            return this.cachedMessage;
        }

        StringBuffer buf = new StringBuffer();
        buf.append(super.getMessage()).append("\n");
        if (this.location == null) {
            buf.append(TEXTS[3]);
            if (debug) {
                buf.append(TEXTS[2]).append(this.location);
            }
        } else {
            buf.append(TEXTS[2]).append(this.location);
        }

        StringBuffer ids = new StringBuffer();
        int stackLength = -1;
        if (this.entries != null) {
            Iterator<IdValuePair> idIter = this.entries.iterator();
            while (idIter.hasNext()) {
                Object value = idIter.next().getValue();
                if (debug) {
                    // Only the kind of the first entry is taken into account.
                    stackLength = value instanceof CezanneStateInfo ? 1 : 0;
                    break;
                }
                if (value instanceof CezanneStateInfo) {
                    CezanneStateInfo stateInfo = (CezanneStateInfo) value;
                    ids.append(TEXTS[6]);
                    ids.append(CezanneStateFormat.STANDARD.format(stateInfo.getComponentState()));
                    ids.append("\n");
                } else if (value instanceof CezanneStyle) {
                    CezanneStyle styl = (CezanneStyle) value;
                    ids.append(TEXTS[1]).append(styl.getName()).append("\n");
                }
            }
        }
        if (stackLength < 0) {
            stackLength = ids.length();
        }
        if (stackLength == 0) {
            buf.append(TEXTS[4]);
            if (debug) {
                buf.append(TEXTS[5]).append(ids);
            }
        } else {
            buf.append(TEXTS[5]).append(ids);
        }

        int length = buf.length();
        if (buf.charAt(length - 1) == '\n') {
            buf.setLength(length - 1);
        }

        this.cachedMessage = buf.toString();
        return this.cachedMessage;
    }

    /**
     * Converts this exception into a <code>CezanneThemeLoadingException</code>.
     * @return the loading exception with this exception's message and cause
     */
    public CezanneThemeLoadingException toLoadingException() {
        CezanneThemeLoadingException exception = new CezanneThemeLoadingException(this.getMessage(),
                this.getCause());
        if (exception.getCause() == null) {
            // Without a cause, the stack trace of this exception is carried over.
            exception.setStackTrace(this.getStackTrace());
            if (!debugEnabled) {
                return exception;
            }
        }
        exception.setStackTrace(new StackTraceElement[0]);
        return exception;
    }
}
