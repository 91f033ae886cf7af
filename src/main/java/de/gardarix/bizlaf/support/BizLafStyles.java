package de.gardarix.bizlaf.support;

/**
 * The style names of the BizLaf layer, set on components through
 * {@link CezanneLookAndFeelControl#setStyle(javax.swing.JComponent, String)}.
 */
public interface BizLafStyles {
}
