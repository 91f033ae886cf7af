/*
 * Steps two boolean settings of a CezanneConfig through their four combinations, writing each back
 * as the string "true" or "false". The config is fetched through the ThemeDesignerTools target at
 * every invocation, so the action always works on the target's current context. After writing, it
 * shows the new pair in a popup for three seconds.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.CezanneConfig;
import de.gardarix.cezanne.devtools.binding.ValueHolder;
import de.gardarix.cezanne.util.PopupDisplay;
import de.gardarix.cezanne.util.PopupRequest;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cycles two flags through their four combinations with each invocation.
 */
@CodeGroup("cezanne-devtools")
public class ToggleFlagsAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * Supplies the context and config on every invocation.
     */
    protected ThemeDesignerTools target;

    private static final String[] texts = { decode(""), decode(""), decode(""), decode("") };

    public ToggleFlagsAction(ThemeDesignerTools target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int g = RepaintBenchmark.runCount;
        CezanneConfig config = target.getContext().getConfig();

        boolean first = config.getFirstFlag().getBoolean();
        boolean second = config.getSecondFlag().getBoolean();
        // Packs the flags into two bits: bit 0 is the first flag and bit 1 the second, so both
        // true gives 3.
        int state = (first ? 0x01 : 0x00) | (second ? 0x02 : 0x00);

        // Counts down modulo 4, since & 3 keeps the two low bits and turns 0 − 1 = −1 into 3; the
        // cycle is 3 (both), 2 (second only), 1 (first only), 0 (neither), then back to 3.
        state = (state - 1) & 3;
        second = (state & 2) != 0;
        first = (state & 1) != 0;
        // setValue takes strings, so Boolean.toString supplies the "true" or "false" form that
        // getBoolean reads back.
        config.getFirstFlag().setValue(Boolean.toString(first));
        config.getSecondFlag().setValue(Boolean.toString(second));

        PopupDisplay.show(new PopupRequest(null, texts[2] +
                (first ? texts[0] : texts[3]) + texts[1] + (second ? texts[0] : texts[3]), 3000));
        if (g != 0) {
            ValueHolder.flag++;
        }
    }

    /**
     * Decodes a string constant stored in XOR-masked form.
     */
    private static String decode(String s) {
        // Same position-keyed XOR scheme as in the other devtools actions, with its own five
        // masks.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 62;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

}
