package de.gardarix.cezanne.util;

import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Polygon;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Displays popup windows.
 */
@CodeGroup("cezanne-core")
public class PopupDisplay {

    /**
     * The currently shown popup window.
     */
    protected static JWindow popupWindow;

    /**
     * The timer for hiding the currently shown popup window.
     */
    protected static Timer hideTimer;

    /**
     * Shows a popup after a short countdown on the event dispatch thread.
     *
     * @param request The popup.
     */
    public static void show(PopupRequest request) {
        HideCountdown hideCountdown = new HideCountdown(request);
        hideCountdown.schedule();
    }

    /**
     * Hides the popup.
     * <p/>
     * Has no effect when no popup is shown.
     */
    public static void hide() {
        synchronized (PopupDisplay.class) {
            if (hideTimer != null) {
                hideTimer.stop();
            }
            if (popupWindow != null) {
                popupWindow.setVisible(false);
            }
        }
    }

    /**
     * Actually shows the popup.
     *
     * @param request The request describing the popup.
     */
    protected static void showNow(PopupRequest request) {
        // Determine the parent window
        Component parentComponent = request.getComponent();
        if (parentComponent == null) {
            parentComponent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
            if (parentComponent == null) {
                return;
            }
        }

        // Determine contents
        TranslucentComponent content = null;
        switch (request.getType()) {
            case POLYGON_PLUS:
                content = createPlusIcon(request.isStretch(), request.getAlpha());
                break;
            case POLYGON_MINUS:
                content = createMinusIcon(request.isStretch(), request.getAlpha());
                break;
            case POLYGON_FLASH:
                content = createFlashIcon(request.isStretch(), request.getAlpha());
                break;
            case TEXT:
                content = createTextIcon(request.getText(), request.getAlpha());
                break;
        }
        if (content == null) {
            return;
        }

        // Determine the root pane bounds
        Component ownerRootPane = null;
        if (parentComponent instanceof JFrame) {
            ownerRootPane = ((JFrame) parentComponent).getRootPane();
        } else if (parentComponent instanceof JDialog) {
            ownerRootPane = ((JDialog) parentComponent).getRootPane();
        } else {
            ownerRootPane = parentComponent;
        }
        Point parentPosition = ownerRootPane.getLocationOnScreen();
        Dimension parentSize = ownerRootPane.getSize();

        // Show the popup
        JWindow popupWindowLocal;
        Timer hideTimerLocal;
        synchronized (PopupDisplay.class) {
            // Create a new window or hide the previous one
            if (popupWindow == null) {
                popupWindow = new JWindow();
                popupWindow.setFocusable(false);
                popupWindow.setFocusableWindowState(false);
            } else if (popupWindow.isVisible()) {
                popupWindow.setVisible(false);
            }
            popupWindowLocal = popupWindow;

            // Create a new hide timer or stop the previous one
            if (hideTimer == null) {
                hideTimer = new Timer(1000, new HideWindowListener());
                hideTimer.setRepeats(false);
            } else {
                hideTimer.stop();
            }
            hideTimerLocal = hideTimer;
        }

        // Try to make the window transparent
        try {
            CezanneJVMInternals.get().setWindowOpaque(popupWindowLocal, false);
            popupWindowLocal.getRootPane().setOpaque(false);
        } catch (Throwable e) {
            // Cannot be transparent.
            popupWindowLocal.getRootPane().setOpaque(true);
            popupWindowLocal.getRootPane().setBackground(new Color(0xf8f8f8));
        }
        popupWindowLocal.setBounds(
                -100000,
                100000,
                parentSize.width,
                parentSize.height);
        popupWindowLocal.setContentPane(content);
        popupWindowLocal.setVisible(true);
        popupWindowLocal.getRootPane().paintImmediately(
                0,
                0,
                popupWindowLocal.getRootPane().getWidth(),
                popupWindowLocal.getRootPane().getHeight());
        popupWindowLocal.setLocation(parentPosition.x, parentPosition.y);

        // Hide timer
        hideTimerLocal.setDelay(request.getDelay());
        hideTimerLocal.setInitialDelay(request.getDelay());
        hideTimerLocal.start();
    }

