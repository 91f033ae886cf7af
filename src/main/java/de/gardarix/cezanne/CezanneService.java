package de.gardarix.cezanne;

public class CezanneService {}
