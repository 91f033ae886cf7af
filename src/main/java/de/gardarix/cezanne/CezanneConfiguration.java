package de.gardarix.cezanne;

public class CezanneConfiguration {}
