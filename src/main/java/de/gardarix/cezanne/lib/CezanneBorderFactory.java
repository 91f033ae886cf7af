package de.gardarix.cezanne.lib;

import de.gardarix.cezanne.scaling.ScaledBevelBorder;
import de.gardarix.cezanne.scaling.ScaledCompoundBorder;
import de.gardarix.cezanne.scaling.ScaledEmptyBorder;
import de.gardarix.cezanne.scaling.ScaledEtchedBorder;
import de.gardarix.cezanne.scaling.ScaledLineBorder;
import de.gardarix.cezanne.scaling.ScaledMatteBorder;
import de.gardarix.cezanne.scaling.ScaledSoftBevelBorder;
import de.gardarix.cezanne.scaling.ScaledStrokeBorder;
import de.gardarix.cezanne.scaling.ScalingTitledBorder;
import de.gardarix.util.integrated.API;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

import javax.swing.Icon;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

/**
 * Erzeugt Borders, deren Größe von der Bildschirmauflösung abhängt. Diese Borders wurden
 * nach dem Vorbild der Klasse "BorderFactory" implementiert.
 * 
 * @see DynamicIconFactory
 * 
 */
@API
@CodeGroup("cezanne-lib")
public class CezanneBorderFactory {

	/** Vorallokiertes, leeres Objekt, das als Border verwendet werden kann */
	protected static final EmptyBorder emptyBorder = new EmptyBorder(0, 0, 0, 0);

	/**
	 * Erzeugt einen neuen Border mit Dicke 1
	 * 
	 * @return Neuer Border
	 */
	@API
	public static Border createLineBorder(Color color) {
		return createLineBorder(color, 1);
	}

	/**
	 * Erzeugt einen neuen Border
	 * 
	 * @param thickness
	 *            Dicke der Umrandung
	 * @return Neuer Border
	 */
	@API
	public static Border createLineBorder(Color color, int thickness) {
		return createLineBorder(color, thickness, false);
	}

	/**
	 * Erzeugt einen neuen Border
	 * 
	 * @param thickness
	 *            Dicke der Umrandung
	 * @param rounded
	 *            Abgerundete Ecken
	 * @return Neuer Border
	 */
	@API
	public static Border createLineBorder(Color color, int thickness, boolean rounded) {
		return new ScaledLineBorder(color, thickness, rounded);
	}

	/** Gibt einen BevelBorder zurueck, der eine nach oben zeigende Erhebung simuliert. */
	@API
	public static Border createRaisedBevelBorder() {
		return createBevelBorder(BevelBorder.RAISED);
	}

	/**
	 * Gibt einen BevelBorder zurueck, der eine nach unten zeigende Erhebung mit abgeschraegten
	 * Gruenrandern simuliert.
	 */
	@API
	public static Border createLoweredBevelBorder() {
		return createBevelBorder(BevelBorder.LOWERED);
	}

	/** Gibt einen skalierten BevelBorder zurueck */
	@API
	public static Border createBevelBorder(int type) {
		return new ScaledBevelBorder(type);
	}

	/** Gibt einen skalierten BevelBorder zurueck */
	@API
	public static Border createBevelBorder(int type, Color highlight, Color shadow) {
		return new ScaledBevelBorder(type, highlight, shadow);
	}

	/** Gibt einen skalierten BevelBorder zurueck */
	@API
	public static Border createBevelBorder(int type, Color highlightOuter, Color highlightInner, Color shadowOuter, Color shadowInner) {
		return new ScaledBevelBorder(type, highlightOuter, highlightInner, shadowOuter, shadowInner);
	}

	/** Gibt einen skalierten SoftBevelBorder zurueck */
	@API
	public static Border createRaisedSoftBevelBorder() {
		return createSoftBevelBorder(BevelBorder.RAISED);
	}

	/** Gibt einen skalierten SoftBevelBorder zurueck */
	@API
	public static Border createLoweredSoftBevelBorder() {
		return createSoftBevelBorder(BevelBorder.LOWERED);
	}

	/** Gibt einen skalierten SoftBevelBorder zurueck */
	@API
	public static Border createSoftBevelBorder(int type) {
		return new ScaledSoftBevelBorder(type);
	}

	/** Gibt einen skalierten SoftBevelBorder zurueck */
	@API
	public static Border createSoftBevelBorder(int type, Color highlight, Color shadow) {
		return new ScaledSoftBevelBorder(type, highlight, shadow);
	}

