package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Marks a component of which the look and feel may make a copy. It has no members: nothing calls one
 * through it, and a component has no public {@code clone()} to take
 * {@link de.gardarix.cezanne.util.Duplicable}'s.
 */
@CodeGroup("cezanne-core")
public interface Duplicable {
}
