/*
 * Advances one named logger to the next Logger.Level constant each time the action fires, wrapping
 * from the last constant back to the first. It then shows the old and new level in a popup for two
 * seconds. The logger name and the message pieces come from the texts table, which decode builds
 * once when the class loads.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.util.PopupDisplay;
import de.gardarix.cezanne.util.PopupRequest;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cycles the runtime {@link de.gardarix.cezanne.util.log.Logger.Level} of a Cezanne logger.
 */
@CodeGroup("cezanne-devtools")
public class CycleLogLevelAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * Built during class initialization; entry 1 names the logger, and entries 2 and 0 frame the
     * two level names in the popup text.
     */
    private static final String[] texts = { decode(""), decode(""), decode("") };

    @Override
    public void actionPerformed(ActionEvent event) {
        Logger log = Logger.getLogger(texts[1]);
        Logger.Level level = log.getLogLevel();
        // The modulo wraps the order, so with three constants the level at ordinal 2 moves to (2 +
        // 1) % 3 = 0.
        Logger.Level nextLevel = Logger.Level.values()[(level.ordinal() + 1) % Logger.Level.values().length];

        log.setLogLevel(nextLevel);

        PopupDisplay.show(new PopupRequest(null, texts[2] + level.name() + texts[0]
                + nextLevel.name() + "", 2000));
    }

    /**
     * Decodes a string constant stored in XOR-masked form.
     */
    private static String decode(String s) {
        // Each char is XORed with a mask picked by its position modulo 5, so the pattern repeats
        // every five chars; an empty input returns an empty string, and intern hands back the
        // canonical String instance.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

}
