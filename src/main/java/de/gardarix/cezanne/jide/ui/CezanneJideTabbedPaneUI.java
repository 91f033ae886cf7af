/*
 * UI delegate for JideTabbedPane that extends the VSNet UI and hands much of its appearance to an
 * attached UI. installUI sets the inherited tab-shape field to 2 by reflection and attaches a
 * border-style or regular attached UI. In scroll-tab layout it also installs ScrollLayout. paint,
 * paintBackground, contains and getLeftMargin consult the attached UI when it is a
 * CezanneJideTabbedPaneAUI, and otherwise use inherited behaviour. ScrollLayout runs the standard
 * layout twice around a nested CezanneJideTabbedPane, sizing the tab buttons from that pane's
 * visible buttons in between. The static legacyLayout flag is also read by the tab and
 * split-button UIs and switches several layout and paint paths.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicJideTabbedPaneUI;
import com.jidesoft.plaf.vsnet.VsnetJideTabbedPaneUI;
import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.jide.ui.properties.TabbedPaneProperties;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.FieldAccessor;
import de.gardarix.cezanne.util.MethodCall;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Cezanne specific UI delegate for {@link JideTabbedPane}.
 * <p>
 * The Jide tabbed pane UI uses the attached UI.
 */
@ReflectionTarget
@CodeGroup("cezanne-jide-common")
public class CezanneJideTabbedPaneUI extends VsnetJideTabbedPaneUI implements TabbedPaneProperties {

    /** decoded string constants */
    private static final String[] strings = { decode(""), decode("") };

    /** reflective tab insets call on the tab pane, used if available */
    protected static final MethodCall.Call1<JideTabbedPane, Void, Insets> insetsKey = new MethodCall.Call1<JideTabbedPane, Void, Insets>(JideTabbedPane.class, strings[1], Insets.class, null);

    /** tab shape field of the Jide UI, set by reflection */
    protected static final FieldAccessor<Integer> tabShapeProperty = new FieldAccessor<Integer>(BasicJideTabbedPaneUI.class, strings[0]);

    /** standard creator */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneJideTabbedPaneUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Runs after super.installUI, so it replaces whatever value the inherited install left in
        // that field.
        tabShapeProperty.setValue(this, 2);
        // Stored in this class's own field, which getLeftMargin, the paint helpers, setTabInsets
        // and ScrollLayout all read.
        tabbedPane = (JideTabbedPane)c;
        // Border-style panes get JideTabbedPaneBorderUI and all other panes get the plain attached
        // UI; getAttachedUI later returns this object.
        CezanneJideTabbedPaneAUI aui = CezanneCoreJideUtil.isBorderStyle(tabbedPane) ? new JideTabbedPaneBorderUI(tabbedPane) : new CezanneJideTabbedPaneAUI(tabbedPane);
        if (aui != null) {
            CezanneUtil.setAttachedUI(tabbedPane, aui);
        }

