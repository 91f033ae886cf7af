package de.gardarix.cezanne;

public class ProductProperties {}
