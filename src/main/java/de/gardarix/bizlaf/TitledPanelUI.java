/*
 * Creates panel UIs through CezanneUtil and ties panels that have a TitledBorder to the look and
 * feel. For a Cezanne panel UI, createUI installs the context if it is missing, wraps the
 * context's region accessor in TagRegionAccessor and adds a PanelPropertyListener. It then styles
 * the titled border in every case. The listener repeats that styling when its watched property
 * changes, and it detaches once the panel's UI is replaced. styleTitledBorder swaps in
 * TitledBorderDelegate as the inner border and fills an unset title font and color from the look
 * and feel defaults; TagRegionAccessor returns LookConfig's tag name for panels using that
 * delegate.
 */
package de.gardarix.bizlaf;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDelegatingRegionAccessor;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneRegionAccessor;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * Creates the panel UI and styles a panel's {@link TitledBorder}: the inner border is replaced
 * by {@link TitledBorderDelegate}, and the title font and color are taken from the look and feel
 * defaults. A {@link TagRegionAccessor} supplies the configured tag for such panels.
 */
public class TitledPanelUI {

    /**
     * Restyles the panel's titled border when the watched property changes and removes itself
     * once the panel's UI has been replaced.
     */
    protected static class PanelPropertyListener implements PropertyChangeListener {
        /**
         * The UI that added this listener; compared by identity with the panel's current UI to
         * detect replacement.
         */
        protected ComponentUI ui;

        public PanelPropertyListener(ComponentUI ui) {
            this.ui = ui;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            Object source = evt.getSource();
            if (source instanceof JPanel) {
                JPanel panel = (JPanel) source;
                String propertyName = evt.getPropertyName();
                if (strings[1].equals(propertyName)) {
                    styleTitledBorder(panel);
                    // The border is restyled before CezanneUtil.updateStyle runs, so the update
                    // sees the new inner border, font and color.
                    CezanneUtil.updateStyle(panel);
                } else if (strings[0].equals(propertyName)) {
                    if (ui != panel.getUI()) {
                        // After another UI is installed, this listener removes itself, so a
                        // listener from an older UI stops restyling the panel and no longer holds
                        // that UI through the panel.
                        panel.removePropertyChangeListener(this);
                    }
                }
            }
        }

        private static final String[] strings;

        static {
            strings = new String[] {decode(""), decode("")};
        }

        /**
         * Reverses the XOR obfuscation of a string constant.
         */
        private static String decode(String encoded) {
            // Each character is XORed with a key chosen by its index modulo 5; for example, index
            // 6 gives 6 % 5 = 1 and key 61, and the result is interned.
            char[] chars = encoded.toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 47;
                        break;
                    default:
                        key = 37;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            return new String(chars).intern();
        }
    }

    /**
     * Returns the configured tag for components whose titled border uses
     * {@link TitledBorderDelegate}, unless the delegate already supplies a tag.
     */
    public static class TagRegionAccessor extends CezanneDelegatingRegionAccessor {

        public TagRegionAccessor(CezanneRegionAccessor deligate) {
            super(deligate);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getTag(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui) {
            // A tag from the wrapped accessor always wins; the configured tag is only a fallback.
            String tag = delegate.getTag(laf, c, ui);
            if (tag != null) {
                return tag;
            }
            JComponent component = null;
            if (c instanceof JComponent) {
                component = (JComponent) c;
            } else if (ui != null) {
                component = ui.getJComponent();
            }
            if (component == null) {
                return null;
            }
            Border border = component.getBorder();
            if (!(border instanceof TitledBorder)) {
                return null;
            }
            TitledBorder titledBorder = (TitledBorder) border;
            // Only a panel whose inner border is TitledBorderDelegate, as set by
            // styleTitledBorder, receives the tag.
            if (!(titledBorder.getBorder() instanceof TitledBorderDelegate)) {
                return null;
            }
            LookConfig config = LookConfig.getInstance();
            // A disabled configuration yields null, leaving the component untagged.
            if (!config.isEnabled()) {
                return null;
            }
            return config.getTagName();
        }
    }

