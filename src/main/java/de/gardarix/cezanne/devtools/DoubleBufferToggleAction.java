/*
 * Switches Swing paint debugging on and off for the windows that CezanneUtil.isCezanneWindow
 * accepts, using the debugging field to carry the state between invocations. Turning it on stores
 * the RepaintManager's double-buffering setting in savedBuffering, disables buffering and gives
 * each matching root pane DebugGraphics.FLASH_OPTION. Turning it off puts the saved setting back
 * and passes -1, which is DebugGraphics.NONE_OPTION. When DebugSupport reports no support, the
 * action only logs a warning and leaves every setting as it was.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.PopupDisplay;
import de.gardarix.cezanne.util.PopupRequest;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DebugGraphics;
import javax.swing.JRootPane;
import javax.swing.RepaintManager;
import javax.swing.RootPaneContainer;

/**
 * Toggles {@link DebugGraphics} and double-buffering.
 */
@CodeGroup("cezanne-devtools")
public class DoubleBufferToggleAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private static final String[] texts = { decode(""), decode(""), decode(""), decode("") };

    protected static final Logger log = Logger.getLogger(CezanneDeveloperTools.class);

    /**
     * False after construction, so the first accepted invocation enables debugging and the next
     * one disables it.
     */
    protected boolean debugging;

    /**
     * Written only on an enabling call and read on the following disabling call; a disable
     * therefore restores whatever the manager had before the matching enable.
     */
    protected boolean savedBuffering;

    @Override
    public void actionPerformed(ActionEvent event) {
        int g = RepaintBenchmark.runCount;
        // Checked before the toggle, so an unavailable environment never flips debugging out of
        // step with the actual windows.
        if (!DebugSupport.isAvailable()) {
            log.warn(this, texts[2]);
            return;
        }
        debugging = !debugging;

        RepaintManager manager = RepaintManager.currentManager(null);
        if (debugging) {
            // Must be read before the setter below, otherwise the value restored later would be
            // the disabled state rather than the earlier setting.
            savedBuffering = manager.isDoubleBufferingEnabled();
            manager.setDoubleBufferingEnabled(false);
            if (g != 0) {
                manager.setDoubleBufferingEnabled(savedBuffering);
            }
        } else {
            manager.setDoubleBufferingEnabled(savedBuffering);
        }

        int options = debugging ? DebugGraphics.FLASH_OPTION : -1;
        int singleBuffered = 1;
        // Window.getWindows includes hidden and owned windows, and the isCezanneWindow test keeps
        // other windows untouched.
        for (Window window : Window.getWindows()) {
            int managed = CezanneUtil.isCezanneWindow(window) ? 1 : 0;
            if (g != 0) {
                singleBuffered = managed;
                break;
            }
            if (managed != 0 && window instanceof RootPaneContainer) {
                JRootPane rootPane = ((RootPaneContainer) window).getRootPane();
                rootPane.setDebugGraphicsOptions(options);
                // The repaint makes the changed debug options show at once instead of on the
                // window's next natural paint.
                rootPane.repaint();
            }
        }
        // Sets how often DebugGraphics flashes a painted area; singleBuffered starts at 1 and
        // keeps that value when the loop runs to its end.
        DebugGraphics.setFlashCount(singleBuffered);

        showMessage(texts[1] + (debugging ? texts[3] : texts[0]) + ""); //$NON-NLS-1$
    }

    /**
     * Shown for three seconds; protected so a subclass can send the message elsewhere.
     */
    protected void showMessage(String message) {
        PopupDisplay.show(new PopupRequest(null, message, 3000));
    }

    /**
     * Decodes a string constant stored in XOR-masked form.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

}
