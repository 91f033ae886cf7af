/*
 * Paints the individual tabs of a JideTabbedPane on behalf of the owning attached UI. installStyle
 * trims the tab-area insets taken from the style, rotates them for the tab placement and passes
 * them to the component UI; it also stores the horizontal and vertical padding. paintTab shrinks
 * each tab rectangle by that padding and finds the tab under the rectangle's centre. It sets
 * selection and rollover bits in the region state, paints the region and then clears the state.
 * The tab found stays in renderingTabIndex for callers that need it during or after painting.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicJideTabbedPaneUI;
import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneTab;
import de.gardarix.cezanne.util.MethodCall;
import de.gardarix.cezanne.util.SafeType;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JViewport;

@ReflectionTarget
@CodeGroup("cezanne-jide-common")
public class CezanneJideTabbedPaneTabUI extends SubRegionDelegate<CezanneJideTabbedPaneAUI,JideTabbedPane> implements CezannePropertiesTabbedPaneTab {

    /** decoded string constants */
    private static final String[] strings = { decode(""), decode("") };

    /**
     * Reflective call used by paintTab in right-to-left panes to read an integer offset from the
     * tab scroller's viewport. The target type and method name come from the decoded strings.
     */
    protected static final MethodCall.Call0<JViewport, Integer> viewportOffsetKey = new MethodCall.Call0<JViewport, Integer>(new SafeType(strings[0]), strings[1], 0);

    /**
     * Read from the style in installStyle; paintTab subtracts it from tab widths when tabs run
     * horizontally.
     */
    protected int horizontalPadding;

    /**
     * Read from the style in installStyle; paintTab subtracts it from tab heights when tabs run
     * vertically, or in legacy layout.
     */
    protected int verticalPadding;

    /** tab index for rendering */
    protected int renderingTabIndex;

    public CezanneJideTabbedPaneTabUI(CezanneJideTabbedPaneAUI aui, CezanneRegion cr) {
        super(aui, cr);
    }

    @Override
    public void installStyle(CezanneContext<JideTabbedPane> context, boolean paletteChanged) {
        super.installStyle(context, paletteChanged);
        JideTabbedPane pane = context.getComponent();

        Insets tabAreaInsets = context.getInsets(null);
        // Each side is trimmed and clamped at zero, so top 4 becomes 3, left 10 becomes 3 and left
        // 5 becomes 0.
        tabAreaInsets.top = Math.max(0, tabAreaInsets.top - 1);
        tabAreaInsets.bottom = Math.max(0, tabAreaInsets.bottom - 1);
        tabAreaInsets.left = Math.max(0, tabAreaInsets.left - 7);
        tabAreaInsets.right = Math.max(0, tabAreaInsets.right - 7);

        Insets tempInsets = new Insets(0, 0, 0, 0);
        // rotateInsets writes into tempInsets a version of the insets matching the pane's tab
        // placement before the component UI receives them.
        BasicJideTabbedPaneUI.rotateInsets(tabAreaInsets, tempInsets, pane.getTabPlacement());
        componentUI.updateTabInsets(tempInsets);

        horizontalPadding = horizontalPaddingProperty.get(context).intValue();
        verticalPadding = verticalPaddingProperty.get(context).intValue();
    }

    public int getHalfPadding() {
        JideTabbedPane pane = componentUI.getJComponent();
        boolean horizontalLayout = (pane.getTabPlacement() == JideTabbedPane.TOP || pane.getTabPlacement() == JideTabbedPane.BOTTOM);
        // Integer division rounds down, so a padding of 7 gives 3.
        return horizontalLayout ? (horizontalPadding / 2) : (verticalPadding / 2);
    }

    public void paintTab(Graphics g, Rectangle rect, int state) {
        boolean legacyLayout = CezanneJideTabbedPaneUI.legacyLayout;
        int x = rect.x;
        int y = rect.y;
        int w = rect.width;
        int h = rect.height;

        JideTabbedPane pane = componentUI.getJComponent();
        BasicJideTabbedPaneUI ui = (BasicJideTabbedPaneUI)pane.getUI();

        boolean horizontalLayout = (pane.getTabPlacement() == JideTabbedPane.TOP || pane.getTabPlacement() == JideTabbedPane.BOTTOM);
        boolean leftToRight = Util.isLeftToRight(pane);

        if (horizontalLayout) {
            w -= (horizontalPadding - 2);
            x += getHalfPadding();
            if (legacyLayout) {
                // Counts each legacy-layout paint of a horizontal tab.
                ++CezanneJideTabbedPaneAUI.legacyLayoutCount;
                h -= (verticalPadding - 2);
                y += getHalfPadding();
            }
        } else {
            h -= (verticalPadding - 2);
            y += getHalfPadding();
        }
        
        // translate to take RTL orientation into account
        if (horizontalLayout && !leftToRight) {
            x += (horizontalPadding - 1);
        }

        // Adds the delegate's own region state to the state passed in.
        state |= getRegionState();

        int centerX = x + (w / 2);
        int centerY = y + (h / 2);
        if (!leftToRight) {
            // translate with respect to tabscroller
            centerX -= viewportOffsetKey.invoke0(ui._tabScroller.viewport);
        }
        // The hit test uses the centre of the padded rectangle and returns -1 when no tab lies
        // there.
        renderingTabIndex = ui.getTabAtLocation(centerX, centerY);
        if (renderingTabIndex == pane.getSelectedIndex()) {
            // A selected tab gets bit 0x10 and keeps bit 8, except in legacy layout; tabs that are
            // not selected always lose bit 8.
            state |= 0x10;
            if (legacyLayout) {
                state &= ~8;
            }
        } else {
            state &= ~8;
        }
        // The -1 check comes first, so isEnabledAt is never called with an invalid index; only an
        // enabled tab under the mouse gets the rollover bit 2.
        if (renderingTabIndex != -1 && pane.isEnabledAt(renderingTabIndex) && renderingTabIndex == componentUI.getRolloverTabIndex()) {
            state |= 2;
        }
        setRegionState(state);

        setRegionBounds(x, y, w, h);
        paintRegion(g);

        // Cleared after painting so this tab's bits do not leak into the next one painted by the
        // same delegate.
        clearRegionState();
    }

    @PrivateAPI
    public int getRenderingTabIndex() {
        return renderingTabIndex;
    }

    /** XORs each character with a key cycling over five values. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 22;
                break;
            case 1:
                key = 24;
                break;
            case 2:
                key = 13;
                break;
            case 3:
                key = 62;
                break;
            default:
                key = 28;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
