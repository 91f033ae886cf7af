/*
 * Restyles the SwingX tip-of-the-day dialog by building its own component tree in
 * installComponents. An icon column sits beside a tip area panel that holds a bold 15-point header
 * above the transparent inherited tip area, all placed with border layouts. Layout constraints and
 * lookup keys come from a table of six strings decoded at class load. The tip area panel takes its
 * background from a Cezanne default lookup when one exists. After each tip is shown, a scroll pane
 * tip gets an empty viewport border unless the application set its own.
 */
package de.gardarix.cezanne.swingx.ui;

import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.cezanne.swingx.SwingXDefaults;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.JXTipOfTheDay;
import org.jdesktop.swingx.plaf.UIManagerExt;
import org.jdesktop.swingx.plaf.windows.WindowsTipOfTheDayUI;

@ReflectionTarget
@CodeGroup("cezanne-swingx")
public class CezanneTipOfTheDayUI extends WindowsTipOfTheDayUI {
    @ReflectionTarget
    public static ComponentUI createUI(JComponent list) {
        return new CezanneTipOfTheDayUI((JXTipOfTheDay) list);
    }

    public CezanneTipOfTheDayUI(JXTipOfTheDay logic) {
        super(logic);
    }

    /**
     * Installs the GUI components.
     */
    @Override
    protected void installComponents() {
        // The task pane install counter is read at entry; the flag update at the end depends on
        // this value.
        int count = CezanneSwingXTaskPaneUI.TitlePaneBorder.installCount;
        tipPane.setLayout(new BorderLayout());
        JPanel commands = new JPanel(new BorderLayout());
        tipPane.add(commands, strings[2]);

        JLabel iconLabel = new JLabel();
        // Fixed 60x100 icon column, with the icon centred horizontally and moved 24 pixels down
        // from the top.
        iconLabel.setPreferredSize(new Dimension(60, 100));
        iconLabel.setIcon(UIManager.getIcon(strings[3]));
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        iconLabel.setBorder(BorderFactory.createEmptyBorder(24, 0, 0, 0));
        commands.add(iconLabel, strings[4]);

        JPanel tipAreaPanel = new JPanel(new BorderLayout());
        // When the lookup returns null, the panel's opacity and background are left unchanged.
        Color bg = CezanneJVMInternals.get().getDefaultLookupColor(tipPane, this, strings[5], null);
        if (bg != null) {
            tipAreaPanel.setOpaque(true);
            tipAreaPanel.setBackground(bg);
        }

        JLabel headerLabel = new JLabel(UIManagerExt.getString(strings[1], tipPane.getLocale()));
        headerLabel.setPreferredSize(new Dimension(50, 32));
        // Draws a 2-pixel bottom rule in the dialog's background colour under the header, inside
        // which sits 4-pixel padding.
        headerLabel.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, tipPane.getBackground()), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        headerLabel.setFont(tipPane.getFont().deriveFont(Font.BOLD, 15.0f));

        // Uses the Container.add(String, Component) form, so the constraint string comes first
        // here.
        tipAreaPanel.add(strings[0], headerLabel);

        // tipArea is the inherited field that showCurrentTip fills; it is non-opaque so the
        // panel's background shows through.
        tipArea = new JPanel(new BorderLayout());
        tipArea.setOpaque(false);
        tipArea.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        tipAreaPanel.add(strings[2], tipArea);

        commands.add(tipAreaPanel, strings[2]);
        // A non-zero install count raises SwingXDefaults.flags, which the task pane UI's installUI
        // tests before raising that count again.
        if (count != 0) {
            SwingXDefaults.flags++;
        }
    }

    @Override
    protected void showCurrentTip() {
        // After the basic tip is shown, only a JScrollPane tip is changed. Its viewport border
        // becomes a zero-inset empty border when it is null or a UIResource; a border set by the
        // application is kept.
        super.showCurrentTip();
        if (currentTipComponent != null && currentTipComponent instanceof JComponent) {
            if (currentTipComponent instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) currentTipComponent;
                Border border = scrollPane.getViewportBorder();
                if (border == null || border instanceof UIResource) {
                    scrollPane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
                }
            }
        }
    }

    /**
     * Six decoded strings, used as layout constraints and as UIManager and default-lookup keys.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        strings = decoded;
    }

    // strings are stored XOR-encoded with a repeating key
    private static String decode(String value) {
        // The key repeats every five characters, so index 7 uses the same key as index 2.
        // Interning makes equal results share one instance.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
