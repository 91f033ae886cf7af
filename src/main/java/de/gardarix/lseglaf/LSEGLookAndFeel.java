package de.gardarix.lseglaf;

import de.gardarix.bizlaf.BizLafLookAndFeel;
import de.gardarix.cezanne.theme.filter.impl.RGBFilter;
import de.gardarix.cezanne.theme.filter.impl.RGBFilterAmbientColor;
import de.gardarix.cezanne.theme.filter.impl.RGBFilterChain;
import de.gardarix.lseglaf.support.LSEGLafControl;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;

/**
 * The LSEGLaf look and feel, the class a program installs through
 * {@code UIManager.setLookAndFeel("de.gardarix.lseglaf.LSEGLookAndFeel")}. It holds the default
 * window icons under {@link #DEFAULT_WINDOW_ICON_IMAGES}; a window that opens without icons gets
 * those of them that are set. A colour put under {@link LSEGLafControl#THEME_ID_COLOR_AMBIENT}
 * recolours the theme from the installed ambient colour to the new one.
 */
public class LSEGLookAndFeel extends BizLafLookAndFeel {

	private static final long serialVersionUID = 1L;

	public static final String DEFAULT_WINDOW_ICON_IMAGES = "LSEGLaf.defaultWindowIconImages";

	/** The default window icons; filled in place by the control. */
	protected final Image[] defaultWindowIconImages = new Image[4];

	protected final AWTEventListener windowIconSetter = new AWTEventListener() {
		@Override
		public void eventDispatched(AWTEvent event) {
			if (event.getID() == WindowEvent.WINDOW_OPENED) {
				Window window = ((WindowEvent) event).getWindow();
				List<Image> images = getDefaultWindowIconImages();
				if (window.getIconImages().isEmpty() && !images.isEmpty()) {
					window.setIconImages(images);
				}
			}
		}
	};

	/** Recolours from the installed ambient colour to the one put last; in the filter chain once set. */
	protected final RGBFilterAmbientColor ambientFilter = new RGBFilterAmbientColor();

	protected final PropertyChangeListener themeColorListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (LSEGLafControl.THEME_ID_COLOR_AMBIENT.equals(evt.getPropertyName())
					&& evt.getNewValue() instanceof Color) {
				setAmbientColor((Color) evt.getNewValue());
			}
		}
	};

	@Override
	public String getName() {
		return "LSEGLaf";
	}

	@Override
	public String getDescription() {
		return "LSEGLaf look and feel";
	}

	@Override
	public void initialize() {
		super.initialize();
		Toolkit.getDefaultToolkit().addAWTEventListener(windowIconSetter, AWTEvent.WINDOW_EVENT_MASK);
	}

	@Override
	public void uninitialize() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(windowIconSetter);
		super.uninitialize();
	}

	@Override
	protected void initComponentDefaults(UIDefaults table) {
		super.initComponentDefaults(table);
		table.put(DEFAULT_WINDOW_ICON_IMAGES, defaultWindowIconImages);
		Color ambient = new ColorUIResource(table.getColor("control"));
		ambientFilter.setSourceColor(ambient);
		ambientFilter.setTargetColor(ambient);
		table.put(LSEGLafControl.THEME_ID_COLOR_AMBIENT, ambient);
	}

	@Override
	public UIDefaults getDefaults() {
		UIDefaults table = super.getDefaults();
		table.addPropertyChangeListener(themeColorListener);
		return table;
	}

	/**
	 * Recolours the theme towards the given ambient colour and repaints all windows.
	 */
	@SuppressWarnings("unchecked")
	protected void setAmbientColor(Color color) {
		ambientFilter.setTargetColor(color);
		if (themeFilter.getFilter() instanceof RGBFilterChain) {
			List<RGBFilter> items = ((RGBFilterChain<RGBFilter>) themeFilter.getFilter()).getItems();
			if (!items.contains(ambientFilter)) {
				items.add(ambientFilter);
			}
		}
		themeFilter.nextRevision();
		for (Window window : Window.getWindows()) {
			window.repaint();
		}
	}

	/**
	 * @return the default window icons that are set
	 */
	public List<Image> getDefaultWindowIconImages() {
		List<Image> images = new ArrayList<Image>();
		for (Image image : defaultWindowIconImages) {
			if (image != null) {
				images.add(image);
			}
		}
		return images;
	}
}
