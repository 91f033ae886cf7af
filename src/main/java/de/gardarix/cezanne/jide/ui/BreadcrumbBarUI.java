/*
 * Binds a JIDE BreadcrumbBar to the Cezanne BREADCRUMB_BAR style and applies the next and
 * drop-down icons from that style. The UI listens to its own component as a container, so every
 * child added or removed makes sure a CezanneBorder is installed.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.navigation.BreadcrumbBar;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.jide.JideStyles;
import de.gardarix.cezanne.jide.ui.properties.CezanneJideBreadcrumbBar;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JPanel;

/**
 * Implementation of {@link CezanneUI} for {@link BreadcrumbBar} component.
 */
@CodeGroup("cezanne-jide-components")
public class BreadcrumbBarUI extends CezannePanelUI implements
        CezanneJideBreadcrumbBar, ContainerListener {

    @Override
    public void installContext(JPanel t) {
        // Replaces the default context with one bound to JideStyles.BREADCRUMB_BAR, so the icon
        // properties read in installStyle resolve against that style.
        context = CezanneUtil.createContext(this, t, JideStyles.BREADCRUMB_BAR);
    }

    protected BreadcrumbBar getBreadcrumbBar() {
        return (BreadcrumbBar) (Object) getJComponent();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // The container listener is added after the superclass listeners and removed before them,
        // mirroring the install order.
        getJComponent().addContainerListener(this);
    }

    @Override
    protected void uninstallListeners() {
        getJComponent().removeContainerListener(this);
        super.uninstallListeners();
    }

    @Override
    public void installStyle(CezanneContext<JPanel> cx, boolean updated) {
        super.installStyle(cx, updated);
        BreadcrumbBar breadcrumbBar = getBreadcrumbBar();
        // The icons are read from the context on every style install, so an updated style replaces
        // them.
        breadcrumbBar.setNextIcon(NEXT_ICON.get(cx));
        breadcrumbBar.setDropDownIcon(DROP_DOWN_ICON.get(cx));
    }

    @Override
    public void componentAdded(ContainerEvent e) {
        updateBorder();
    }

    @Override
    public void componentRemoved(ContainerEvent e) {
        updateBorder();
    }

    protected void updateBorder() {
        JPanel panel = getJComponent();
        // A new CezanneBorder is made only when the current border is of another kind, so repeated
        // child events keep the existing one.
        if (!(panel.getBorder() instanceof CezanneBorder)) {
            panel.setBorder(new CezanneBorder(getContext()));
        }
    }

}