        // The layout policy is checked only at install time; a pane switched to scroll layout
        // later keeps its existing layout manager.
        if (tabbedPane.getTabLayoutPolicy() == JideTabbedPane.SCROLL_TAB_LAYOUT) {
            tabbedPane.setLayout(new ScrollLayout());
        }
    }

    @Override
    protected void installComponents() {
        super.installComponents();
        if (_tabScroller != null) {
            if (_tabScroller.viewport != null) {
                // A non-opaque viewport lets the background painted behind the tab scroller show
                // through.
                _tabScroller.viewport.setOpaque(false);
            }
        }
    }

    @Override
    protected int getLeftMargin() {
        CezanneAttachedUI au = CezanneUtil.getAttachedUI(tabbedPane);
        if (au instanceof CezanneJideTabbedPaneAUI) {
            CezanneJideTabbedPaneAUI aui = (CezanneJideTabbedPaneAUI)au;
            // A negative margin starts the tabs left of the edge by half the tab padding; for
            // example, a padding of 10 gives -5.
            return -aui.getTabUI().getHalfPadding();
        } else {
            return super.getLeftMargin();
        }
    }

    protected int getTabShape() {
        // Matches the value installUI writes into the inherited tab-shape field.
        return 2;
    }

    protected void paintContentBorder(Graphics g, int x, int y, int w, int h) {
        Rectangle contentBorderBound = new Rectangle(x, y, w, h);
        getPainter().paintTabContentBorder(tabbedPane, g, contentBorderBound, 0, 0);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Set before super.paint and cleared in finally; isPainting exposes it. The overlay is
        // painted after the inherited paint, so it lies on top.
        painting = true;
        try {
            super.paint(g, c);
            CezanneAttachedUI au = CezanneUtil.getAttachedUI(c);
            if (au instanceof CezanneJideTabbedPaneAUI) {
                CezanneJideTabbedPaneAUI aui = (CezanneJideTabbedPaneAUI)au;

                aui.paintOverlay(g);
            }
        } finally {
            painting = false;
        }
    }

    public boolean isPainting() {
        return painting;
    }

    public void paintBackground(Graphics g, Component c) {
        // Components that are not JComponents, or that have no matching attached UI, get no
        // background at all.
        if (c instanceof JComponent) {
            JComponent jc = (JComponent)c;

            CezanneAttachedUI au = CezanneUtil.getAttachedUI(jc);
            if (au instanceof CezanneJideTabbedPaneAUI) {
                CezanneJideTabbedPaneAUI aui = (CezanneJideTabbedPaneAUI)au;

                aui.paintBackground(g);
            }
        }
    }

    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        // When no gradient colours are returned for the tab, its background is skipped.
        Color[] bgColors = getGradientColors(tabIndex, isSelected);
        if (bgColors != null) {
            getPainter().paintTabBackground(tabbedPane, g, new Rectangle(x, y, w, h), bgColors, 0, 0);
        }
    }

    protected TabCloseButton createNoFocusButton(int direction) {
        // Close buttons made through this factory are NoFocusCloseButton instances that use the
        // Cezanne close-button UI.
        return new NoFocusCloseButton(direction);
    }

    /**
     * @param dim size of tab button
     */
    protected void setButtonSize(Dimension dim) {
        // For every placement, _buttonSize ends up holding dim.width.
        switch (_tabPane.getTabPlacement()) {
        case JideTabbedPane.LEFT:
        case JideTabbedPane.RIGHT:
        	{
        		int height = dim.height;
        		break;
        	}
        default:
        	break;
        }
        _buttonSize = dim.width;
    }

    public void setTextIconGap(int tabIconGap) {
    	_textIconGap = tabIconGap;
    }

    public void setCloseButtonLeftMargin(int margin) {
    	_closeButtonLeftMargin = margin;
    }
    
    public void setCloseButtonRightMargin(int margin) {
    	_closeButtonRightMargin = margin;
    }

    protected MouseListener createMouseListener() {
        // Rollover handlers keep _indexMouseOver up to date, and getMouseOverIndex reads it.
        return new RolloverMouseHandler();
    }

    protected MouseMotionListener createMouseMotionListener() {
        return new RolloverMouseMotionHandler();
    }

    public int getMouseOverIndex() {
        return _indexMouseOver;
    }

    public void setTabInsets(Insets insets) {
        // _tabInsets is always replaced; the pane itself is updated only when the reflective
        // insets method was found.
        _tabInsets = insets;
        if (insetsKey.isAvailable()) {
            insetsKey.invoke1(tabbedPane, insets);
        }
    }

    @Override
    public boolean contains(JComponent pane, int x, int y) {
        // Hit testing follows the attached UI's shape when one is present.
        CezanneAttachedUI au = CezanneUtil.getAttachedUI(pane);
        if (au instanceof CezanneJideTabbedPaneAUI) {
            return ((CezanneJideTabbedPaneAUI)au).contains(pane, x, y);
        } else {
            return super.contains(pane, x, y);
        }
    }

    /** XORs each character with a key cycling over five values. */
    private static String decode(String encoded) {
        // Same position-mod-5 XOR scheme as the other UIs, with a different set of keys.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 86;
                break;
            case 1:
                key = 104;
                break;
            case 2:
                key = 13;
                break;
            case 3:
                key = 3;
                break;
            default:
                key = 54;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    //******************************************************************************************************************
    // NESTED CLASSES
    //******************************************************************************************************************

    /**
     * Scroll layout that derives the tab button size from the visible tab buttons.
     */
    protected class ScrollLayout extends TabbedPaneScrollLayout {

        /**
         * Standard creator
         */
        protected ScrollLayout() {
            ((BasicJideTabbedPaneUI)CezanneJideTabbedPaneUI.this).super();
        }

        @Override
        public void layoutContainer(Container parent) {
            // Read once, so a change made during layout takes effect on the next pass.
            boolean legacyLayout = CezanneJideTabbedPaneUI.legacyLayout;
            CezanneJideTabbedPane pane = null;
            // Uses the first child that is a CezanneJideTabbedPane; without one, only the single
            // standard layout at the end runs.
            for (Component component : tabbedPane.getComponents()) {
                if (component instanceof CezanneJideTabbedPane) {
                    pane = (CezanneJideTabbedPane)component;
                    break;
                }
            }

            if (pane != null) {
                // sizes are computed from the result of the standard layout
                super.layoutContainer(parent);

                Dimension size = pane.getPreferredSize();

                // count visible tab buttons
                int usedButtonCount = 0;
                // -1 means the legacy branch has not set a count, so the count of visible buttons
                // is used instead.
                int visibleCount = -1;
                AbstractButton[] buttons = pane.getPaneUI().getTabButtons();
                for (AbstractButton b : buttons) {
                    boolean visible = CezanneJideTabbedPaneUI2.TabButtonLayout.isVisibleAndSized(b);
                    if (visible) {
                        usedButtonCount++;
                    }
                	// In legacy layout only the first button is examined, so both counts are 0 or
                	// 1.
                	if (legacyLayout) {
                		visibleCount = visible ? 1 : 0;
                		break;
                	}
                }
                if (visibleCount < 0) {
                    visibleCount = usedButtonCount;
                }

                // With no visible buttons a 16 by 16 size is used, which also avoids dividing by
                // zero. Example: three visible buttons and a preferred size of 60 by 20 give 20 by
                // 6, since the division is integer.
                if (visibleCount == 0) {
                	size.height = 16;
                	size.width = 16;
                } else {
                	size.width /= usedButtonCount;
                	size.height /= usedButtonCount;
                }

                // Only the width carries into _buttonSize.
                setButtonSize(size);
            }

            // The second standard pass lays out with the button size just set.
            super.layoutContainer(parent);

            if (pane != null) {
                // The nested pane is relaid only after the outer layout has finished.
                pane.relayout();
            }
        } // layoutContainer
    } // ScrollLayout

    public class NoFocusCloseButton extends BasicJideTabbedPaneUI.TabCloseButton {

        private static final long serialVersionUID = 1L;

        /**
         * Standard inherited constructor.
         * @param direction direction passed to the close button
         */
        public NoFocusCloseButton(int direction) {
            super(direction);
        }

        @Override
        public void updateUI() {
            // Installs the Cezanne close-button UI directly instead of looking one up from the
            // look and feel.
            setUI(new CezanneJideCloseButtonUI());
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Painting with a copy keeps graphics changes made by the UI away from the caller's
            // context; the copy is disposed in finally. A null context is passed through as null.
            Graphics copy = g == null ? null : g.create();
            try {
                ui.update(copy, this);
            } finally {
                if (copy != null) {
                    copy.dispose();                    
                }
            }
        }

    }

    /** tabbed pane this UI is installed on */
    protected JideTabbedPane tabbedPane;

    /**
     * Flag accessed by {@link CezanneJideTabbedPaneTabUI}.
     */
    public static boolean legacyLayout;
    
    /** painting flag */
    protected boolean painting;

}
