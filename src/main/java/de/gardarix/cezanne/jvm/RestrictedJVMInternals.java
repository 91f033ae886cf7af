/*
 * Supplies the JVM services of CezanneJVMInternals with public Java API alone. Defaults lookups go
 * to a pluggable provider or to the UIManager, text is drawn and measured through Graphics and
 * FontMetrics, and window translucency goes through one TranslucencySupport. Where public API
 * offers nothing, methods return false, 0 or null, or do nothing. The overrides at the end map the
 * base class's method names onto the named methods above, so any change has to keep those
 * pairings.
 */
package de.gardarix.cezanne.jvm;

import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

/**
 *
 * The bridge to JVM internals that uses public Java API only: it serves where the JDK's
 * internal packages are not open to this code.
 *
 */
@ReflectionTarget
@CodeGroup("cezanne-jvm")
public class RestrictedJVMInternals extends CezanneJVMInternals {

    /**
     * While null, every lookup falls back to the UIManager.
     */
    protected DefaultLookupProvider lookupProvider;

    /**
     * One instance per bridge; every translucency question and change goes through it.
     */
    protected TranslucencySupport translucencySupport = new TranslucencySupport();

    public DefaultLookupProvider getDefaultLookupProvider() {
        return lookupProvider;
    }

    public void setDefaultLookupProvider(final DefaultLookupProvider lookupProvider) {
        this.lookupProvider = lookupProvider;
    }

    /**
     * Puts the text anti-aliasing hint and LCD contrast under the rendering hint keys that
     * components read from the defaults.
     *
     * @return whether a value changed.
     */
    public boolean updateAATextInfo(final UIDefaults currentDefaults, Object newValue, Integer newContrast) {
        // UIDefaults.put returns the previous value, and a null value removes the key.
        Object oldValue = currentDefaults.put(RenderingHints.KEY_TEXT_ANTIALIASING, newValue);
        Object oldContrast = currentDefaults.put(RenderingHints.KEY_TEXT_LCD_CONTRAST, newContrast);
        // Both keys are always written, so either change counts: the same hint with contrast going
        // from 120 to 140 returns true.
        return !Util.equals(oldValue, newValue)
                || !Util.equals(oldContrast, newContrast);
    }

    /**
     * Looks a value up with the default lookup provider, else in the <code>UIManager</code>.
     */
    protected Object lookup(JComponent component, ComponentUI uiDelegate, String key) {
        // A set provider answers alone, even with null, and the UIManager is then not asked.
        if (lookupProvider != null)
            return lookupProvider.lookup(component, uiDelegate, key);
        // The component's locale picks locale-specific defaults; with no component the locale is
        // null.
        return UIManager.get(key, component == null ? null : component.getLocale());
    }

    @Override
    public void drawString(JComponent component, Graphics graphics, String string, int x, int y) {
        // Null and empty strings draw nothing, and the component plays no part.
        if (string != null && string.length() > 0)
            graphics.drawString(string, x, y);
    }

    @Override
    public Object getDefaultLookupObject(JComponent component, ComponentUI uiDelegate, String key) {
        return lookup(component, uiDelegate, key);
    }

    @Override
    public boolean getDefaultLookupBoolean(JComponent component, ComponentUI uiDelegate, String key, boolean defaultValue) {
        Object value = getDefaultLookupObject(component, uiDelegate, key);
        // A missing value or one of another type gives the default, e.g. an Integer 1 under a
        // boolean key.
        return (value instanceof Boolean) ? (Boolean) value : defaultValue;
    }

    @Override
    public int getDefaultLookupInt(JComponent component, ComponentUI uiDelegate, String key, int defaultValue) {
        Object value = getDefaultLookupObject(component, uiDelegate, key);
        // Any Number is accepted and cut by intValue, so a Double 2.7 gives 2.
        return (value instanceof Number) ? ((Number) value).intValue() : defaultValue;
    }

