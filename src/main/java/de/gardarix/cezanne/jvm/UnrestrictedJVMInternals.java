/*
 * Gives the Cezanne bridge direct use of JDK-internal Swing and AWT classes (DefaultLookup,
 * SwingUtilities2, SunGraphics2D, AppContext, ToolkitImage) and falls back to the superclass where
 * a graphics object or reflection handle does not fit. Reflection handles are prepared once: the
 * static FieldAccessors in the static initializer, and the guarded-invoke and UI-setter methods in
 * the constructor, where each failure is logged and leaves the handle null. Setting a lookup
 * provider changes the process-wide DefaultLookup, so it affects every component. Window
 * translucency and shape calls go to one TranslucencySupport instance per bridge.
 */
package de.gardarix.cezanne.jvm;

import de.gardarix.cezanne.CezanneService;
import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.cezanne.util.FieldAccessor;
import de.gardarix.cezanne.util.SafeType;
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
import java.awt.Transparency;
import java.awt.Window;
import java.awt.image.ColorModel;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import sun.awt.AppContext;
import sun.awt.image.ToolkitImage;
import sun.java2d.SunGraphics2D;
import sun.java2d.SurfaceData;
import sun.swing.DefaultLookup;
import sun.swing.SwingUtilities2;

/**
 *
 * This is the enhanced bridge implementation to JVM internals.
 *
 */
@ReflectionTarget
@CodeGroup("cezanne-jvm")
public class UnrestrictedJVMInternals extends RestrictedJVMInternals {

    /**
     * Static accessors into JDK-internal fields, assigned in the static initializer at the end of
     * the class. The cache-key accessors read static fields, so they are always called with a null
     * target.
     */
    protected static final FieldAccessor<Integer> colorModelHints;
    protected static final FieldAccessor<Object> aaTextInfoValue;
    protected static final FieldAccessor<Integer> aaTextInfoContrast;
    protected static final FieldAccessor<Object> firstCacheKey;
    protected static final FieldAccessor<Object> secondCacheKey;
    protected static final FieldAccessor<Object> thirdCacheKey;

    /**
     * Static method taking (Method, Object, Object[]). It stays null if loading fails, and then
     * invokeGuarded uses the superclass path.
     */
    protected Method guardedInvoke;
    protected DefaultLookupProvider lookupProvider;
    /**
     * Non-public JComponent method that takes a ComponentUI, used by setComponentUi. It is null if
     * lookup failed.
     */
    protected Method setUiMethod;
    protected TranslucencySupport translucencySupport;

    /**
     * The <code>UnrestrictedJvmInternals</code> constructor.
     *
     */
    public UnrestrictedJVMInternals() {

        // Initialize reflection components.
        try {
            // Both the class and the method name come from the strings table. The class is loaded
            // through CezanneClassLoader rather than by a class literal.
            Class<?> validator = CezanneClassLoader.get().loadClass(
                    strings[7]);
            // The parameter types mirror invokeGuarded's signature, and the method is later
            // invoked with a null target, so it must be static.
            guardedInvoke = validator.getMethod(strings[6],
                    Method.class, Object.class, Object[].class);
        } catch (Throwable error) {
            // Any Throwable, including linkage errors, is only logged, so the bridge can still be
            // constructed.
            getLogger().warn(this, strings[4],
                    error);
        }
        try {
            // getDeclaredMethod also finds non-public members. If setAccessible throws after the
            // lookup succeeds, the field stays non-null, and the reflective call later fails
            // inside setComponentUi, where it is caught and logged.
            setUiMethod = JComponent.class.getDeclaredMethod(strings[3],
                    ComponentUI.class);
            setUiMethod.setAccessible(true);
        } catch (Throwable error) {
            getLogger().warn(this, strings[5],
                    error);
        }

        // Create the translucency support.
        translucencySupport = new TranslucencySupport();
    }

    /**
     * Get this bridge's default lookup provider.
     *
     * @return A <code>DefaultLookupProvider</code> instance.
     */
    @Override
    public DefaultLookupProvider getDefaultLookupProvider() {
        // Null until setDefaultLookupProvider has been called with a provider.
        return lookupProvider;
    }

