package de.gardarix.cezanne.attached;

import de.gardarix.cezanne.CezanneUI;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;

/**
 * A Cezanne UI that is attached to a component beside the component's own UI delegate (see
 * {@link de.gardarix.cezanne.util.CezanneUtil#setAttachedUI(JComponent, Object)}): it styles a
 * component whose delegate is not a Cezanne one, and paints when that delegate asks.
 *
 * @param <T> the component type
 */
@CodeGroup("cezanne-core")
public interface CezanneAttachedUI<T extends JComponent> extends CezanneUI<T> {
}
