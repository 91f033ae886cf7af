package de.gardarix.cezanne.color;

public class CezanneColorUtil {}
