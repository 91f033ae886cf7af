/*
 * Declares the abstract gateway that the rest of the code uses to reach Swing and JVM internals:
 * default lookups, text drawing and measuring, UI installation, window shape and translucency,
 * properties, reflective invocation and pointer location. get() lazily creates one shared
 * instance. It prefers an implementation found by CezanneServiceLocator and falls back to
 * RestrictedJVMInternals, then logs the class it chose. Subclasses reach the shared logger through
 * getLogger(), because the static field can still be null while class initialization is running.
 */
package de.gardarix.cezanne.jvm;

import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

/**
 * Provides access to Swing and JVM internals.
 * 
 */
@PrivateAPI
@CodeGroup("cezanne-util")
public abstract class CezanneJVMInternals {
	/**
	 * The logger instance for this class.
	 * 
	 * CALL THE METHOD getLogger(), LOGGER MAY BE NULL !
	 */
	protected static final Logger logger = getLogger();
	/**
	 * Within this class, only get() assigns this field, and it does so while holding the class
	 * lock.
	 */
	protected static CezanneJVMInternals instance;

	/**
	 * The CezanneJVMInternals singleton.
	 * 
	 * @return the singlton.
	 */
	@PrivateAPI
	public static synchronized CezanneJVMInternals get() {
		// The check runs under the class lock, so concurrent first calls create and log only one
		// instance.
		if (CezanneJVMInternals.instance == null) {
			// The restricted implementation is assigned before the lookup, so it stays in place
			// when loadService returns null. Because the lock is reentrant, a nested get() on the
			// same thread during the lookup returns this restricted instance instead of recursing.
			CezanneJVMInternals.instance = new RestrictedJVMInternals();
			final CezanneJVMInternals loadedInstance =
					CezanneServiceLocator.loadService(CezanneJVMInternals.class);
			if (loadedInstance != null) {
				CezanneJVMInternals.instance = loadedInstance;
			}
			// The log line joins the two string-table entries around the simple class name of the
			// implementation that was chosen.
			CezanneJVMInternals.getLogger()
					.info(CezanneJVMInternals.class, S[0]
							+ CezanneJVMInternals.instance.getClass().getSimpleName() + S[1]);
		}
		return CezanneJVMInternals.instance;
	}

	/**
	 * Use this method in all subclasses to obtain the logger instance. LOGGER MAY BE NULL due to
	 * static initializers !
	 * 
	 * @return Logger for CezanneJVMInternals
	 */
	protected static Logger getLogger() {
		// The logger field is initialized by calling this method, so during that first call the
		// field is still null and a logger is fetched directly. The same happens for any caller
		// that runs while static initialization is in progress.
		if (CezanneJVMInternals.logger == null) {
			return Logger.getLogger(CezanneJVMInternals.class);
		}
		return CezanneJVMInternals.logger;
	}

	public static boolean fallbackEnabled = false;

	public abstract DefaultLookupProvider getState();

	public abstract void setState(DefaultLookupProvider pState);

	public abstract boolean putDefault(UIDefaults pUIDefaults, Object pKey,
			Integer pMonitorWidth);

	@PrivateAPI
	public abstract void drawString(final JComponent pJComponent,
			final Graphics pGraphics, final String pString, final int pX,
			final int pY);

	@PrivateAPI
	public abstract Object getDefaultLookupObject(final JComponent pJComponent,
			ComponentUI pComponentUI, final String pValue);

	@PrivateAPI
	public abstract boolean getDefaultLookupBoolean(final JComponent pJComponent,
			final ComponentUI pUI, final String pValue, final boolean pDefault);

	@PrivateAPI
	public abstract int getDefaultLookupInt(final JComponent pJComponent, final ComponentUI pUI,
			final String pValue, final int pDefault);

	@PrivateAPI
	public abstract Color getDefaultLookupColor(final JComponent pJComponent,
			final ComponentUI pUI, final String pValue, final Color pDefault);

	@PrivateAPI
	public abstract Border getDefaultLookupBorder(final JComponent pJComponent,
			final ComponentUI pUI, final String pValue, final Border pDefault);

	@PrivateAPI
	public abstract Icon getDefaultLookupIcon(final JComponent pJComponent,
			final ComponentUI pUI, final String pValue, final Icon pDefault);

	public abstract void paintHint(final Graphics2D pGraphics2D, final Point pPoint);


	public abstract Object getRenderingHints(final Graphics2D pGraphics);

	public abstract ComponentUI getComponentUI(final JComponent pComponent);

	public abstract void installUI(final JComponent pJComponent, final ComponentUI pUI);

	public abstract boolean isOpaqueComponent(final Component pComponent);

	public abstract Component getRootComponent(final Component pComponent);

	@PrivateAPI
	public abstract int stringWidth(final JComponent pButton, final FontMetrics pFontMetrics,
			final String pText);

	public abstract Properties getProperties();

	@PrivateAPI
	public abstract String getSystemProperty(final String pKey,
			final String pDefault);

	public abstract String getProperty(final String pKey,
			final String pDefault);
	
	public abstract Object invokeMethod(final Method pMethod, final Object pObject, final Object[] pObjectArray)
			throws InvocationTargetException, IllegalAccessException;
	
	@PrivateAPI
	public abstract Object createClientPropertiesUIResourceKey(String pKey);
	
	public abstract int getStringAscent(final JComponent pButton,
			final FontMetrics pFm, final String pText);

	public abstract Point getPointerLocation();

	public abstract void putClientProperty(Object pInstance, Object pPropertyKey, Object pPropertyValue);

	public abstract void flushCaches();

	public abstract boolean hasImage(Image pImage);
	public abstract void prepareImage(Image pImage);

	public abstract boolean isTransparencySupported();
	public abstract void setWindowOpaque(Window pWindow, boolean pOpaque);
	public abstract boolean isWindowTranslucent(Window pWindow);
	public abstract boolean isTranslucentSupported(final GraphicsConfiguration pGraphicsConfiguration);
	public abstract Shape getWindowShape(final Window pWindow);
	public abstract void setWindowShape(final Window pWindow, final Shape pShape);
	
	public abstract FileChooserUi createFileChooserUi(final FileChooserUi.FileChooserContext pContext);

	public abstract int getListIndexAt(final JList pList, final Point pPoint);

	/**
	 * Holds the two fragments used only by the log message in get(); they are filled when the
	 * class is initialized.
	 */
	private final static String[]
			      S = new String[] {decode(""), decode("")};

	/**
	 * Reverses the XOR masking of an entry of the string table.
	 */
	private static String decode(final String pEncoded) {
		// This uses the same position-cycled XOR scheme as the text field factory but with
		// different masks; for example, index 5 gives 5 % 5 = 0 and mask 112, and index 3 gives
		// mask 69.
		final char[] lChars = pEncoded.toCharArray();
		for (int lIndex = 0; lIndex < lChars.length; lIndex++) {
			final int lMask;
			switch (lIndex % 5) {
				case 0:
					lMask = 112;
					break;
				case 1:
					lMask = 80;
					break;
				case 2:
					lMask = 120;
					break;
				case 3:
					lMask = 69;
					break;
				default:
					lMask = 23;
					break;
			}
			lChars[lIndex] = (char) (lChars[lIndex] ^ lMask);
		}
		// Interning makes equal restored strings share a single instance.
		return new String(lChars).intern();
	}

}
