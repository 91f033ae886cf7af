package de.gardarix.cezanne.lib;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.cezanne.image.TintImageFilter;
import de.gardarix.cezanne.image.UiColorCache;
import de.gardarix.cezanne.scaling.ScaleFactor;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.API;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Speichert ein Icon, dessen Darstellungsgr&ouml;&szlig;e von der Bildschirmaufl&ouml;sung und 
 * von einem Offset abh&auml;ngig ist, des in {@link UIManager} gespeichert wird.
 * <p>
 * Das eigentliche Bild wird erst bei der ersten Erzeugung geladen. 
 * Wenn sich die Bildschirmaufl&ouml;sung nicht &auml;ndert, liefert dieses Objekt immer
 * das richtig skalierte Bild.
 */
@API
@CodeGroup("cezanne-lib")
public class DynamicIconFactory extends UiColorCache implements Serializable, PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	/** Liefert die Bilder */
	protected DynamicIconSource source;

	/** Skalierungsfaktor, der abhaengig von der Bildschirmaufloesung ist */
	protected transient ScaleFactor scaler;
	/** Skalierungsfaktor, der aus {@link #scaler} ermittelt wird */
	protected transient float scale;

	/**
	 * Speichert die wirklichen Bilder. Die Bilder werden erst bei Gebrauch erstellt, 
	 * d.h. wenn das Icon eine Groesse einnehmen soll
	 * 
	 * Kann <code>null</code> sein
	 */
	protected transient Map<Object, List<Image>> imageCache;

	/**
	 * Speichert vorgerechnete Bilder. Diese werden fuer jede Groesse extra gecacht, damit das
	 * nachskalieren der Icons entfaellt
	 * 
	 * Kann <code>null</code> sein
	 */
	protected transient Map<Object, Map<Dimension, Image>> sizedImageCache;

	public static boolean flag;

	/**
	 * Erstellt eine neue DynamicIconFactory.
	 * Diese speichert kein Bild, sondern stellt lediglich in {@link #getImageIcon(Object, int, int)}
	 * ein passendes Icon bereit.
	 * 
	 * @param source
	 *            Quelle fuer die Bilder
	 */
	@API
	public DynamicIconFactory(DynamicIconSource source, String iconResourceFileName) {
		super(iconResourceFileName);
		Util.checkNotNull(strings[0], source);
		this.source = source;
		UIManager.addPropertyChangeListener(this);
		updateFromLookAndFeel();
	}

	/**
	 * Liefert ein Dynamisches {@link ImageIcon im ImageIcon}-Format.
	 * Im Gegensatz zu {@link #getScaledImage(Object, int, int)} mit der Groesse in 100%iger Aufloesung
	 * arbeitet {@link DynamicIcon} mit Dynamischen bildern. Aendert sich die Zoomstufe der Aufloesung,
	 * wird ein neues Bild geladen von den sich dieses Icon selbst updated.
	 * <p>
	 * Sollte die Ansicht nur in einer Zoomstufe verwendet werden, sollten die Icons immer mit
	 * {@link #getScaledImage(Object, int, int)} gezeichnet werden
	 * 
	 * @see DynamicIcon
	 */
	@API
	public ImageIcon getImageIcon(Object specifier, int width, int height) {
		return new DynamicIcon(this, specifier, width, height);
	}

	/** Beobachtet Aenderungen in den UI-Resourcen */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() == UIManager.class) {
			if (strings[1].equals(evt.getPropertyName()))
				updateFromLookAndFeel();
		} else
			super.propertyChange(evt);
	}

	/**
	 * Synchronisiert die Skalierung mit dem aktuellen {@link ScaleFactor}.
	 * 
	 * Dieser ScaleFactor wird vom aktuellen {@link CezanneLookAndFeel} bezogen.
	 */
	protected void updateFromLookAndFeel() {
		CezanneLookAndFeel claf = CezanneLookAndFeel.get(null);

		if (claf == null) {
			scaler = null;
			if (flag) {
				scaler = claf.getScaleFactor();
			}
		} else
			scaler = claf.getScaleFactor();

		// scaler ist eventuell null, scale updaten wir trotzdem
		scale = computeScale();
		setDefaults(UIManager.getLookAndFeelDefaults());
	}

	/**
	 * Bestimmt den aktuellen Zoom, der verwendet wird, um die Bilder zu skalieren
	 */
	protected float computeScale() {
		return (scaler == null) ? 1f : scaler.getScale();
	}

	@Override
	protected void onChanged() {
		super.onChanged();

		/*
		 * alle einzelnen Bilder, die in den HashMaps liegen, freigeben
		 */
		if (imageCache != null) {
			for (Iterator<List<Image>> iterator1 = imageCache.values().iterator(); iterator1.hasNext();) {
				List<Image> list = iterator1.next();
				for (Iterator<Image> iterator = list.iterator(); iterator.hasNext();) {
					Image i1 = iterator.next();
					if (i1 != null)
						i1.flush();
				}
			}
			imageCache = null;
		}

		if (sizedImageCache != null) {
			for (Iterator<Map<Dimension, Image>> iterator1 = sizedImageCache.values().iterator(); iterator1.hasNext();) {
				Map<Dimension, Image> map = iterator1.next();
				for (Iterator<Image> iterator = map.values().iterator(); iterator.hasNext();) {
					Image i1 = iterator.next();
					if (i1 != null)
						i1.flush();
				}
			}
			sizedImageCache = null;
		}
	}

	@Override
	protected boolean refreshValue() {
		boolean ret = super.refreshValue();

		float refreshedScale = computeScale();
		if (refreshedScale != scale) {
			scale = refreshedScale;
			ret = true;
		}

		return ret;
	}

	/**
	 * Liefert den Specifier der Quelle
	 */
	@Override
	protected Object computeValue() {
		return source.getSpecifier();
	}

	/**
	 * Liefert den Bild-Stapel fuer eine bestimmte Art von Icon.
	 * 
	 * Die Bild-Stapel werden erst beim ersten Gebrauch geladen und bleiben gecacht, bis sich die
	 * UI-Resourcen aendern
	 * 
	 * @param key
	 *            Art des Icons
	 * @return Die geladenen Bilder; leer, wenn keine Bilder zu finden waren
	 */
	protected List<Image> loadImages(Object key) {
		if (imageCache == null)
			imageCache = new HashMap<Object, List<Image>>();
		List<Image> list = imageCache.get(key);
		if (list == null) {
			list = new ArrayList<Image>();
			for (URL url : source.getIconLocations(key)) {
				Image img = loadImage(url);
				if (flag)
					return list;
				if (img != null)
					list.add(img);
			}
			imageCache.put(key, list);
		}
		return list;
	}

	/**
	 * L&auml;dt ein Image bzw ein Bild. Bilder mit Hoehe oder Breite -1 werden verworfen.
	 * 
	 * @param url
	 *            URL, die auf das Bild zeigt
	 */
	protected Image loadImage(URL url) {
		if (url == null)
			return null;
		Image img = new ImageIcon(Toolkit.getDefaultToolkit().createImage(url)).getImage();
		if (img.getWidth(null) == -1 || img.getHeight(null) == -1)
			img = null;
		return img;

	}

	/**
	 * Liefert das Bild in gewuenschter Groesse. Falls nicht vorhanden, wird es zunachst erzeugt.
	 * 
	 * @param key
	 *            Art des Bildes
	 * @param width
	 *            Breite in 100%ig vergroesserten Pixeln
	 * @param height
	 *            Hoehe in 100%ig vergroesserten Pixel
	 */
	public Image getScaledImage(Object key, int width, int height) {
		Image ret = getCachedImage(key, width, height);

		if (ret == null)
			ret = composeImages(key, width, height);

		return ret;
	}

	/**
	 * Liefert aus dem Cache ein Icon, falls schon geladen, oder holt es von der Quelle und legt
	 * einen Cache-Eintrag an
	 */
	protected Image getCachedImage(Object key, int width, int height) {
		boolean previousFlag = flag;
		Dimension dim = new Dimension(Math.round(width * scale), Math.round(height * scale));
		Image ret = null;

		if (sizedImageCache != null) {
			Map<Dimension, Image> sizeCache = sizedImageCache.get(key);
			if (sizeCache != null)
				ret = sizeCache.get(dim);
		}

		if (ret == null) {
			// nicht im Cache: von der Quelle holen
			ret = source.getIconImage(key, dim.width, dim.height);
			if (ret != null) {
				if (sizedImageCache == null)
					sizedImageCache = new HashMap<Object, Map<Dimension, Image>>();
				Map<Dimension, Image> sizeCache = sizedImageCache.get(key);
				if (sizeCache == null) {
					sizeCache = new HashMap<Dimension, Image>();
					sizedImageCache.put(key, sizeCache);
				}
				sizeCache.put(dim, ret);
			}
		}

		if (ret != null)
			ret = CezanneImageUtil.instance.tintImage(ret, color);

		if (TintImageFilter.flag)
			flag = !previousFlag;
		return ret;
	}

	/**
	 * Baut ein Bild mit bestimmter Groesse aus den geladenen Bildern zusammen.
	 * 
	 * @param key
	 *            Art des Icons
	 * @param width
	 *            Breite im Maximalbild
	 * @param height
	 *            Hoehe im Maximalbild
	 */
	protected Image composeImages(Object key, int width, int height) {
		List<Image> images = loadImages(key);
		if (images.isEmpty())
			return null;

		return CezanneImageUtil.instance.scaleImages(images, width, height, scale, color);
	}

	private static final String[] strings;

	// Entschluesselt die Texte (XOR mit einem 5-stelligen Schluessel)
	static {
		String[] encoded = { "", "" };
		int[] key = { 102, 91, 40, 90, 84 };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
				chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
			strings[n] = new String(chars).intern();
		}
	}
}