    @Override
    public Color getDefaultLookupColor(JComponent component, ComponentUI uiDelegate, String key, Color defaultValue) {
        Object value = getDefaultLookupObject(component, uiDelegate, key);
        return (value instanceof Color) ? (Color) value : defaultValue;
    }

    @Override
    public Border getDefaultLookupBorder(JComponent component, ComponentUI uiDelegate, String key, Border defaultValue) {
        Object value = getDefaultLookupObject(component, uiDelegate, key);
        return (value instanceof Border) ? (Border) value : defaultValue;
    }

    @Override
    public Icon getDefaultLookupIcon(JComponent component, ComponentUI uiDelegate, String key, Icon defaultValue) {
        Object value = getDefaultLookupObject(component, uiDelegate, key);
        return (value instanceof Icon) ? (Icon) value : defaultValue;
    }

    /**
     * Stores the translation of the graphics' transform in <code>outOffset</code>.
     */
    public void getTranslationOffset(Graphics2D graphics, Point outOffset) {
        // Only the translation is taken and rounded, so translateX 10.6 gives 11; scale and
        // rotation are ignored.
        outOffset.x = (int) Math.round(graphics.getTransform().getTranslateX());
        outOffset.y = (int) Math.round(graphics.getTransform().getTranslateY());
    }

    /**
     * @return The image the graphics paints into, where known; else <code>null</code>.
     */
    public Object getSurfaceDestination(Graphics2D graphics) {
        // Public API does not expose the destination, so this is always null.
        return null;
    }

    public ComponentUI getComponentUi(final JComponent component) {
        // Null in gives null out.
        return (component == null) ? null : component.getUI();
    }

    public void setComponentUi(final JComponent component, final ComponentUI uiDelegate) {
        // JComponent.setUI is protected: without internal access the delegate is left as it is.
    }

    public boolean changeTabbedPaneFocus(Component component) {
        // Always false: the focus change is not made.
        return false;
    }

    public Component requestCompositeFocus(Component component) {
        // Focus is requested on the given component itself, which is also returned.
        component.requestFocus();
        return component;
    }

    @Override
    public int stringWidth(JComponent c, FontMetrics fm, String string) {
        // Null or empty strings measure 0 without touching the metrics.
        return (string == null || string.isEmpty()) ? 0 : fm.stringWidth(string);
    }

    public int getLeftBearingOffset(JComponent c, FontMetrics fm, String string) {
        // No bearing is known here, so the offset is always 0.
        return 0;
    }

    public Properties getSystemProperties() {
        return System.getProperties();
    }

    @Override
    public String getSystemProperty(final String name, final String def) {
        return System.getProperty(name, def);
    }

    public String getEnvironmentVariable(final String name, final String def) {
        String value = System.getenv(name);
        // An unset variable yields the given default.
        return (value == null) ? def : value;
    }

    public Object invokeGuarded(final Method method, final Object instance, final Object[] arguments)
            throws InvocationTargetException, IllegalAccessException {
        // A plain reflective call; an exception thrown by the method comes back wrapped in
        // InvocationTargetException.
        return method.invoke(instance, arguments);
    }

    @Override
    public Object createClientPropertiesUIResourceKey(String key) {
        // The plain string key serves as the key itself.
        return key;
    }

    /**
     * Without access to the application context the caches are left alone.
     */
    public void setAppContextValues(Object keys, Object values, Object auxValues) {
    }

    public void clearAppContextCaches() {
    }

    public boolean isToolkitImage(Image image) {
        return false;
    }

    @Override
    public void prepareImage(Image image) {
    }

    public boolean isPerPixelTranslucent() {
        return translucencySupport.isSupported(TranslucencySupport.TranslucencyMode.PERPIXEL_TRANSLUCENT);
    }

    public void setWindowTranslucent(Window window, boolean translucent) {
        translucencySupport.setTranslucent(window, translucent);
    }

    @Override
    public boolean isWindowTranslucent(Window window) {
        return translucencySupport.isTranslucent(window);
    }