    /**
     * Set this bridge's default lookup provider.
     *
     * @param lookupProvider
     *            A <code>DefaultLookupProvider</code> instance.
     */
    @Override
    public void setDefaultLookupProvider(
            final DefaultLookupProvider lookupProvider) {

        // Set to DefaultLookup if not null, else reset.
        if (lookupProvider == null)
            DefaultLookup.setDefaultLookup(null);
        else
            DefaultLookup.setDefaultLookup(
                    new LookupAdapter(lookupProvider));

        // Remember the provider in any case.
        this.lookupProvider = lookupProvider;
    }

    /**
     * Sets the <code>AA_TEXT_PROPERTY_KEY</code> for <code>UIDefaults</code>.
     *
     * @param currentDefaults
     *          An <code>UIDefaults</code> instance.
     * @param newValue
     *          The new anti-aliasing text value.
     * @param newContrast
     *          The new anti-aliasing contrast value.
     *
     * @return A <code>boolean</code> value indicating whether the aa text
     *          default value changed.
     */
    @Override
    public boolean updateAATextInfo(
            final UIDefaults currentDefaults,
            Object newValue, Integer newContrast) {

        // Get the current aa text info, if any.
        Object aaTextInfo = AATextInfo.get(currentDefaults);
        // Both stay null when the defaults hold no AATextInfo (instanceof is false for null). A
        // first call then reports a change whenever antialiasing ends up enabled.
        Object currentValue = null;
        Integer currentContrast = null;

        if (aaTextInfo instanceof AATextInfo) {
            currentValue = aaTextInfoValue.getValue(aaTextInfo);
            currentContrast = aaTextInfoContrast.getValue(aaTextInfo);
        }

        // Now create an aa info from the current JVM defaults...
        aaTextInfo = AATextInfo.getAATextInfo(true);

        // These start from the JVM's own desktop defaults (getAATextInfo(true)), not from the
        // UIDefaults passed in.
        Object internalValue = null;
        Integer internalContrast = null;

        if (aaTextInfo instanceof AATextInfo) {
            internalValue = aaTextInfoValue.getValue(aaTextInfo);
            internalContrast = aaTextInfoContrast.getValue(aaTextInfo);
        }

        // Set values override the internal defaults.
        if (newValue != null && newValue != RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT)
            internalValue = newValue;
        // A null contrast keeps the JVM contrast. Likewise a null or VALUE_TEXT_ANTIALIAS_DEFAULT
        // value keeps the JVM value. For example, newValue VALUE_TEXT_ANTIALIAS_ON replaces
        // whatever the JVM reported.
        if (newContrast != null)
            internalContrast = newContrast;

        // Check for aa off.
        if (internalValue != null && internalValue != RenderingHints.VALUE_TEXT_ANTIALIAS_OFF) {
            // Any value other than null or OFF, such as LCD subpixel modes, creates a fresh info
            // with the merged contrast.
            aaTextInfo = new AATextInfo(internalValue, internalContrast);
        } else {
            // When antialiasing is off, null is stored, and both compared values are cleared.
            // Example: the defaults held ON and the result is OFF, so currentValue ON differs from
            // null and the method returns true; if neither held an info, it returns false.
            aaTextInfo = null;
            internalValue = internalContrast = null; // Reset.
        }

        // Set the updated value in UI defaults.
        AATextInfo.put(currentDefaults, (AATextInfo) aaTextInfo);

        // ... and return whether it changed.
        return  !Util.equals(currentValue, internalValue) ||
                !Util.equals(currentContrast, internalContrast);
    }

