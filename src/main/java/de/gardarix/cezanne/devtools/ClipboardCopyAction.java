/*
 * Swing action that fetches text through CezanneUtil.getClipboardText, logs it between two fixed
 * message fragments and puts it on the system clipboard as a StringSelection. A null result is
 * only logged. Any exception is logged as a warning instead of being thrown.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@CodeGroup("cezanne-core")
public class ClipboardCopyAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    protected static final Logger log;
    private static final String[] messages;

    static {
        // decodes the obfuscated message constants
        final String[] ctmp = new String[] { "", "", "", "" };
        final String[] out = new String[ctmp.length];
        for (int cnt = 0; cnt < ctmp.length; cnt++) {
            final char[] array = ctmp[cnt].toCharArray();
            for (int idx = 0; idx < array.length; idx++) {
                // Each character is XORed with one of five key values chosen by its index modulo
                // 5, so the key pattern repeats every five characters; the results are interned.
                array[idx] = (char) (array[idx] ^ (0 == (idx % 5) ? 82 : 1 == (idx % 5) ? 122 : 2 == (idx % 5) ? 45 : 3 == (idx % 5) ? 50 : 58));
            }
            out[cnt] = new String(array).intern();
        }
        messages = out;
        log = Logger.getLogger(ClipboardCopyAction.class);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            final String message = CezanneUtil.getClipboardText();
            if (null == message) {
                log.info(this, messages[3]);
            }
            else {
                log.info(this, messages[0] + message + messages[2]);
                // Because the owner argument is null, nothing is notified when another application
                // later replaces the clipboard contents.
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(message), null);
            }
        }
        catch (final Exception ex) {
            log.warn(this, messages[1], ex);
        }
    }
}
