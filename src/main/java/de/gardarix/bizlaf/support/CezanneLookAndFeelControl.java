package de.gardarix.bizlaf.support;

import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ColorUIResource;

/**
 * Provides access to Cezanne specific features like switching the look&amp;feel similar to that of
 * {@link UIManager} or applying Cezanne styles.
 */
public abstract class CezanneLookAndFeelControl {
	
	// ---------------------------------------------------------------------------   
	// constants
	
	protected static final String TAG_PROPERTYNAME = "Cezanne.Tag";
	
	/**
	 * Used as a call channel: a value is put and removed again right away.
	 */
	protected static final String UI_DEFAULTS_KEY_REMOTE_CEZANNE_METHOD_INVOCATION = 
			"Cezanne.RemoteMethodInvocation";
	
	protected static final String UI_DEFAULTS_KEY_PRODUCT_RUNTIME_SIGNATURE = 
			"Cezanne.productRuntimeSignature";
	
	/**
	 * Only Boolean.FALSE has meaning; an absent property counts as enabled.
	 */
	protected static final String CLIENTPROPERTYNAME_TRANSITIONS_ENABLED = 
			"Cezanne.TransitionsEnabled";
	
	/**
	 * setStyle sends the remote update only to components carrying this mark.
	 */
	protected static final String CLIENTPROPERTYNAME_RENDER_COMPONENT_MARK = 
			"Cezanne.RenderComponentMark";
	
	protected static final String REMOTE_METHOD_NAME_REFRESH_CONTEXT = "refreshContext";
	
	protected static final String REMOTE_METHOD_NAME_UPDATE_STYLE = "updateStyle";
	
	protected static final String REMOTE_METHOD_NAME_LOAD_THEME_DESIGN = "loadThemeDesign";
	
	protected static final String REMOTE_METHOD_NAME_REMOVE_THEME_DESIGN = "removeThemeDesign";
	
    protected static final ColorUIResource DUMMY_COLOR_UI_RESOURCE = new ColorUIResource(0);

	// ---------------------------------------------------------------------------
	// API methods
	
	/**
	 * Sets a Cezanne style for the given component. With this style the component may choose
	 * to appear differently.
	 */
	public void setStyle(JComponent pComponent, String pTag) {
		// A null component is ignored silently.
		if (pComponent == null) return;
		
		// A null tag removes the property, as putClientProperty does for null values.
		pComponent.putClientProperty(TAG_PROPERTYNAME, pTag);
		// Unmarked components keep the new tag without an immediate update.
		if (pComponent.getClientProperty(CLIENTPROPERTYNAME_RENDER_COMPONENT_MARK) != null) {
			invokeRemoteCezanneMethod(REMOTE_METHOD_NAME_UPDATE_STYLE, pComponent);
		}
	}
	
	/**
	 * @return the Cezanne style of this component or null, if no style is assigned
	 */
	public String getStyle(JComponent pComponent) {
		if (pComponent == null) return null;
		
		Object tag = pComponent.getClientProperty(TAG_PROPERTYNAME);
		// A missing or non-String value reads as no style.
		if (! (tag instanceof String)) return null;
		
		return (String)tag;
	}
	
	/**
	 * Removes a Cezanne style from the given component.
	 */
	public void removeStyle(JComponent pComponent) {
		if (pComponent == null) return;
		
		pComponent.putClientProperty(TAG_PROPERTYNAME, null);
	}
	
	/**
	 * Removes the given style from the given component.
	 * 
	 * @param   pTag the style to remove
	 */
	public void removeStyle(JComponent pComponent, String pTag) {
		if (pComponent == null || pTag == null) return;
		
		String tag = getStyle(pComponent);
		// Only a matching tag is removed; a different current style stays.
		if (pTag.equals(tag))
			removeStyle(pComponent);
	}
	
	// ---------------------------------------------------------------------------
	// internal methods
	
	protected Object invokeRemoteCezanneMethod(String pMethodName) {
		// Sends an empty parameter array, never null.
		return invokeRemoteCezanneMethod(pMethodName, new Object[0]);
	}
	
	/**
	 * Passes the method name and its arguments to Cezanne through the look&amp;feel defaults and
	 * returns the value Cezanne stored in the third slot of the passed array.
	 * 
	 * @return    the object returned from the specified Cezanne method
	 */
	protected Object invokeRemoteCezanneMethod(String pMethodName, Object ... pParameterArray) {
		
		// Slots: method name, parameters, result. A new array per call, so each put below is a
		// change and fires.
		Object[] triple = new Object[] { pMethodName, pParameterArray, null };
		
		UIDefaults uiDefaults = UIManager.getLookAndFeelDefaults();
		// UIDefaults.put notifies its property change listeners on the calling thread. Slot 2 must
		// be filled by the time this returns.
		uiDefaults.put(
				UI_DEFAULTS_KEY_REMOTE_CEZANNE_METHOD_INVOCATION, 
				triple);
		// A null value removes the key, so the array is not kept in the defaults.
		uiDefaults.put(
				UI_DEFAULTS_KEY_REMOTE_CEZANNE_METHOD_INVOCATION, 
				null);
		
		// Null when no listener filled slot 2.
		return triple[2];
	}
	
