/*
 * Describes what a title bar exposes to its layout: the title label, the icon, the close, iconify
 * and maximize buttons, the content, the system component and the menu bar. It also provides
 * active, resizable and custom-border flags and the direction used to align its parts.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

@CodeGroup("cezanne-core")
public interface TitlePane {

    JLabel getTitleLabel();

    JComponent getIconComponent();

    AbstractButton getCloseButton();

    AbstractButton getIconifyButton();

    AbstractButton getMaximizeButton();

    boolean isActive();

    JComponent getContentComponent();

    JComponent getSystemComponent();

    boolean isCustomBorder();

    JComponent getJComponent();

    boolean isResizable();

    JMenuBar getMenuBar();

    void setMenuBar(JMenuBar menuBar);

    CezanneDirection getDirection();
}
