/*
 * Gives SwingX task panes a Cezanne-styled look by pairing the basic task pane UI with three style
 * contexts: one for the pane, one held by the title border and one sub-region delegate for the
 * content area. installUI creates these contexts before calling super.installUI, because the
 * overridden installDefaults runs refreshStyle, which updates all three, installs the title border
 * and pads the content pane. update and paint hand background painting to the pane context, while
 * paint(context, g) draws the content region below the title height. The title border paints the
 * title text and the expand icon. Property changes that CezanneUtil classifies as style changes
 * rerun refreshStyle, and uninstallUI disposes every context.
 */
package de.gardarix.cezanne.swingx.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneSubRegionUI;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.swingx.SwingXDefaults;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.versatile.PanelStyleBinding;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesCollapsiblePaneTitlePane;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.plaf.basic.BasicTaskPaneUI;

@ReflectionTarget
@CodeGroup("cezanne-swingx")
public class CezanneSwingXTaskPaneUI extends BasicTaskPaneUI implements CezanneUI<JXTaskPane>, PropertyChangeListener {
    /**
     * Each call returns a new instance, so the context fields below belong to one task pane.
     */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneSwingXTaskPaneUI();
    }

    /**
     * Pane context, set in installUI and nulled in uninstallUI; getJComponent and getContext
     * depend on it, so they only work between those calls.
     */
    protected CezanneContext<JXTaskPane> context;
    /**
     * Renders the content area below the title with the task-pane-content style binding.
     */
    protected SubRegionDelegate<CezanneSwingXTaskPaneUI, JXTaskPane> paneRenderer;
    /**
     * Holds the title's own context, paints the title row and supplies the title height used for
     * layout and painting.
     */
    protected TitlePaneBorder titleBorder;

    /**
     * Setup runs only while the static TitlePaneBorder.installCount is zero. Whenever
     * SwingXDefaults.flags is non-zero the count is then raised by one, and once it is non-zero
     * later calls skip both setup and super.installUI.
     */
    @Override
    public void installUI(JComponent c) {
        int count = TitlePaneBorder.installCount;
        JXTaskPane taskPane = (JXTaskPane) c;
        if (count == 0) {
            Container wrk = taskPane.getContentPane();
            // make the content pane and its parents non-opaque
            for (int i = 0; i < 3; i++) {
                if (wrk instanceof JComponent) {
                    JComponent comp = (JComponent) wrk;
                    comp.setOpaque(false);
                }
                wrk = wrk.getParent();
            }

            // The pane context must come first: the title border's createContext reaches the
            // component through owner.getJComponent(), which reads this context.
            context = CezanneUtil.createContext(this, taskPane);
            titleBorder = new TitlePaneBorder();
            titleBorder.createContext();
            // The content delegate is styled once here and again on every refreshStyle.
            paneRenderer = new SubRegionDelegate<>(this, PanelStyleBinding.TASK_PANE_CONTENT);
            paneRenderer.refreshStyle();

            super.installUI(taskPane);
        }
        if (SwingXDefaults.flags != 0) {
            count++;
            TitlePaneBorder.installCount = count;
        }
    }

    @Override
    public void uninstallUI(JComponent c) {
        // super runs first because uninstallListeners reaches the component through context, which
        // is nulled below. The border is cleared only if it is still the title border, so a border
        // set by the application stays in place. Every part is null-checked and then nulled, so a
        // second call does nothing.
        super.uninstallUI(c);
        if (titleBorder != null) {
            if (c.getBorder() == titleBorder) {
                c.setBorder(null);
            }
            titleBorder.disposeContext();
            titleBorder = null;
        }
        if (context != null) {
            // releaseContext revalidates layout through the still-live context, so it must come
            // before dispose.
            releaseContext();
            context.dispose();
            context = null;
        }
        if (paneRenderer != null) {
            paneRenderer.disposeContext();
            paneRenderer = null;
        }
    }

    @Override
    protected void installDefaults() {
        // Replaces the basic defaults with the Cezanne style refresh.
        refreshStyle();
    }

    /**
     * Requires all three contexts to exist. The content pane's border is replaced only when it is
     * null or a UIResource, using an empty border sized to the content context's insets; a border
     * the application set is kept.
     */
    protected void refreshStyle() {
        context.updateStyle();
        paneRenderer.updateStyle();
        titleBorder.updateStyle();
        getJComponent().setBorder(titleBorder);

        Container wrk = getJComponent().getContentPane();
        // Set the border ...
        if (wrk instanceof JComponent) {
            JComponent comp = (JComponent) wrk;
            Border bor = comp.getBorder();
            if (bor == null || bor instanceof UIResource) {
                Insets paddings = paneRenderer.getContext().getInsets(null);
                comp.setBorder(new BorderUIResource.EmptyBorderUIResource(paddings));
            }
        }
    }

    protected void releaseContext() {
        getContext().revalidateLayout();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        getJComponent().addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners() {
        getJComponent().removePropertyChangeListener(this);
        super.uninstallListeners();
    }

    /**
     * Does nothing; refreshStyle applies the styles.
     */
    @Override
    public void installStyle(CezanneContext<JXTaskPane> context, boolean initialize) {
    }

    @Override
    public JXTaskPane getJComponent() {
        return context.getComponent();
    }

    @Override
    public CezanneContext<JXTaskPane> getContext() {
        return context;
    }

    @Override
    public int getRegionState() {
        // Adds bit 0x40 to the component state when the pane is special, so a state of 0x01
        // becomes 0x41.
        int res = CezanneState.getComponentState(this);
        if (getJComponent().isSpecial()) {
            res |= 0x40;
        }
        return res;
    }

    @Override
    public CezanneDirection getRegionDirection() {
        // Fixed NORTH direction, which the title border also reports.
        return CezanneDirection.NORTH;
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // update passes true as the first background flag, while paint passes false; both refresh
        // the context first.
        getContext().refresh().paintBackground(g, true, false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        getContext().refresh().paintBackground(g, false, false);
    }

    @Override
    public void paint(CezanneContext<JXTaskPane> inst, Graphics g) {
        paintTaskPane(inst, g);
    }

    /**
     * The content region is the full component rectangle minus a top strip of the title height.
     * For example, a 200x150 pane with a 24-pixel title gives bounds (0,24,200,126); if the title
     * is at least as tall as the pane, the rectangle is empty and nothing is painted.
     */
    protected void paintTaskPane(CezanneContext<JXTaskPane> context, Graphics g) {
        JXTaskPane tp = context.getComponent();
        Rectangle r = new Rectangle(0, 0, tp.getWidth(), tp.getHeight());
        int titleHeight = getTitleHeight(tp);

        r.y += titleHeight;
        r.height -= titleHeight;

        if (!r.isEmpty()) {
            paneRenderer.setBounds(r);
            paneRenderer.paintRegion(g);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // A match restyles everything, including setting the title border on the task pane again.
        if (CezanneUtil.isStyleChange(evt, context)) {
            refreshStyle();
        }
    }

    @Override
    public boolean isRollover() {
        // Rollover comes from the mouseOver field inherited from the basic UI.
        return mouseOver;
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        // Hit testing follows the context's styled shape instead of the plain bounds.
        return getContext().isPointInside(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return customStyleBinding;
    }

    /**
     * The component argument is ignored; the height always comes from the title border's context.
     */
    protected int getTitleHeight(Component c) {
        return titleBorder.computeTitleHeight();
    }

    /**
     * Styled sub-region for the title row. It has its own context bound to the title style, takes
     * direction, rollover and base state from the enclosing UI, and lays out text and expand icon
     * in paint(context, g).
     */
    protected class TitlePaneBorder extends PaneBorder implements CezanneSubRegionUI<JXTaskPane>, CezannePropertiesCollapsiblePaneTitlePane {
        protected CezanneSwingXTaskPaneUI owner;
        protected CezanneContext<JXTaskPane> borderContext;

        public TitlePaneBorder() {
            // A qualified super call is needed because PaneBorder is an inner class of
            // BasicTaskPaneUI and needs the enclosing instance.
            CezanneSwingXTaskPaneUI.this.super();
            owner = CezanneSwingXTaskPaneUI.this;
        }

        public void createContext() {
            borderContext = CezanneUtil.createContext(this, owner.getJComponent(), PanelStyleBinding.TASK_PANE_TITLE);
        }

        public void disposeContext() {
            if (borderContext != null) {
                borderContext.dispose();
                borderContext = null;
            }
        }

        @Override
        public void installStyle(CezanneContext<JXTaskPane> context, boolean initialize) {

        }

        @Override
        public CezanneContext<JXTaskPane> getContext() {
            return borderContext;
        }

        public boolean updateStyle() {
            return borderContext.updateStyle();
        }

        @Override
        public Rectangle getRegionBounds() {
            // Spans the full pane width from the top, with the computed title height.
            return new Rectangle(0, 0, getJComponent().getWidth(), computeTitleHeight());
        }

        @Override
        public String getCustomStyleBindingValue() {
            return titleStyleBinding;
        }

        @Override
        public JXTaskPane getJComponent() {
            return borderContext.getComponent();
        }

        @Override
        public CezanneDirection getRegionDirection() {
            return owner.getRegionDirection();
        }

        @Override
        public int getRegionState() {
            // Adds 0x20 only when the pane is collapsed and its content pane has reached zero
            // height, so the bit stays off while the content still has any height.
            int superRes = owner.getRegionState();
            JXTaskPane taskPane = getJComponent();
            if (taskPane.isCollapsed()) {
                if (taskPane.getContentPane().getHeight() == 0) {
                    superRes |= 0x20;
                }
            }
            return superRes;
        }

        @Override
        public Color getTitleColor(ColorUsage usage) {
            return borderContext.getColor(usage, false);
        }

        @Override
        public boolean isRollover() {
            return owner.isRollover();
        }

        /**
         * Takes the larger of the font line height and the pane icon height, then adds the title
         * context's top and bottom insets. For example, a 16-pixel font, a 20-pixel icon and
         * insets of 3 and 3 give 26. Without an icon, the font height alone is used.
         */
        public int computeTitleHeight() {
            Insets temp = borderContext.getInsets(null);

            int height = borderContext.getFontMetrics().getHeight();

            Icon icon = getJComponent().getIcon();
            if (icon != null) {
                height = Math.max(height, icon.getIconHeight());
            }
            height += temp.top + temp.bottom;

            return height;
        }

        @Override
        public boolean isBorderOpaque() {
            return borderContext.isOpaque();
        }

        @Override
        protected boolean isMouseOverBorder() {
            // Always reports the mouse as over the border.
            return true;
        }

        @Override
        public String getRegionName() {
            // Name and tag come from the enclosing UI's pane context, not from the title context.
            CezanneContext context = owner.getContext();
            return context.getRegionAccessor().getName(context.getLookAndFeel(), context.getComponent(), context.getUI());
        }

        @Override
        public String getRegionTag() {
            CezanneContext context = owner.getContext();
            return context.getRegionAccessor().getTag(context.getLookAndFeel(), context.getComponent(), context.getUI());
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Border painting goes through the title context with both background flags true.
            getContext().refresh().paintBackground(g, true, true);
        }

        @Override
        public void paint(CezanneContext<JXTaskPane> context, Graphics g) {
            // Works inside the insets, and returns early if no width is left. The expand icon
            // takes its width at the trailing edge, capped at the row width, and the text gets the
            // rest. For example, a 180-wide row with a 16-wide icon gives text 0..164 and icon
            // 164..180. Right-to-left panes mirror both rectangles within the row.
            JXTaskPane jxtp = context.getComponent();
            Rectangle r = getRegionBounds();
            Util.subtractInsets(r, context.getInsets(null));
            if (r.width <= 0) {
                return;
            }

            Icon expandIcon = jxtp.isCollapsed() ? COLLAPSED_ICON.get(context) : EXPANDED_ICON.get(context);
            // With no icon, w is 0 and the text takes the whole row.
            int w = Math.min(r.width, expandIcon == null ? 0 : expandIcon.getIconWidth());
            Rectangle iconRect = new Rectangle(r);
            iconRect.x = iconRect.x + iconRect.width - w;
            iconRect.width = w;
            Rectangle textRect = new Rectangle(r);
            textRect.width -= w;

            if (!Util.isLeftToRight(jxtp)) {
                Util.mirror(r, iconRect, true, false);
                Util.mirror(r, textRect, true, false);
            }

            // Each part is clipped to its own rectangle, and this saved clip is restored
            // afterwards so the parts do not paint over each other.
            Shape clip = g.getClip();

            // Paint the text ...
            if (textRect.width > 0) {
                g.clipRect(textRect.x, textRect.y, textRect.width, textRect.height);
                paintTitle(jxtp, g, getPaintColor(jxtp), textRect.x, textRect.y, textRect.width, textRect.height);
                g.setClip(clip);
            }

            // paint Icon
            if (expandIcon != null) {
                g.clipRect(iconRect.x, iconRect.y, iconRect.width, iconRect.height);
                // Centres the icon vertically within the row.
                expandIcon.paintIcon(jxtp, g, iconRect.x, iconRect.y + (iconRect.height - expandIcon.getIconHeight()) / 2);
                g.setClip(clip);
            }
        }

        @Override
        protected void configureLabel(JXTaskPane jxtp) {
            // After the basic label setup, the title context's font, when present, is re-derived
            // with its own style, which gives a new Font object for the label.
            super.configureLabel(jxtp);
            Font f = getContext().getFont();
            if (f != null) {
                f = f.deriveFont(f.getStyle());
                label.setFont(f);
            }
        }

        protected Color getPaintColor(JXTaskPane jxtp) {
            // Title text uses the title context's foreground colour.
            return getContext().getColor(ColorUsage.FOREGROUND);
        }

        @Override
        public boolean contains(JComponent c, int x, int y) {
            // Hit testing on the title region is not supported and always throws.
            throw new UnsupportedOperationException();
        }

        /**
         * Static counter shared by all task pane UIs and also read by CezanneTipOfTheDayUI;
         * installUI skips setup once it is non-zero.
         */
        public static int installCount;

        private static final String titleStyleBinding;

        static {
            // Decoded once at class load with a five-entry key and returned as the title's custom
            // style binding.
            titleStyleBinding = decode("", new int[] { 64, 99, 36, 85, 36 });
        }
    }

    private static final String customStyleBinding;

    static {
        // Custom style binding reported for the pane, built the same way as the title's.
        customStyleBinding = decode("", new int[] { 45, 67, 10, 23, 95 });
    }

    // strings are stored XOR-encoded with a repeating key
    private static String decode(String value, int[] key) {
        // Position i uses key[i % key.length], so with five entries index 5 takes key[0] again.
        // Interning makes equal results share one instance.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }
}
