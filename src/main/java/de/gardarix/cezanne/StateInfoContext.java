package de.gardarix.cezanne;

/**
 * What a state info is derived for ({@link CezanneStateInfo#derive(StateInfoContext)}); null where
 * a theme element derives it from its parent.
 */
public interface StateInfoContext {
}
