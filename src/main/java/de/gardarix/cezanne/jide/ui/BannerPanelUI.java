/*
 * Styles a JIDE BannerPanel through the Cezanne framework by adding a second panel sub-region next
 * to the component's own context. installUI builds that sub-region and uninstallUI disposes it, so
 * panelContext is non-null only between those two calls. On the first property change named
 * strings[1], the title and subtitle labels get their component names and the subtitle loses its
 * border; titleStyled stops this from running again. Style changes update both contexts together.
 * Painting covers only the area from the BorderLayout component at strings[4] down to the bottom
 * of the panel, and uses the sub-region's context.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.dialog.BannerPanel;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneHeaderStyleable;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

@SuppressWarnings("rawtypes")
@CodeGroup("cezanne-jide-common")
public class BannerPanelUI extends CezannePanelUI implements
        CezanneHeaderStyleable<JPanel> {

    /**
     * Second styling context for the panel region, tagged with strings[3]. paintRegion and
     * propertyChange dereference it, so they need installUI to have run first.
     */
    protected SubRegionDelegate<BannerPanelUI, JPanel> panelContext;

    /**
     * Once set, the label naming in propertyChange never runs again for this instance, even across
     * uninstall and reinstall, because nothing resets it.
     */
    protected boolean titleStyled;

    private static final String[] strings;

    static {
        // String constants are decoded with a rolling five-value XOR key.
        String[] decoded = { "", "", "", "", "", "" };
        // Each character at position p is XORed with the key at p % 5, so position 7 uses key 12,
        // like position 2. Lengths are unchanged, and interning makes equal results share one
        // instance.
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = decoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 74;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    @Override
    public Rectangle getRegionBounds() {
        // The rectangle starts at 0,0 and spans the whole component, so it is in the component's
        // own coordinates, not its position in the parent.
        return new Rectangle(getJComponent().getWidth(), getJComponent()
                .getHeight());
    }

    @Override
    public String getHeaderName() {
        return strings[5];
    }

    protected BannerPanel getBannerPanel() {
        // This assumes the installed component is a BannerPanel; any other JPanel throws
        // ClassCastException here.
        return (BannerPanel) (Object) getJComponent();
    }

    @Override
    public String getHeaderTag() {
        return CezanneUtil.getClientPropertiesTag(getJComponent());
    }

    public Color getUsageColor(ColorUsage usage) {
        // Reads from the component's main context, not panelContext.
        return context.getColor(usage, false);
    }

    @Override
    public void installUI(JComponent c) {
        // super.installUI runs first so the main context exists before the sub-region is built.
        // The tag is set before refreshStyle, so the first style lookup already sees it.
        super.installUI(c);
        panelContext = new SubRegionDelegate<BannerPanelUI, JPanel>(this,
                CezanneSwingRegions.PANEL);
        panelContext.setTag(strings[3]);
        panelContext.refreshStyle();
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The sub-region is disposed before super.uninstallUI, which reverses the install order.
        panelContext.disposeContext();
        panelContext = null;
        super.uninstallUI(c);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // A label that is still null at this point is skipped, but titleStyled becomes true
        // anyway, so it is never named later.
        if (!titleStyled
                && CezanneStrings.isEqual(evt.getPropertyName(), strings[1])) {
            BannerPanel bannerPanel = getBannerPanel();
            JComponent titleLabel = bannerPanel.getTitleLabel();
            if (titleLabel != null) {
                titleLabel.setName(strings[0]);
            }
            JComponent subtitleLabel = bannerPanel.getSubtitleLabel();
            if (subtitleLabel != null) {
                subtitleLabel.setBorder(null);
                subtitleLabel.setName(strings[2]);
            }
            titleStyled = true;
        }
        // Both contexts are updated together so the main region and the panel region do not drift
        // apart in style.
        if (CezanneUtil.isStyleChange(evt, context)) {
            context.updateStyle();
            panelContext.updateStyle();
        }
    }

    @Override
    public void paint(CezanneContext<JPanel> cx, Graphics graphics) {
        JPanel panel = getJComponent();
        LayoutManager layout = panel.getLayout();
        // Nothing is painted here for a layout other than BorderLayout, or when no component is
        // placed at strings[4].
        if (layout instanceof BorderLayout) {
            Component content = ((BorderLayout) layout).getLayoutComponent(
                    panel, strings[4]);
            // Example: with the content component at y = 40 in a panel 120 pixels high, the
            // painted rectangle is (0, 40, panel width, 80).
            if (content != null) {
                // Paints from the top of the layout component down to the
                // bottom of the panel.
                paintRegion(
                        cx,
                        graphics,
                        new Rectangle(0, content.getY(), panel.getWidth(), panel
                                .getHeight() - content.getY()));
            }
        }
    }

    protected void paintRegion(CezanneContext<JPanel> cx, Graphics graphics,
            Rectangle bounds) {
        // The cx argument is ignored; the sub-region context is refreshed on every paint. Layers
        // are drawn in this order: box (only when opaque), background, foreground, border. Each
        // later layer draws over the earlier ones.
        CezanneContext refreshed = panelContext.getContext().refresh();
        if (refreshed.isOpaque()) {
            refreshed.paintBox(graphics, bounds.x, bounds.y, bounds.width,
                    bounds.height);
        }
        refreshed.paintLayer(PaintLayer.BACKGROUND, graphics,
                bounds.x, bounds.y, bounds.width, bounds.height);
        refreshed.paintLayer(PaintLayer.FOREGROUND, graphics,
                bounds.x, bounds.y, bounds.width, bounds.height);
        refreshed.paintLayer(PaintLayer.BORDER, graphics,
                bounds.x, bounds.y, bounds.width, bounds.height);
    }

}
