/*
 * Attached UI for a JideOptionPane. On install it finds the first PaintPanel and ButtonPanel among
 * the pane's direct children, replaces the paint panel's border and UI, and sets the button
 * panel's border and alignment. The pane's own border becomes a ContextRefreshBorder, which
 * refreshes the context and paints the background on every border paint. On a specific property
 * change, it renames JLabels nested in NullPanel children of the paint panel.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.swing.NullPanel;
import com.jidesoft.swing.PaintPanel;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneHeaderStyleable;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.swing.CezanneOptionPaneUI;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesOptionPane;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

@CodeGroup("cezanne-jide-common")
public class OptionPaneAttachedUI extends AttachedBaseUI<JideOptionPane> implements CezannePropertiesOptionPane {

    private static final String[] KEYS = {
            unmask("", 108, 118, 22, 115, 91),
            unmask("", 108, 118, 22, 115, 91),
            unmask("", 108, 118, 22, 115, 91),
            unmask("", 108, 118, 22, 115, 91) };

    /**
     * Set in installUI only when a paint panel exists, and cleared in uninstallUI before the
     * superclass runs.
     */
    protected CezannePanelUI panelUI;

    public OptionPaneAttachedUI(JideOptionPane component) {
        super(component);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return KEYS[3];
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);

        PaintPanel paintPanel = getPaintPanel();
        if (paintPanel != null) {
            // The border is cleared first, so if UIManager has no border for the key, the panel
            // ends up with none instead of keeping its old one.
            paintPanel.setBorder(null);
            Border tabBorder = UIManager.getDefaults().getBorder(KEYS[2]);
            if (tabBorder != null) {
                paintPanel.setBorder(tabBorder);
            }
            panelUI = new OptionPanePanelUI();
            paintPanel.setUI(panelUI);
        }

        ButtonPanel btnPanel = getButtonPanel();
        if (btnPanel != null) {
            Border btnBorder = CezanneOptionPaneUI.getButtonAreaBorder((CezanneUI) this);
            if (btnBorder != null) {
                btnPanel.setBorder(btnBorder);
            }
            // Alignment comes from the BUTTON_ALIGNMENT property resolved against this UI's
            // context.
            btnPanel.setAlignment(BUTTON_ALIGNMENT.get(getContext()));
        }
    }

    @Override
    protected void installBorder(CezanneContext<JideOptionPane> context, boolean refresh) {
        JideOptionPane pane = context.getComponent();
        pane.setBorder(new ContextRefreshBorder(this));
    }

    /**
     * Marked UIResource so it counts as look-and-feel installed. AbstractBorder supplies zero
     * insets, so it takes no layout space.
     */
    public static class ContextRefreshBorder extends AbstractBorder implements UIResource {
        /**
         * <code>serialVersionUID</code>: {@value}.
         */
        private static final long serialVersionUID = 1L;

        protected CezanneUI<?> ui;

        public ContextRefreshBorder(CezanneUI<?> ui) {
            super();
            this.ui = ui;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            CezanneContext<?> ctx = ui.getContext();
            // The context is refreshed before painting so the background reflects current state;
            // the passed bounds are not used.
            ctx.refresh().paintBackground(g, true, true);
        }
    }

    protected static class OptionPanePanelUI extends CezannePanelUI implements CezanneHeaderStyleable<JPanel> {

        private static final String regionTag = OptionPaneAttachedUI.unmask("", 11, 107, 8, 103, 81);

        @Override
        public Rectangle getRegionBounds() {
            // Bounds start at the origin and span the full panel size.
            return new Rectangle(getJComponent().getWidth(), getJComponent().getHeight());
        }

        @Override
        public String getHeaderName() {
            return regionTag;
        }

        @Override
        public String getHeaderTag() {
            return CezanneUtil.getClientPropertiesTag(getJComponent());
        }

        public Color getColor(ColorUsage usage) {
            return getContext().getColor(usage, false);
        }
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Cleared before the superclass uninstalls, dropping the reference to the installed panel
        // UI.
        panelUI = null;
        super.uninstallUI(c);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String prop = evt.getPropertyName();
        if (KEYS[0].equals(prop)) {
            PaintPanel paintPanel = getPaintPanel();
            if (paintPanel != null) {
                for (Component child : paintPanel.getComponents()) {
                    // When the static legacyLayout flag is set, this returns before any renaming
                    // and also skips super.propertyChange for this event.
                    if (CezanneJideTabbedPaneUI.legacyLayout) {
                        return;
                    }
                    if (child instanceof NullPanel) {
                        Component[] subchildren = ((NullPanel) child).getComponents();
                        for (Component grandchild : subchildren) {
                            if (grandchild instanceof JLabel) {
                                // Only JLabels that are direct children of a NullPanel are
                                // renamed; deeper labels are untouched.
                                grandchild.setName(KEYS[1]);
                            }
                            if (CezanneJideTabbedPaneUI.legacyLayout) {
                                break;
                            }
                        }
                    }
                    if (CezanneJideTabbedPaneUI.legacyLayout) {
                        break;
                    }
                }
            }
        }
        super.propertyChange(evt);
    }

    protected PaintPanel getPaintPanel() {
        // Returns the first PaintPanel among direct children, or null. With legacyLayout set, only
        // the first child is examined.
        for (Component child : getJComponent().getComponents()) {
            if (child instanceof PaintPanel) {
                return (PaintPanel) child;
            }
            if (CezanneJideTabbedPaneUI.legacyLayout) {
                break;
            }
        }
        return null;
    }

    protected ButtonPanel getButtonPanel() {
        // Returns the first ButtonPanel among direct children, or null. With legacyLayout set,
        // only the first child is examined.
        for (Component child : getJComponent().getComponents()) {
            if (child instanceof ButtonPanel) {
                return (ButtonPanel) child;
            }
            if (CezanneJideTabbedPaneUI.legacyLayout) {
                break;
            }
        }
        return null;
    }

    /**
     * Reverses the XOR masking of the string constants.
     */
    private static String unmask(String value, int... mask) {
        // Rotating XOR over the characters with mask[i % mask.length], then interned.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= mask[i % mask.length];
        }
        return new String(chars).intern();
    }
}