	// ---------------------------------------------------------------------------
	// public API methods
	
    /**
     * @return  the fully qualified class name of the look&amp;feel this control belongs to
     */
    public abstract String getLookAndFeelClassName();
    
    /**
     * @return whether the current L&F is the one named by {@link #getLookAndFeelClassName()}
     */
    public boolean isLookAndFeelActive() {
    	return isLookAndFeelActive(getLookAndFeelClassName());
    }
    
    /**
     * Compares the class name of the current L&amp;F with the specified one.
     * 
     * @param   pLookAndFeelName  the fully qualified class name to test for
     * @return  whether the current L&F is equal to the specified or not
     */
    protected boolean isLookAndFeelActive(String pLookAndFeelName) {
    	LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
    	// No look and feel is set yet.
    	if (lookAndFeel == null) return false;
    	// Exact class-name match; a subclass of the named look and feel does not count.
    	return lookAndFeel.getClass().getName().equals(pLookAndFeelName);
    }

    /**
     * Convenient method to initialize and switch the look&amp;feel in one step.
     */
	public void switchLookAndFeel(String pLookAndFeelClassName) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException {
		
		// If setLookAndFeel throws, the component trees are not updated.
		UIManager.setLookAndFeel(pLookAndFeelClassName);
		updateUiAfterLookAndFeelSwitch();
	}
	
    /**
     * Convenient method to switch to a new and already loaded look&amp;feel instance.
     */
    public void switchLookAndFeel(LookAndFeel pLookAndFeel)
    		throws UnsupportedLookAndFeelException
    {
		UIManager.setLookAndFeel(pLookAndFeel);
		updateUiAfterLookAndFeelSwitch();
    }

    public void updateUiAfterLookAndFeelSwitch() {
    	
    	updateAllUIs();
    }

    /**
     * Updates all components after a look&amp;feel switch.
     */
    public void updateAllUIs() {
		try {
			// Looked up by name at run time; invoke(null) calls a static method.
			Class<?> clazz = Class.forName("de.gardarix.cezanne.util.CezanneUtil");
			Method method = clazz.getMethod("updateAllUIs");
			method.invoke(null);
			return;
		} catch (Throwable ignored) {
		}

		// Reached when the lookup fails or the call throws anything, even partway through. Every
		// window is then updated here.
		for (Window w : Window.getWindows()) {
			// The Swing Explorer tool window keeps its own look and feel.
			if ("org.swingexplorer.FRMSwingExplorer".equals(w.getClass().getName()))
				continue;
			SwingUtilities.updateComponentTreeUI(w);
		}
	}
    
    /**
     * @return if transitions are enabled for this component
     */
    public boolean isTransitionsEnabled(JComponent pComponent) {
    	if (pComponent == null) return false;
    	
    	// Absent or Boolean.TRUE both read as enabled.
    	return ! Boolean.FALSE.equals(pComponent.getClientProperty(
    			CLIENTPROPERTYNAME_TRANSITIONS_ENABLED));
    }
    
    /**
     * Enables or disables Cezanne transitions for this component.
     */
    public void setTransitionsEnabled(JComponent pComponent, boolean pEnable) {
    	if (pComponent == null) return;
    	
    	// No refresh when the state is unchanged. Otherwise the refresh below always runs while
    	// the property is FALSE: it is set first when disabling and removed only afterwards when
    	// enabling.
    	if (pEnable == isTransitionsEnabled(pComponent))
			// prevent unnecessary work;
    		return;
		
    	// deactivate transitions here
		if (! pEnable)
			pComponent.putClientProperty(CLIENTPROPERTYNAME_TRANSITIONS_ENABLED, Boolean.FALSE);
		
		// -> force context refresh, then clean up again
    	invokeRemoteCezanneMethod(REMOTE_METHOD_NAME_REFRESH_CONTEXT, pComponent);
		
    	// activate transitions here
		if (pEnable)
			// purge the property
		    pComponent.putClientProperty(CLIENTPROPERTYNAME_TRANSITIONS_ENABLED, null);
    }
    
	/**
	 * Returns the product-specific runtime signature.
	 * 
	 * @return the product-specific runtime signature or {@code null}
	 */
	public String getProductRuntimeSignature() {
		// getString yields null when the key is missing or holds a non-String.
		return UIManager.getLookAndFeelDefaults().getString(
    			UI_DEFAULTS_KEY_PRODUCT_RUNTIME_SIGNATURE);
	}

    /**
     * Loads a theme design.
     * 
     * @param  pUrl  location of the theme design to load
     */
    public void loadThemeDesign(URL pUrl) throws IOException {
        // Varargs wraps the single URL into a one-element array. A lone Object[] argument would be
        // spread instead.
        invokeRemoteCezanneMethod(REMOTE_METHOD_NAME_LOAD_THEME_DESIGN, pUrl);
    }
    
    /**
     * Removes the current theme design.
     */
    public void removeThemeDesign() {
        // Goes through the overload that sends an empty parameter array.
        invokeRemoteCezanneMethod(REMOTE_METHOD_NAME_REMOVE_THEME_DESIGN);
    }
}
