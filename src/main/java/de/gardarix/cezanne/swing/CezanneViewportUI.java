/*
 * Acts as the look-and-feel delegate for JViewport. createUI is the reflective factory. installUI
 * builds a context for the viewport, swaps in a right-to-left-aware layout and registers this
 * object as a property listener, and uninstallUI undoes those steps before disposing of the
 * context. All component access goes through the context, so getJComponent and the paint methods
 * work only between installUI and uninstallUI. Painting is limited to the background, drawn
 * through the context, while the region-level paint and installStyle hooks do nothing. The style
 * is refreshed once at install and again on each property change that the utility classes treat as
 * a style change.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesViewport;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Graphics;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.ViewportLayout;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ViewportUI;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneViewportUI extends ViewportUI implements CezanneUI<JViewport>, CezannePropertiesViewport,
    PropertyChangeListener {

    /**
     * Set by installUI and cleared by uninstallUI, so it is null outside that window.
     */
    protected CezanneContext<JViewport> context;

    /**
     * Holds the layout that was present before installation, which may be null; uninstallLayout
     * restores it only if the right-to-left layout is still in place.
     */
    protected LayoutManager savedLayout;


    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneViewportUI();
    }

    @Override
    public void installUI(JComponent c) {
        // The context has to exist before installLayout runs, because installLayout reaches the
        // viewport through getJComponent, which reads it from the context.
        this.context = CezanneUtil.createContext(this, (JViewport) c);
        installLayout();
        addListeners();
    }

    @Override
    public void uninstallUI(JComponent c) {
        uninstallLayout();
        removeListeners();
        // The context is disposed of only after the layout and listener are removed, because both
        // of those steps still reach the viewport through it.
        this.context.dispose();
        this.context = null;
    }

    protected void installLayout() {
        // Only a missing layout or a plain ViewportLayout (the exact class, not a subclass) is
        // replaced, so a custom layout set by the application is left as it is.
        if (getJComponent().getLayout() == null ||
            getJComponent().getLayout().getClass() == ViewportLayout.class) {
            this.savedLayout = getJComponent().getLayout();
            getJComponent().setLayout(new RightToLeftViewportLayout());
        }

        // Runs whether or not the layout was replaced.
        this.context.updateStyle();
    }

    protected void uninstallLayout() {
        getContext().revalidateLayout();

        // If another layout was set after installation, it is kept and the saved layout is simply
        // dropped.
        if (getJComponent().getLayout() instanceof RightToLeftViewportLayout) {
            getJComponent().setLayout(this.savedLayout);
        }
        this.savedLayout = null;
    }

    protected void addListeners() {
        getJComponent().addPropertyChangeListener(this);
    }

    protected void removeListeners() {
        getJComponent().removePropertyChangeListener(this);
    }

    @Override
    public void installStyle(CezanneContext<JViewport> context, boolean update) {
        // nothing
    }

    @Override
    @UnclarifiedRequirement
    public JViewport getJComponent() {
        return this.context.getComponent();
    }

    @Override
    public CezanneContext<JViewport> getContext() {
        return this.context;
    }

    @Override
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        return null;
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // update and paint differ only in the first flag they pass to paintBackground; both
        // refresh the context before painting.
        getContext().refresh().paintBackground(g, true, false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        getContext().refresh().paintBackground(g, false, false);
    }

    @Override
    public void paint(CezanneContext<JViewport> cntxt, Graphics g) {
        // nothing
    }

    /*
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (CezanneUtil.isStyleChange(evt, this.context)) {
            this.context.updateStyle();
        }
    }

    @Override
    public boolean isRollover() {
        return false;
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        // Hit testing is decided by the context's shape rather than by the plain component bounds.
        return getContext().isPointInside(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }
}