    /**
     * Draws through SwingUtilities2 and, around that call only, may mark a non-opaque destination
     * color model as OPAQUE so sub-pixel text is rendered.
     */
    @Override
    public void drawString(JComponent component, Graphics graphics,
            String string, int x, int y) {

        // Null or empty text draws nothing and touches no color model.
        if (string == null || string.length() <= 0)
            return;

        // Prevent rendering to surfaces that don't have the proper hints
        // set for correctly sub-pixel rendering ...
        boolean renderingAllowed = true;
        ColorModel cm = null;
        // -1 means there is nothing to restore after drawing.
        int oldTransparency = -1;

        // Only if not in special painting!
        CezanneService instance = CezanneService.getInstance();
        // Despite its name, renderingAllowed only decides whether the color model is adjusted; the
        // string is drawn in every case. Windows that the service does not manage are left
        // untouched.
        if (instance.isEnabled()
                && !instance.isSpecialPainting()) {
            Window ancestor = SwingUtilities.getWindowAncestor(component);
            if (ancestor != null && !instance.isManagedWindow(ancestor))
                renderingAllowed = false;
        }

        // Only SunGraphics2D exposes the SurfaceData whose color model is adjusted.
        if (renderingAllowed && graphics instanceof SunGraphics2D) {

            SurfaceData dest = ((SunGraphics2D) graphics).getSurfaceData();

            // Now, we only need to set hints if the surface is not
            // OPAQUE. For opaque surfaces the hints are left as is...
            if (dest != null) {

                cm = dest.getColorModel();
                if (cm != null) {

                    oldTransparency = cm.getTransparency();
                    // Opaque surfaces need no change, so the marker is reset to -1 and nothing is
                    // restored later.
                    if (oldTransparency == Transparency.OPAQUE) {
                        oldTransparency = -1;
                    } else {
                        // Writes OPAQUE through colorModelHints into the ColorModel shared by the
                        // surface, while oldTransparency keeps the value that getTransparency
                        // reported.
                        colorModelHints.setValue(cm, Transparency.OPAQUE);
                    }
                }
            }
        }

        // Draw the string using Swing's internal implementation.
        SwingUtilities2.drawString(component, graphics, string, x, y);

        // Now reset if changed before ...
        if (cm != null && oldTransparency != -1) {
            // Puts the remembered value back on the same ColorModel instance. For example, a
            // TRANSLUCENT (3) model is set back to 3 after drawing.
            colorModelHints.setValue(cm, oldTransparency);
        }
    }

    /**
     * The lookups below go through DefaultLookup, which consults the adapter installed by
     * setDefaultLookupProvider when one is set.
     */
    @Override
    public Object getDefaultLookupObject(JComponent component, ComponentUI uiDelegate, String key) {
        return DefaultLookup.get(component, uiDelegate, key);
    }

    @Override
    public boolean getDefaultLookupBoolean(JComponent component, ComponentUI uiDelegate, String key, boolean defaultValue) {
        return DefaultLookup.getBoolean(component, uiDelegate, key, defaultValue);
    }

    @Override
    public int getDefaultLookupInt(JComponent component, ComponentUI uiDelegate, String key, int defaultValue) {
        return DefaultLookup.getInt(component, uiDelegate, key, defaultValue);
    }

    @Override
    public Color getDefaultLookupColor(JComponent component, ComponentUI uiDelegate, String key, Color defaultValue) {
        return DefaultLookup.getColor(component, uiDelegate, key, defaultValue);
    }

    @Override
    public Border getDefaultLookupBorder(JComponent component, ComponentUI uiDelegate, String key, Border defaultValue) {

        // Uses the untyped lookup and checks the type itself, so null or a non-Border value yields
        // defaultValue.
        Object result = DefaultLookup.get(component, uiDelegate, key);
        if (result instanceof Border)
            return (Border) result;

        return defaultValue;
    }

    @Override
    public void getTranslationOffset(Graphics2D graphics, Point outOffset) {

        // Other Graphics2D types use the superclass's way of finding the offset.
        if (graphics instanceof SunGraphics2D) {

            // The JVM provides this functionality ...
            final SunGraphics2D g2d = (SunGraphics2D) graphics;
            // Translations are rounded to whole pixels. For example, translateX 10.6 gives 11 and
            // -2.5 gives -2.
            outOffset.x = (int) Math.round(g2d.transform.getTranslateX());
            outOffset.y = (int) Math.round(g2d.transform.getTranslateY());

        } else
            super.getTranslationOffset(graphics, outOffset);
    }

    @Override
    public Object getSurfaceDestination(Graphics2D graphics) {

        // getDestination is the object the SunGraphics2D renders into; other graphics types use
        // the superclass.
        if (graphics instanceof SunGraphics2D)
            return ((SunGraphics2D) graphics).getDestination();
        else
            return super.getSurfaceDestination(graphics);
    }

