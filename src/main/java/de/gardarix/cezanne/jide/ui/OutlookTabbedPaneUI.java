/*
 * Attached UI for a JIDE OutlookTabbedPane. The static install method creates it and attaches it
 * to the pane. installStyle applies the base styles, then scans the pane's direct children for
 * member classes declared by OutlookTabbedPane or a subclass. From these it caches a JPanel and a
 * non-button component. Each gets its own tagged AttachedBaseUI, with the tab component styled as
 * a horizontal split-pane divider region.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.pane.OutlookTabbedPane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.jide.ui.properties.CezannePropertiesJideOutlookTabbedPane;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

@CodeGroup("cezanne-jide-components")
public class OutlookTabbedPaneUI extends AttachedBaseUI<OutlookTabbedPane> implements CezannePropertiesJideOutlookTabbedPane {

    private static final String[] KEYS = {
            unmask("", 44, 62, 42, 98, 91),
            unmask("", 44, 62, 42, 98, 91) };

    /**
     * Cached after the scan; the scan repeats on each installStyle while either field is still
     * null.
     */
    protected JComponent tabComponent;
    protected JPanel outlookPanel;

    public OutlookTabbedPaneUI(OutlookTabbedPane component) {
        super(component);
    }

    public static void install(JComponent c) {
        OutlookTabbedPane tabbedPane = (OutlookTabbedPane) c;
        CezanneUtil.setAttachedUI(tabbedPane, new OutlookTabbedPaneUI(tabbedPane));
    }

    @Override
    public void installStyle(CezanneContext<OutlookTabbedPane> ctx, boolean fixed) {
        // Static flag from the collapsible-pane title UI; it changes how the child scan below
        // proceeds.
        boolean swap = CezanneJideCollapsiblePaneAUI.TitlePaneUI.swapAxes;
        installColors(ctx, false);
        installBorder(ctx, true);
        installFont(ctx, true);
        installOpaque(ctx, true);
        installInsets(ctx, true);

        OutlookTabbedPane tabbedPane = ctx.getComponent();

        // look up the panel and the divider component nested in the tabbed pane
        if (tabComponent == null || outlookPanel == null) {
            for (Component com : tabbedPane.getComponents()) {
                Class<?> clazz = com.getClass();
                Class<?> enclosing = clazz.getDeclaringClass();
                // getDeclaringClass is null for top-level classes, so only member classes of
                // OutlookTabbedPane qualify.
                if (enclosing != null && OutlookTabbedPane.class.isAssignableFrom(enclosing)) {
                    if (JPanel.class.isAssignableFrom(clazz)) {
                        outlookPanel = (JPanel) com;
                        // Without swap, a JPanel is taken only as outlookPanel. With swap, the
                        // static swapToggle flips and the JPanel may also become tabComponent.
                        if (!swap) {
                            continue;
                        }
                        CezanneJideCollapsiblePaneAUI.swapToggle = !CezanneJideCollapsiblePaneAUI.swapToggle;
                    }
                    if (!OutlookTabbedPane.OutlookButton.class.isAssignableFrom(clazz)) {
                        tabComponent = (JComponent) com;
                    }
                }
                // With swap set, only the first child is scanned.
                if (swap) {
                    break;
                }
            }
        }

        // A new attached UI is created on every call, and this relies on the scan having set
        // tabComponent and outlookPanel.
        AttachedBaseUI<JComponent> tab = new AttachedBaseUI<JComponent>(tabComponent, CezanneSwingRegions.SPLIT_PANE_DIVIDER);
        tab.setTag(KEYS[1]);
        tab.setDirection(CezanneDirection.HORIZONTAL);
        CezanneUtil.setAttachedUI(tabComponent, tab);

        AttachedBaseUI<JPanel> label = new AttachedBaseUI<JPanel>(outlookPanel);
        label.setTag(KEYS[0]);
        CezanneUtil.setAttachedUI(outlookPanel, label);
    }

    /**
     * Reverses the XOR masking of the string constants.
     */
    private static String unmask(String value, int... mask) {
        // Each character is XORed with mask[i % mask.length] in rotation, and the result is
        // interned.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= mask[i % mask.length];
        }
        return new String(chars).intern();
    }
}