    public boolean isTranslucencySupported(GraphicsConfiguration graphicsConfiguration) {
        return translucencySupport.isTranslucencyCapable(graphicsConfiguration);
    }

    @Override
    public Shape getWindowShape(Window window) {
        return window.getShape();
    }

    @Override
    public void setWindowShape(Window window, Shape shape) {
        window.setShape(shape);
    }

    /**
     * @return <code>null</code>: the file chooser keeps its own panes.
     */
    @Override
    public FileChooserUi createFileChooserUi(FileChooserUi.FileChooserContext context) {
        return null;
    }

    public int locationToIndex(JList list, Point p) {
        int index = list.locationToIndex(p);
        // JList.locationToIndex returns the nearest cell even for a point outside every cell, so
        // the bounds check turns a click in the empty space below the last row into -1.
        return (index != -1 && list.getCellBounds(index, index).contains(p)) ? index : -1;
    }

    @Override
    public Point getPointerLocation() {
        try {
            // Runs the action with this bridge under doPrivileged; any Throwable yields null in
            // place of a location.
            return AccessController.doPrivileged(new PointerLocationAction(this));
        } catch (Throwable e) {
            return null;
        }
    }

    // The members below answer under the names the base class declares.

    @Override
    public DefaultLookupProvider getState() {
        return getDefaultLookupProvider();
    }

    @Override
    public void setState(DefaultLookupProvider provider) {
        setDefaultLookupProvider(provider);
    }

    @Override
    public boolean putDefault(UIDefaults defaults, Object value, Integer contrast) {
        return updateAATextInfo(defaults, value, contrast);
    }

    @Override
    public void paintHint(Graphics2D graphics, Point outOffset) {
        getTranslationOffset(graphics, outOffset);
    }

    @Override
    public Object getRenderingHints(Graphics2D graphics) {
        return getSurfaceDestination(graphics);
    }

    @Override
    public ComponentUI getComponentUI(JComponent component) {
        return getComponentUi(component);
    }

    @Override
    public void installUI(JComponent component, ComponentUI uiDelegate) {
        setComponentUi(component, uiDelegate);
    }

    @Override
    public boolean isOpaqueComponent(Component component) {
        // Answers through changeTabbedPaneFocus, so every component counts as not opaque.
        return changeTabbedPaneFocus(component);
    }

    @Override
    public Component getRootComponent(Component component) {
        // Requests focus on the component and returns the component itself as the root.
        return requestCompositeFocus(component);
    }

    @Override
    public int getStringAscent(JComponent c, FontMetrics fm, String text) {
        // Answers through getLeftBearingOffset, so the ascent is always 0.
        return getLeftBearingOffset(c, fm, text);
    }

    @Override
    public Properties getProperties() {
        return getSystemProperties();
    }

    @Override
    public String getProperty(String name, String def) {
        // Reads the environment variable of that name, not the system property that
        // getSystemProperty reads.
        return getEnvironmentVariable(name, def);
    }

    @Override
    public Object invokeMethod(Method method, Object instance, Object[] arguments)
            throws InvocationTargetException, IllegalAccessException {
        return invokeGuarded(method, instance, arguments);
    }

    @Override
    public void putClientProperty(Object keys, Object values, Object auxValues) {
        setAppContextValues(keys, values, auxValues);
    }

    @Override
    public void flushCaches() {
        clearAppContextCaches();
    }

    @Override
    public boolean hasImage(Image image) {
        return isToolkitImage(image);
    }

    @Override
    public boolean isTransparencySupported() {
        return isPerPixelTranslucent();
    }

    @Override
    public void setWindowOpaque(Window window, boolean opaque) {
        // The flag is inverted: an opaque window is set not translucent, and the reverse.
        setWindowTranslucent(window, !opaque);
    }

    @Override
    public boolean isTranslucentSupported(GraphicsConfiguration graphicsConfiguration) {
        return isTranslucencySupported(graphicsConfiguration);
    }

    @Override
    public int getListIndexAt(JList list, Point p) {
        return locationToIndex(list, p);
    }
}