	/** Gibt einen skalierten SoftBevelBorder zurueck */
	@API
	public static Border createSoftBevelBorder(int type, Color highlightOuter, Color highlightInner, Color shadowOuter, Color shadowInner) {
		return new ScaledSoftBevelBorder(type, highlightOuter, highlightInner, shadowOuter, shadowInner);
	}

	/**
	 * Gibt einen skalierten EtchedBorder zurueck, der gegraeft aussieht.
	 */
	@API
	public static Border createEtchedBorder() {
		return createEtchedBorder(EtchedBorder.LOWERED);
	}

	/**
	 * Gibt einen skalierten EtchedBorder zurueck, mit hervorgehobenen und schattierten
	 * Seiten des Graeben
	 */
	@API
	public static Border createEtchedBorder(Color highlight, Color shadow) {
		return new ScaledEtchedBorder(highlight, shadow);
	}

	/**
	 * Gibt einen skalierten EtchedBorder zurueck, wobei es angehoben oder
	 * herabgesetzt aussehen kann.
	 */
	@API
	public static Border createEtchedBorder(int type) {
		return new ScaledEtchedBorder(type);
	}

	/**
	 * Gibt einen (nicht skalierten) EtchedBorder zurueck, wobei es angehoben oder
	 * herabgesetzt aussehen kann und mit gewaehlten highlights und shadows.
	 */
	@API
	public static Border createEtchedBorder(int type, Color highlight, Color shadow) {
		return new EtchedBorder(type, highlight, shadow);
	}

	/**
	 * Erstellt einen skalierten TitledBorder mit dem gegebenen Titel
	 * 
	 * @param title
	 *            der gesetzte Titel
	 * @see javax.swing.border.TitledBorder
	 * @see javax.swing.border.Border
	 */
	@API
	public static TitledBorder createTitledBorder(String title) {
		return new ScalingTitledBorder(title);
	}

	/**
	 * Erstellt einen skalierten TitledBorder
	 * 
	 * @param border
	 *            der zugrundeliegende border
	 * @see javax.swing.border.Border
	 */
	@API
	public static TitledBorder createTitledBorder(Border border) {
		return new ScalingTitledBorder(border);
	}

	/**
	 * Erstellt einen skalierten TitledBorder
	 * 
	 * @param border
	 *            der zugrundeliegende border
	 * @param title
	 *            der gesetzte Titel
	 * @see javax.swing.border.Border
	 */
	@API
	public static TitledBorder createTitledBorder(Border border, String title) {
		return new ScalingTitledBorder(border, title);
	}

	/**
	 * Erstellt einen skalierten TitledBorder
	 * 
	 * @param border
	 *            der zugrundeliegende border
	 * @param title
	 *            der gesetzte Titel
	 * @param justification
	 *            die Position des Textes
	 * @param position
	 *            der Platz des Textes
	 * @see javax.swing.border.Border
	 * @see TitledBorder#LEFT
	 * @see TitledBorder#TOP
	 */
	@API
	public static TitledBorder createTitledBorder(Border border, String title, int justification, int position) {
		return new ScalingTitledBorder(border, title, justification, position);
	}

	/**
	 * Erstellt einen skalierten TitledBorder
	 * 
	 * @param border
	 *            der zugrundeliegende border
	 * @param title
	 *            der gesetzte Titel
	 * @param justification
	 *            die Position des Textes
	 * @param position
	 *            der Platz des Textes
	 * @param font
	 *            die Schriftart des Textes
	 * @see javax.swing.border.Border
	 * @see Font
	 * @see TitledBorder#LEFT
	 * @see TitledBorder#TOP
	 */
	@API
	public static TitledBorder createTitledBorder(Border border, String title, int justification, int position, Font font) {
		return new ScalingTitledBorder(border, title, justification, position, font);
	}

	/**
	 * Erstellt einen skalierten TitledBorder
	 * 
	 * @param border
	 *            der zugrundeliegende border
	 * @param title
	 *            der gesetzte Titel
	 * @param justification
	 *            die Position des Textes
	 * @param position
	 *            der Platz des Textes
	 * @param font
	 *            die Schriftart des Textes
	 * @param titleColor
	 *            die Farbe des Textes
	 * @see javax.swing.border.Border
	 * @see Font
	 * @see TitledBorder#LEFT
	 * @see TitledBorder#TOP
	 */
	@API
	public static TitledBorder createTitledBorder(Border border, String title, int justification, int position, Font font, Color titleColor) {
		return new ScalingTitledBorder(border, title, justification, position, font, titleColor);
	}