    /**
     * Creates a plus icon.
     *
     * @param stretch Whether the icon should be stretched to fit the popup window.
     * @param alpha   The icon alpha.
     * @return The polygon shape.
     */
    public static PolygonShape createPlusIcon(boolean stretch, float alpha) {
        Polygon polygon = new Polygon();
        polygon.addPoint(2, 1);
        polygon.addPoint(3, 1);
        polygon.addPoint(3, 2);
        polygon.addPoint(4, 2);
        polygon.addPoint(4, 3);
        polygon.addPoint(3, 3);
        polygon.addPoint(3, 4);
        polygon.addPoint(2, 4);
        polygon.addPoint(2, 3);
        polygon.addPoint(1, 3);
        polygon.addPoint(1, 2);
        polygon.addPoint(2, 2);
        PolygonShape shape = new PolygonShape(polygon, 5, 5, stretch, alpha);
        shape.setForeground(new Color(0x00ff00));
        shape.setAlpha(alpha);
        return shape;
    }

    /**
     * Creates a minus icon.
     *
     * @param stretch Whether the icon should be stretched to fit the popup window.
     * @param alpha   The icon alpha.
     * @return The polygon shape.
     */
    public static PolygonShape createMinusIcon(boolean stretch, float alpha) {
        Polygon polygon = new Polygon();
        polygon.addPoint(1, 2);
        polygon.addPoint(4, 2);
        polygon.addPoint(4, 3);
        polygon.addPoint(1, 3);
        PolygonShape shape = new PolygonShape(polygon, 5, 5, stretch, alpha);
        shape.setForeground(new Color(0xff0000));
        return shape;
    }

    /**
     * Creates a flash icon.
     *
     * @param stretch Whether the icon should be stretched to fit the popup window.
     * @param alpha   The icon alpha.
     * @return The polygon shape.
     */
    public static PolygonShape createFlashIcon(boolean stretch, float alpha) {
        Polygon polygon = new Polygon();

        polygon = new Polygon();
        polygon.addPoint(44, 6);
        polygon.addPoint(58, 6);
        polygon.addPoint(43, 43);
        polygon.addPoint(67, 29);
        polygon.addPoint(55, 76);
        polygon.addPoint(63, 74);
        polygon.addPoint(49, 92);
        polygon.addPoint(43, 70);
        polygon.addPoint(49, 75);
        polygon.addPoint(53, 46);
        polygon.addPoint(30, 60);
        PolygonShape shape = new PolygonShape(polygon, 100, 100, stretch, alpha);
        shape.setForeground(new Color(0xff0000));
        return shape;
    }

    /**
     * Creates a text icon.
     *
     * @param text  The icon text.
     * @param alpha The icon alpha.
     * @return The label component.
     */
    public static LabelComponent createTextIcon(String text, float alpha) {
        return new LabelComponent(text, alpha);
    }

    /**
     * Delays showing a popup by re-posting itself to the event dispatch thread a number of times.
     */
    protected static class HideCountdown implements Runnable {

        /**
         * The currently scheduled object.
         */
        protected static HideCountdown pending;

        /**
         * The popup content.
         */
        protected PopupRequest content;

        /**
         * The remaining invocations of {@link #run()} before the popup is shown.
         */
        protected int remainingTicks;

        /**
         * Whether this countdown is active.
         */
        protected boolean active;

        /**
         * Constructs a new active {@link HideCountdown}.
         *
         * @param content The popup content.
         */
        public HideCountdown(PopupRequest content) {
            this.content = content;
            this.remainingTicks = 10;
            this.active = true;
        }

        /**
         * Schedules this countdown.
         */
        public void schedule() {
            synchronized (HideCountdown.class) {
                // Abort the previously scheduled object to ensure only one is active
                if (pending != null) {
                    pending.setActive(false);
                }
                pending = this;
            }
            postRun();
        }

        /**
         * Posts this countdown to the event dispatch thread.
         */
        protected void postRun() {
            SwingUtilities.invokeLater(this);
        }

        /**
         * Retrieves whether this countdown is running.
         *
         * @return Whether the countdown is active.
         */
        public synchronized boolean isActive() {
            return active;
        }

        /**
         * Sets whether this countdown is running.
         *
         * @param newActive Whether the countdown is active.
         */
        public synchronized void setActive(boolean newActive) {
            active = newActive;
        }

        @Override
        public void run() {
            // Allow skipping, used to stop superseded countdowns
            if (!isActive()) {
                return;
            }

            // Decrement tick counter and schedule again or actually show the popup
            remainingTicks--;
            if (remainingTicks > 0) {
                postRun();
            } else {
                synchronized (HideCountdown.class) {
                    pending = null;
                }
                showNow(content);
            }
        }
    }
}
