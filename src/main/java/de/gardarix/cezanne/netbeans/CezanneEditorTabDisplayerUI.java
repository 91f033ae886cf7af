/*
 * Replaces the NetBeans scrolling editor tab UI. Tabs get a cell renderer that paints with
 * TabBorder: a flat fill of the tab background, an outline in the controlShadow colour, and no
 * close button. The control buttons are reskinned when getControlButtons is first called. That
 * call takes the container built by the superclass, gives each TabControlButton an ArrowButtonUI,
 * and wraps the container in a TabControlPanel, which then sits in controlPanel. getPreferredSize,
 * getButtonIcon and getArrowButtonUI all read that field. Button positions come from a reflective
 * getButtonId call.
 */
package de.gardarix.cezanne.netbeans;

import de.gardarix.cezanne.netbeans.ui.ArrowButtonUI;
import de.gardarix.cezanne.netbeans.ui.TabControlPanel;
import de.gardarix.cezanne.util.MethodCall;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import org.netbeans.swing.tabcontrol.TabDisplayer;
import org.netbeans.swing.tabcontrol.plaf.AbstractTabCellRenderer;
import org.netbeans.swing.tabcontrol.plaf.BasicScrollingTabDisplayerUI;
import org.netbeans.swing.tabcontrol.plaf.TabCellRenderer;
import org.netbeans.swing.tabcontrol.plaf.TabControlButton;
import org.netbeans.swing.tabcontrol.plaf.TabPainter;

/**
 * Cezanne-ready UI for the editor tab displayer of a NetBeans tab control. The control buttons
 * (scroll arrows, drop-down, maximize) move into a {@link TabControlPanel} and get an
 * {@link ArrowButtonUI} each.
 */
@ReflectionTarget
@CodeGroup("cezanne-netbeans")
public class CezanneEditorTabDisplayerUI extends BasicScrollingTabDisplayerUI implements TabControlHost {

    public CezanneEditorTabDisplayerUI(TabDisplayer displayer) {
        super(displayer);
    }


    /**
     * Reached through the class name that CezanneNetBeansExtension registers. The cast assumes the
     * component is a TabDisplayer and throws ClassCastException otherwise.
     */
    public static ComponentUI createUI(JComponent component) {
        return new CezanneEditorTabDisplayerUI((TabDisplayer)component);
    }


    @Override
    protected TabCellRenderer createDefaultRenderer() {
        return new AbstractTabCellRenderer(new TabBorder(), new Dimension(12, 4)) {
            private static final long serialVersionUID = 1L;

            /** The selected tab's title takes the text colour of the other tabs. */
            @Override
            public Color getSelectedForeground() {
                return UIManager.getColor("textText");
            }

            @Override
            public Color getSelectedActivatedForeground() {
                // The selected tab's title keeps the same colour whether or not the displayer is
                // activated.
                return getSelectedForeground();
            }
        };
    }


    /**
     * A row of tabs of the displayer's font, at least as high as the control buttons.
     */
    @Override
    public Dimension getPreferredSize(JComponent component) {
        // This call builds the control panel on its first use, so asking for a size also installs
        // the button delegates.
        Dimension buttons = getControlButtons().getPreferredSize();
        // The tab row height is the font height plus 8 pixels. With a 16-pixel font and 20-pixel
        // buttons the result is 24; with 30-pixel buttons it is 30. The width is only the width of
        // the buttons.
        int height = component.getFontMetrics(displayer.getFont()).getHeight() + 8;
        return new Dimension(buttons.width, Math.max(height, buttons.height));
    }


    /**
     * The NetBeans control buttons, moved into a Cezanne tab control panel.
     */
    @Override
    protected Component getControlButtons() {
        // The buttons are converted only once, because controlPanel is non-null from the first
        // pass on.
        if (controlPanel == null) {
            Container buttons = (Container)super.getControlButtons();
            for (Component button : buttons.getComponents()) {
                // Components that are not TabControlButtons keep their own UI.
                if (button instanceof TabControlButton) {
                    ((TabControlButton)button).setUI(new ArrowButtonUI(this));
                }
            }
            // the new panel hands itself on through setControlPanel
            new TabControlPanel(buttons, this);
            // The panel is set to its preferred size, so it has usable bounds before any layout
            // runs. The panel must have stored itself in controlPanel by this point.
            controlPanel.setSize(controlPanel.getPreferredSize());
        }
        return controlPanel;
    }


    /**
     * The buttons show the arrow icon of their delegate.
     */
    @Override
    public Icon getButtonIcon(int buttonId, int buttonState) {
        ArrowButtonUI ui = getArrowButtonUI(buttonId);
        // The arrow icon is sized from the width of the button. Without a matching delegate, for
        // example before the panel exists, the superclass icon is used.
        return ui == null ? super.getButtonIcon(buttonId, buttonState) : ui.getArrowIcon(ui.getJComponent().getWidth());
    }


    @Override
    public int getButtonPosition(TabControlButton button) {
        // The id is read from the button reflectively through BUTTON_ID.
        return BUTTON_ID.invoke0(button);
    }


    @Override
    public ArrowButtonUI getArrowButtonUI(int position) {
        // Returns null until getControlButtons has built the panel.
        if (controlPanel != null) {
            for (Component component : controlPanel.getComponents()) {
                // Buttons whose UI is not an ArrowButtonUI are skipped, and the first match in
                // component order wins.
                if (component instanceof TabControlButton && ((TabControlButton)component).getUI() instanceof ArrowButtonUI
                        && getButtonPosition((TabControlButton)component) == position) {
                    return (ArrowButtonUI)((TabControlButton)component).getUI();
                }
            }
        }
        return null;
    }


    @Override
    public void setControlPanel(TabControlPanel panel) {
        controlPanel = panel;
    }


    // ==========================================================================================


    /**
     * Paints a tab: its state's background, framed by the control shadow colour.
     */
    protected static class TabBorder implements TabPainter {

        @Override
        public Insets getBorderInsets(Component component) {
            // The tab content sits 3 pixels from the top, 2 from the bottom and 6 from each side.
            return new Insets(3, 6, 2, 6);
        }

        @Override
        public boolean isBorderOpaque() {
            // A border that is not opaque lets the component paint under it.
            return false;
        }

        @Override
        public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
            g.setColor(UIManager.getColor("controlShadow"));
            // Width minus one keeps the right edge inside the area, while the bottom edge at y +
            // height lies one row below it.
            g.drawRect(x, y, width - 1, height);
        }

        @Override
        public Polygon getInteriorPolygon(Component component) {
            // A rectangle covering the whole tab in its own coordinates, the same area
            // paintInterior fills.
            return new Polygon(new int[] {0, component.getWidth(), component.getWidth(), 0},
                    new int[] {0, 0, component.getHeight(), component.getHeight()}, 4);
        }

        @Override
        public void paintInterior(Graphics g, Component component) {
            g.setColor(component.getBackground());
            g.fillRect(0, 0, component.getWidth(), component.getHeight());
        }

        @Override
        public void getCloseButtonRectangle(JComponent component, Rectangle rect, Rectangle bounds) {
            // An empty rectangle outside the tab, so no point can hit a close button.
            rect.setBounds(-20, -20, 0, 0);
        }

        @Override
        public boolean supportsCloseButton(JComponent component) {
            return false;
        }
    }


    // ==========================================================================================


    protected static final MethodCall.Call0<TabControlButton, Integer> BUTTON_ID = new MethodCall.Call0<>(TabControlButton.class, "getButtonId", 0);

    /**
     * Null until getControlButtons runs; set through setControlPanel.
     */
    protected TabControlPanel controlPanel;

}
