package de.gardarix.cezanne;

public class CezanneConfig<T> {}
