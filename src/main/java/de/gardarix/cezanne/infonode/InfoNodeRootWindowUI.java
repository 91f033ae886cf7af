/*
 * Swing PanelUI for an infonode RootWindow that ties the window's look to a Cezanne styling
 * context. installUI creates the context and registers this UI as a property change listener. It
 * then builds a CezanneInfoNodeDockingTheme, applies it and stores it as a client property. The
 * theme's root window properties are linked into the window as a super object only on a style
 * change event, through attachTheme; themeApplied records that link so uninstallUI can undo it.
 * Painting and hit testing delegate to the context.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.cezanne.versatile.PanelStyleBinding;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesDockingRoot;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicPanelUI;

import net.infonode.docking.RootWindow;

/**
 * {@link net.infonode.docking.util.DockingUtil Docking} {@link javax.swing.plaf.PanelUI} implementation
 * to control the apperience of the infonode's {@link RootWindow}.
 */
@CodeGroup("cezanne-infonode")
public class InfoNodeRootWindowUI extends BasicPanelUI implements CezanneUI<RootWindow>, CezannePropertiesDockingRoot,
        PropertyChangeListener {

	/** the logger */
    protected static final Logger logger = Logger.getLogger(InfoNodeRootWindowUI.class);

    /** the cezanne context */
    protected CezanneContext<RootWindow> context;
	/** the docking theme for root panes */
    protected CezanneInfoNodeDockingTheme theme;
	/** the style applied flag */
    protected boolean themeApplied;
    /**
     * Two keys built at class load: index 0 is the client property key for the theme, and index 1
     * is the custom style binding value.
     */
    private static final String[] lookupStrings = new String[]{decode(""), decode("")};

	/**
     * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
     */
    @Override
	public void installUI(JComponent c) {
        // The context must exist first, because getJComponent reads the component from it.
        // super.installUI calls installDefaults and so updateStyle, but theme is still null then,
        // so the first apply happens only after the theme is built.
        context = CezanneUtil.createContext(this, (RootWindow) c, PanelStyleBinding.DOCKING_ROOT);
        context.setEnabledState(true);
        addListeners();
        super.installUI(c);
        theme = new CezanneInfoNodeDockingTheme(this);
        theme.apply();
        // Stores the theme on the component under key index 0; uninstallUI clears it with the same
        // key.
        c.putClientProperty(lookupStrings[0], theme);
    }

	/**
     * @see javax.swing.plaf.ComponentUI#uninstallUI(javax.swing.JComponent)
     */
    @Override
	public void uninstallUI(JComponent c) {
        c.putClientProperty(lookupStrings[0], null);
        // The theme's properties are unlinked only if attachTheme linked them. Otherwise theme is
        // left as it is.
        if (themeApplied) {
            getJComponent().getRootWindowProperties().removeSuperObject(theme.getRootWindowProperties());
            theme = null;
            themeApplied = false;
        }

        // super.uninstallUI reaches uninstallDefaults, which uses getContext, and removeListeners
        // uses getJComponent. Both need the context, so it is disposed and cleared last.
        super.uninstallUI(c);
        removeListeners();
        context.dispose();
        context = null;
    }

	/**
     * @see javax.swing.plaf.basic.BasicPanelUI#installDefaults(javax.swing.JPanel)
     */
    @Override
	protected void installDefaults(JPanel p) {
        updateStyle();
    }

	/**
	 * Commands the {@link CezanneInfoNodeDockingTheme} to {@link CezanneInfoNodeDockingTheme#apply() apply} the properties,
	 * if a theme is installed.
	 */
	@PrivateAPI
	protected void updateStyle() {
        // theme is null during super.installUI and after an uninstall that unlinked it, so apply
        // is skipped in those cases.
        if (theme != null) {
            theme.apply();
        }

      }

	/**
     * @see javax.swing.plaf.basic.BasicPanelUI#uninstallDefaults(javax.swing.JPanel)
     */
    @Override
	protected void uninstallDefaults(JPanel p) {
        // Runs during super.uninstallUI, while the context still exists.
        getContext().revalidateLayout();
    }

	/**
	 * Adds listeners.
	 */
	protected void addListeners() {
        getJComponent().addPropertyChangeListener(this);
    }

	/**
	 * Removes listeners.
	 */
	protected void removeListeners() {
        getJComponent().removePropertyChangeListener(this);
    }

	/** no-op */
	public void installStyle(CezanneContext<RootWindow> context, boolean init) {
    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#getJComponent()
     */
    public RootWindow getJComponent() {
        return context.getComponent();
    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#getContext()
     */
    public CezanneContext<RootWindow> getContext() {
        return context;
    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#getRegionState()
     */
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

	/** no region direction */
	public CezanneDirection getRegionDirection() {
        return null;
    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#update(java.awt.Graphics, javax.swing.JComponent)
     */
    public void update(Graphics g, JComponent c) {
        // update and paint differ only in the first flag given to paintBackground; each refreshes
        // the context before painting.
        getContext().refresh().paintBackground(g, true, false);
    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    public void paint(Graphics g, JComponent c) {
        getContext().refresh().paintBackground(g, false, false);
    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#paint(CezanneContext, Graphics)
     */
    public void paint(CezanneContext<RootWindow> ctx, final Graphics g) {
    }

	/**
     * @see PropertyChangeListener
     */
    public void propertyChange(PropertyChangeEvent e) {
        // The first style change links the theme's properties once, and every style change
        // reapplies the theme.
        if (CezanneUtil.isStyleChange(e, context)) {
            attachTheme();
            updateStyle();
        }

    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#contains(javax.swing.JComponent, int, int)
     */
    public boolean contains(JComponent c, int x, int y) {
        return getContext().isPointInside(x, y);
    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#getCustomStyleBindingValue()
     */
    public String getCustomStyleBindingValue() {
        return lookupStrings[1];
    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#isRollover()
     */
    public boolean isRollover() {
        return false;
    }

	/**
	 * Force the use of an applied style. Delegates the call to {@link RootWindow#getRootWindowProperties()}.
	 * @see #updateStyle()
	 */
	protected void attachTheme() {
        // The guard stops the same super object being added twice. It needs theme to be non-null,
        // which holds from installUI until uninstallUI unlinks it.
        if (!themeApplied) {
            getJComponent().getRootWindowProperties().addSuperObject(theme.getRootWindowProperties());
            themeApplied = true;
        }

    }

    /**
     * Decodes an obfuscated string constant by xor-ing its characters with a rotating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // Each char is XORed with a key chosen by its index mod 5: index 3 uses 117, and index
            // 5 wraps back to 38.
            switch (index % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }
}