	/**
	 * Gibt einen leeren (nicht malenden) Border ohne Abstaende zurueck.
	 */
	@API
	public static Border createEmptyBorder() {
		return emptyBorder;
	}

	/**
	 * Gibt einen leeren (nicht malenden, um die Ecken herum eine bestimmte Groesse) skalierten
	 * Border zurueck.
	 * 
	 * @see java.awt.Insets
	 */
	@API
	public static Border createEmptyBorder(int top, int left, int bottom, int right) {
		return new ScaledEmptyBorder(top, left, bottom, right);
	}

	/** Gibt einen leeren skalierten CompoundBorder zurueck. */
	@API
	public static CompoundBorder createCompoundBorder() {
		return new ScaledCompoundBorder();
	}

	/** Gibt skalierten CompoundBorder zurueck. */
	@API
	public static CompoundBorder createCompoundBorder(Border outsideBorder, Border insideBorder) {
		return new ScaledCompoundBorder(outsideBorder, insideBorder);
	}

	/** Gibt einen skalierten MatteBorder zurueck. */
	@API
	public static MatteBorder createMatteBorder(int top, int left, int bottom, int right, Color matteColor) {
		return new ScaledMatteBorder(top, left, bottom, right, matteColor);
	}

	/** Creates a matte border with a tiled icon for the edges. Gibt matte-border zurueck */
	@API
	public static MatteBorder createMatteBorder(int top, int left, int bottom, int right, Icon tileIcon) {
		return new ScaledMatteBorder(top, left, bottom, right, tileIcon);
	}

	/**
	 * Creates a border using a BasicStroke.
	 * 
	 * @param stroke
	 *            The stroke used to paint the border.
	 * @return A basic stroke border.
	 */
	@API
	public static Border createStrokeBorder(BasicStroke stroke) {
		return new ScaledStrokeBorder(stroke);
	}

	/**
	 * Creates a border using a BasicStroke.
	 * 
	 * @param stroke
	 *            The stroke used to paint the border.
	 * @param paint
	 *            the Paint instance used to paint this border
	 * @return A basic stroke border.
	 */
	@API
	public static Border createStrokeBorder(BasicStroke stroke, Paint paint) {
		return new ScaledStrokeBorder(stroke, paint);
	}

	/**
	 * Creates a dashed border using a StrokeBorder with a default 1px wide dash-pattern.
	 * @param paint
	 *            the Paint instance used to paint this border
	 * @return A stroke border.
	 */
	@API
	public static Border createDashedBorder(Paint paint) {
		return createDashedBorder(paint, 1f, 1f, 1f, false);
	}

	/**
	 * Creates a dashed border using a StrokeBorder with a default 1px wide line.
	 * 
	 * @param paint
	 *            the Paint instance used to paint this border
	 * @param dashLength
	 *            length of dashes in px
	 * @param distanceLength
	 *            length of distance between dashes in px
	 * @return A stroke border.
	 */
	@API
	public static Border createDashedBorder(Paint paint, float dashLength, float distanceLength) {
		return createDashedBorder(paint, 1f, dashLength, distanceLength, false);
	}

	/**
	 * Creates a dashed border using a StrokeBorder.
	 * 
	 * @param paint
	 *            the Paint instance used to paint this border
	 * @param width
	 *            width of line in px (1 should be the default)
	 * @param dashLength
	 *            length of dashes in px
	 * @param distanceLength
	 *            length of distance between dashes in px
	 * @param roundedCaps
	 *            if true, the start and end of a dash will be rounded while painting
	 * @return A stroke border.
	 */
	@API
	public static Border createDashedBorder(Paint paint, float width, float dashLength, float distanceLength, boolean roundedCaps) {
		if (width < 1)
			throw new IllegalArgumentException(strings[1]);

		if (dashLength < 1)
			throw new IllegalArgumentException(strings[0]);

		if (distanceLength < 0)
			throw new IllegalArgumentException(strings[2]);

		int strokeCap = roundedCaps ? 1 : 2;
		int strokeJoin = roundedCaps ? 1 : 0;

		float[] strokeDash = { (dashLength - 1f) * width, (distanceLength + 1f) * width };

		return createStrokeBorder(new BasicStroke(width, strokeCap, strokeJoin, 2f * width, strokeDash, 0f), paint);
	}

	private static final String[] strings;

	// Entschluesselt die Meldungstexte (XOR mit einem 5-stelligen Schluessel)
	static {
		String[] encoded = { "", "", "" };
		int[] key = { 84, 36, 118, 57, 8 };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
				chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
			strings[n] = new String(chars).intern();
		}
	}
}