    @Override
    public ComponentUI getComponentUi(final JComponent component) {

        // Null-tolerant, so callers may pass components that may be absent.
        if (component == null)
            return null;
        return component.getUI();
    }

    @Override
    public void setComponentUi(final JComponent component,
            final ComponentUI uiDelegate) {

        // Stays null when setUiMethod is missing, so the warning below is then logged without a
        // cause.
        Exception error = null;

        // Try the trusted way.
        if (setUiMethod != null) {
            try {
                // Calls the non-public setter reflectively and returns at once on success,
                // skipping the warning.
                setUiMethod.invoke(component, uiDelegate);
                return;
            } catch (Exception e) {
                // Any reflective failure, including an inaccessible method or an exception thrown
                // by the setter, ends up in the single warning below. The UI is then not changed.
                error = e;
            }
        }

        // On error, log a warning.
        getLogger().warn(RestrictedJVMInternals.class,
                strings[0] + uiDelegate
                + strings[2] + component
                + strings[1], error);
    }

    @Override
    public boolean changeTabbedPaneFocus(Component component) {
        return SwingUtilities2.tabbedPaneChangeFocusTo(component);
    }

    @Override
    public Component requestCompositeFocus(Component component) {
        return SwingUtilities2.compositeRequestFocus(component);
    }

    @Override
    public int stringWidth(JComponent c, FontMetrics fm, String string) {
        // Null or empty text measures 0 and is never passed to SwingUtilities2.
        if (string == null || string.isEmpty())
            return 0;
        // Adds the left overhang, so glyphs that extend left of the origin are counted. Example:
        // width 40 with a left side bearing of -2 gives 42.
        return SwingUtilities2.stringWidth(c, fm, string)
                + getLeftBearingOffset(c, fm, string);
    }

    @Override
    public int getLeftBearingOffset(JComponent c, FontMetrics fm,
            String string) {
        if (string == null || string.isEmpty())
            return 0;
        int lsb = SwingUtilities2.getLeftSideBearing(c, fm, string);
        // Only a negative bearing, meaning ink left of the origin, adds width; 0 or positive adds
        // nothing.
        if (lsb < 0)
            return -lsb;
        return 0;
    }

    /**
     * @return The <code>System.getProperties()</code> value.
     */
    @Override
    public Properties getSystemProperties() {
        // System.getProperties returns the live Properties object, so changes to it change the
        // system properties.
        return System.getProperties();
    }

    /**
     * @return The system property with the provided name, or the default value.
     */
    @Override
    public String getSystemProperty(final String name, final String def) {
        return System.getProperty(name, def);
    }

    /**
     * Reads an environment variable.
     *
     * @param name
     *            The environment variable name.
     * @param def
     *            The default return value.
     * @return The environment variable's value.
     */
    @Override
    public String getEnvironmentVariable(final String name, final String def) {

        String value = System.getenv(name);
        // An unset variable yields def.
        return (value == null) ? def : value;
    }

    @Override
    public Object invokeGuarded(final Method method, final Object instance,
            final Object[] arguments) throws InvocationTargetException, IllegalAccessException {

        try {
            // The guarded method is static, so it gets a null target, and the target method and
            // its instance are passed as arguments.
            if (guardedInvoke != null)
                return guardedInvoke.invoke(null, method, instance, arguments);
            return super.invokeGuarded(method, instance, arguments);

        } catch (InvocationTargetException e) {
            // InvocationTargetException is rethrown unchanged; other reflective exceptions
            // propagate through the method's throws clause.
            throw e; // Keep expected.
        }
    }

    @Override
    public Object createClientPropertiesUIResourceKey(String key) {
        // StringPropertyKey compares and hashes by its string, so two keys made from the same
        // string are equal.
        return new StringPropertyKey(key);
    }

    @Override
    public void setAppContextValues(Object keys, Object values,
            Object auxValues) {

        // A null key means that the internal field held no key, and that value is then not stored.
        Object key = firstCacheKey.getValue(null);
        if (key != null)
            AppContext.getAppContext().put(key, keys);

        key = secondCacheKey.getValue(null);
        if (key != null)
            AppContext.getAppContext().put(key, values);

        key = thirdCacheKey.getValue(null);
        if (key != null)
            AppContext.getAppContext().put(key, auxValues);
    }