    /**
     * Creates the UI for the JPanel; a Cezanne panel UI gets a {@link TagRegionAccessor} and a
     * {@link PanelPropertyListener}.
     */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        // The cast requires c to be a JPanel; any other component throws ClassCastException.
        ComponentUI createUI = CezanneUtil.createUI((JPanel) c, null, strings[0]);
        if (createUI instanceof CezannePanelUI) {
            CezannePanelUI panelUI = (CezannePanelUI) createUI;
            CezanneContext<JPanel> context = panelUI.getContext();
            // The context may not exist yet at creation time; installing it here lets the region
            // accessor be wrapped immediately instead of being skipped.
            if (context == null) {
                panelUI.installContext((JPanel) c);
                context = panelUI.getContext();
            }
            // Wrapping keeps the previous accessor in use, so its tags still take precedence over
            // the configured one.
            context.setRegionAccessor(new TagRegionAccessor(context.getRegionAccessor()));
            // The listener receives the created UI so it can later tell when the panel's UI has
            // been replaced.
            c.addPropertyChangeListener(new PanelPropertyListener(createUI));
        }
        // Runs even when the UI is not a CezannePanelUI. The font and color steps need
        // getCezanneUI to find a UI with a context and look and feel; otherwise only the inner
        // border is swapped.
        styleTitledBorder(c);
        return createUI;
    }

    /**
     * Replaces a missing or UI resource inner border of the component's {@link TitledBorder} by
     * the {@link TitledBorderDelegate}. The title font and color are taken from the look and feel
     * defaults unless they were customized (neither null nor a UI resource).
     */
    protected static void styleTitledBorder(JComponent component) {
        Border border = component.getBorder();
        if (border instanceof TitledBorder) {
            TitledBorder titledBorder = (TitledBorder) border;
            Border titleKoeper = titledBorder.getBorder();
            // && binds tighter than ||, so the delegate is set when the inner border is null, or
            // when it is a UI resource that is not already the delegate. A custom non-resource
            // inner border is kept.
            if (titleKoeper == null || !(titleKoeper instanceof TitledBorderDelegate)
                    && (titleKoeper instanceof UIResource)) {
                titledBorder.setBorder(TitledBorderDelegate.get());
            }
            CezanneUI<?> cezanneUI = CezanneUtil.getCezanneUI(component);
            if (cezanneUI != null) {
                CezanneContext<?> context = cezanneUI.getContext();
                if (context != null) {
                    CezanneLookAndFeel laf = context.getLookAndFeel();
                    if (laf != null) {
                        Font titleFont = titledBorder.getTitleFont();
                        boolean setDefaultFont = false;
                        // A null or UI-resource font counts as unset and is replaced by the
                        // default.
                        if (titleFont == null || (titleFont instanceof UIResource)) {
                            setDefaultFont = true;
                        } else {
                            if (CezanneUtil.isJFormDesignerRunning()) {
                                // When CezanneUtil's designer check is true, a font identical to
                                // the UIManager font for the same key is also treated as a default
                                // and replaced.
                                setDefaultFont = titleFont == UIManager.getFont(strings[2]);
                            }
                        }
                        if (setDefaultFont) {
                            Font font = laf.getDefaults().getFont(strings[2]);
                            // Skips the change when the look and feel has no such font or already
                            // supplies this same object.
                            if (font != null && font != titleFont) {
                                titledBorder.setTitleFont(font);
                            }
                        }
                        Color titleColor = titledBorder.getTitleColor();
                        // The color follows the same rule as the font: a null or UI-resource color
                        // is replaced, and any other value is kept.
                        if (titleColor == null || (titleColor instanceof UIResource)) {
                            Color color = laf.getDefaults().getColor(strings[1]);
                            if (color != null && color != titleColor) {
                                titledBorder.setTitleColor(color);
                            }
                        }
                    }
                }
            }
        }
    }

    private static final String[] strings;

    static {
        strings = new String[] {decode(""), decode(""), decode("")};
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(String encoded) {
        // Uses the same XOR scheme as the nested decode but with its own five keys; for example,
        // index 2 gives 2 % 5 = 2 and key 80.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
