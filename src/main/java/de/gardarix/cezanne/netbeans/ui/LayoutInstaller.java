package de.gardarix.cezanne.netbeans.ui;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Marks a panel delegate that installs a layout of its own around the panel's layout.
 */
@CodeGroup("cezanne-netbeans")
public interface LayoutInstaller {
}
