package de.gardarix.cezanne.util;

public class PopupRequest {}