    @Override
    public void clearAppContextCaches() {

        // The three cache keys are handled alike. An absent key or an absent entry is skipped.
        for (FieldAccessor<Object> keyfield : new FieldAccessor[] {
                firstCacheKey, secondCacheKey, thirdCacheKey
        }) {

            // Try to access the cache as a map.
            Object key = keyfield.getValue(null);
            if (key != null) {

                // Caches are cleared in place, not removed, so holders of the same object see them
                // empty.
                Object property = AppContext.getAppContext().get(key);
                if (property instanceof Map) {
                    ((Map<?, ?>) property).clear();
                    // A Map is cleared and the List test is skipped. Any other type is left as it
                    // is.
                    continue;
                }

                if (property instanceof List)
                    ((List<?>) property).clear();
            }
        }
    }

    @Override
    public boolean isToolkitImage(Image image) {
        // Only toolkit-produced images have the image representation that prepareImage uses.
        return image instanceof ToolkitImage;
    }

    @Override
    public void prepareImage(Image image) {
        // Starts loading the image data with no observer to notify. Other image types are ignored.
        if (image instanceof ToolkitImage)
            ((ToolkitImage) image).getImageRep().prepare(null);
    }

    @Override
    public boolean isPerPixelTranslucent() {
        // Asks specifically about per-pixel translucency, not other translucency modes.
        return translucencySupport.isSupported(
                TranslucencySupport.TranslucencyMode.PERPIXEL_TRANSLUCENT);
    }

    @Override
    public void setWindowTranslucent(Window window, boolean translucent) {
        // Every window translucency and shape call goes to the same TranslucencySupport created in
        // the constructor.
        translucencySupport.setTranslucent(window, translucent);
    }

    @Override
    public boolean isWindowTranslucent(Window window) {
        return translucencySupport.isTranslucent(window);
    }

    @Override
    public boolean isTranslucencySupported(GraphicsConfiguration graphicsConfiguration) {
        return translucencySupport.isTranslucencyCapable(graphicsConfiguration);
    }

    @Override
    public Shape getWindowShape(Window window) {
        return translucencySupport.getShape(window);
    }

    @Override
    public void setWindowShape(Window window, Shape shape) {
        translucencySupport.setShape(window, shape);
    }


    @Override
    public FileChooserUi createFileChooserUi(FileChooserUi.FileChooserContext context) {

        // Use our own implementation.
        return new FileChooserUiImpl(context);
    }

    @Override
    public int locationToIndex(JList list, Point p) {
        // Uses Swing's file-list variant of locationToIndex.
        return SwingUtilities2.loc2IndexFileList(list, p);
    }

    /**
     * Reverses the XOR scrambling of the string constants.
     */
    private static String decode(String value) {
        // XORs each char with one of five masks that repeat by position. For example, index 7
        // gives 7 % 5 = 2 and so mask 61, and index 10 gives mask 87 again.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 36;
                    break;
                default:
                    mask = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern() makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Must stay above the static block, because static initializers run in textual order and that
     * block indexes this array. The constructor also reads it, which is safe since static
     * initialization has finished by then.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode("")
    };

    static {

        // Usable only where the JDK exports its internal packages to this code: resolving
        // SwingUtilities2 fails otherwise, and CezanneJVMInternals keeps the restricted bridge.
        SwingUtilities2.class.getName();

        // Initialize reflection stuff.
        colorModelHints = new FieldAccessor<Integer>(
                ColorModel.class, strings[10]);
        // The value and contrast accessors serve both reads in updateAATextInfo.
        aaTextInfoValue = new FieldAccessor<Object>(
                AATextInfo.class, strings[16]);
        aaTextInfoContrast = new FieldAccessor<Integer>(
                AATextInfo.class, strings[13]);

        // Each cache key's owning type is given by name through SafeType, not by a class literal;
        // its field name also comes from the table.
        firstCacheKey = new FieldAccessor<Object>(new SafeType(
                strings[9]), strings[14]);
        secondCacheKey = new FieldAccessor<Object>(new SafeType(
                strings[15]), strings[12]);
        thirdCacheKey = new FieldAccessor<Object>(new SafeType(strings[8]),
                strings[11]);
    }
}
