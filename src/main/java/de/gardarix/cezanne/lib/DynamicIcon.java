package de.gardarix.cezanne.lib;

import de.gardarix.cezanne.scaling.ScalableIcon;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

@CodeGroup("cezanne-lib")
public class DynamicIcon extends ImageIcon implements ScalableIcon {

	private static final long serialVersionUID = 1L;

	/** Factory fuer die Bilder */
	protected DynamicIconFactory factory;

	protected Object specifier;

	/** Breite des Bildes */
	protected int width;
	/** H&ouml;he des Bildes */
	protected int height;

	/**
	 * Versionsnummer des letzten erzeugten Icons.
	 * Sie wird mit der Nummer aus {@link #factory} verglichen, um zu ermitteln, ob ein 
	 * neues Icon noetig ist
	 */
	protected int lastScale;

	/** Bild zur Groesse der letzten Skalierung */
	protected Image image;

	/**
	 * Erzeugt ein neues {@link ImageIcon}, das eine sich selbst skalierende Icon-Version darstellt.
	 * <p>
	 * Beim ersten Abruf eines Bildes wird das Icon geladen 
	 * und bei jeder Veraenderung der Factory-Version neu erzeugt.
	 * 
	 */
	public DynamicIcon(DynamicIconFactory factory, Object specifier, int width, int height) {
		this.factory = factory;
		this.specifier = specifier;
		this.width = width;
		this.height = height;
		this.lastScale = -1;
	}

	@Override
	public void setImage(Image arg0) {
		throw new UnsupportedOperationException(strings);
	}

	@Override
	public int getIconWidth() {
		refreshImage();
		return (image == null) ? -1 : image.getWidth(getImageObserver());
	}

	@Override
	public int getIconHeight() {
		refreshImage();
		return (image == null) ? -1 : image.getHeight(getImageObserver());
	}

	@Override
	public Image getImage() {
		refreshImage();
		return image;
	}

	@Override
	public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
		refreshImage();

		if (image != null) {
			ImageObserver obs = getImageObserver();
			if (obs == null)
				g.drawImage(image, x, y, c);
			else
				g.drawImage(image, x, y, obs);
		}
	}

	/**
	 * Aktualisiert die Variable {@link #image}, falls diese nicht der aktuellen Version 
	 * der Factory entspricht
	 */
	protected void refreshImage() {
		int scale = factory.getVersion();
		if (lastScale != scale) {
			lastScale = scale;
			image = factory.getScaledImage(specifier, width, height);
		}
	}

	private static final String strings;

	// Entschluesselt den Text (XOR mit einem 5-stelligen Schluessel)
	static {
		char[] chars = "".toCharArray();
		int[] key = { 51, 105, 18, 95, 92 };
		for (int pos = 0; pos < chars.length; pos++)
			chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
		strings = new String(chars).intern();
	}
}
