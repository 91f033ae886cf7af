package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPane;
import de.gardarix.cezanne.swing.tabbedpane.CezanneTabbedPaneService;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;

import net.infonode.properties.propertymap.PropertyMap;
import net.infonode.properties.propertymap.PropertyMapListener;
import net.infonode.tabbedpanel.Tab;
import net.infonode.tabbedpanel.TabAdapter;
import net.infonode.tabbedpanel.TabEvent;
import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.tabbedpanel.TabbedPanelProperties;
import net.infonode.tabbedpanel.titledtab.TitledTab;
import net.infonode.tabbedpanel.titledtab.TitledTabProperties;

/**
 * {@link PanelUI} implementation
 * to control the apperience of a infonode {@link TabbedPanel} using {@link TabbedPanelProperties}.
 *
 */
@CodeGroup("cezanne-infonode")
public class InfoNodeTabbedPanelUI extends BasicPanelUI implements CezanneUI<TabbedPanel>, CezannePropertiesTabbedPane,
        PropertyChangeListener, PropertyMapListener {

	/** the logger */
    protected static final Logger logger = Logger.getLogger(InfoNodeTabbedPanelUI.class);

    /** the cezanne context */
    protected CezanneContext<TabbedPanel> context;
	/** the cezanne TabbedPane Service delegate */
    protected CezanneTabbedPaneService tabbedPaneService;
	/** the theme providing the properties of the {@link TabbedPanel} */
    protected TabbedPanelCezanneTheme tabbedPanelStyle;
	/** the style applied flag */
    protected boolean propertiesApplied;
	/** the style flag determined when the UI is installed */
    protected boolean styled;
	
	/** global flag that short-circuits the loops and the panel binding of this package */
    public static boolean debugMode;
    private static final String[] lookupStrings = new String[]{decode(""), decode(""), decode(""), decode("")};

	/**
     * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
     */
    @Override
	public void installUI(JComponent c) {
        TabbedPanel tabbedPanel = (TabbedPanel) c;
        bindPanel(tabbedPanel);
        addListeners();
        super.installUI(c);
        styled = TabPainterUtils.isStyled(c);
        tabbedPanelStyle = new TabbedPanelCezanneTheme(this);
        tabbedPanelStyle.applyAll();
        c.putClientProperty(lookupStrings[0], tabbedPanelStyle);
    }

	/**
	 * Returns the style flag determined by {@link TabPainterUtils} when the UI was installed.
	 * @return the style flag
	 */
	public boolean isStyled() {
        return styled;
    }

	/**
	 * Binds the {@link TabbedPanel panel} to be used.
	 * @param tabbedPanel
	 */
	public void bindPanel(TabbedPanel tabbedPanel) {
        if (context == null) {
            context = CezanneUtil.createContext(this, tabbedPanel, CezanneSwingRegions.TABBED_PANE);
            if (!debugMode) {
                return;
            }
        }

        if (context.getComponent() != tabbedPanel) {
            throw new IllegalArgumentException(lookupStrings[1]);
        }
    }

	/**
     * @see javax.swing.plaf.ComponentUI#uninstallUI(javax.swing.JComponent)
     */
    @Override
	public void uninstallUI(JComponent c) {
        c.putClientProperty(lookupStrings[0], null);
        if (propertiesApplied) {
            TabbedPanelProperties props = getJComponent().getProperties();
            props.removeSuperObject(tabbedPanelStyle.getTabbedPanelProperties());
            props.getMap().removeListener(this);
            tabbedPanelStyle = null;
            propertiesApplied = false;
        }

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
	 * Updates the context style and commands the {@link TabbedPanelCezanneTheme} to
	 * {@link TabbedPanelCezanneTheme#applyAll() apply} the properties.
	 */
	@PrivateAPI
	protected void updateStyle() {
        context.updateStyle();
        if (tabbedPanelStyle != null) {
            tabbedPanelStyle.applyAll();
        }

    }

	/**
     * @see javax.swing.plaf.basic.BasicPanelUI#uninstallDefaults(javax.swing.JPanel)
     */
    @Override
	protected void uninstallDefaults(JPanel p) {
        getContext().revalidateLayout();
    }

	/**
	 * Adds listeners.
	 */
	protected void addListeners() {
        TabbedPanel panel = getJComponent();
        panel.addPropertyChangeListener(this);
        panel.addTabListener(InfoNodeTabbedPanelUI.InfoNodeTabListener.instance);
    }

	/**
	 * Removes listeners.
	 */
	protected void removeListeners() {
        TabbedPanel panel = getJComponent();
        panel.removePropertyChangeListener(this);
        panel.removeTabListener(InfoNodeTabbedPanelUI.InfoNodeTabListener.instance);
    }

	public void installStyle(CezanneContext<TabbedPanel> context, boolean init) {
        tabbedPaneService = TabbedPaneServiceLocator.get(context);
    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#getJComponent()
     */
    public TabbedPanel getJComponent() {
        return context.getComponent();
    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#getContext()
     */
    public CezanneContext<TabbedPanel> getContext() {
        return context;
    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#getRegionState()
     */
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#getRegionDirection()
     */
    public CezanneDirection getRegionDirection() {
        TabbedPanelProperties props = getJComponent().getProperties();
        return props == null ? CezanneDirection.NORTH : TabPainterUtils.toDirection(props.getTabAreaOrientation());
    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#update(java.awt.Graphics, javax.swing.JComponent)
     */
    public void update(Graphics g, JComponent c) {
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
    public void paint(CezanneContext<TabbedPanel> ctx, final Graphics g) {
    }

	/**
     * @see PropertyChangeListener
     */
    public void propertyChange(PropertyChangeEvent e) {
        if (CezanneUtil.isStyleChange(e, context)) {
            attachProperties();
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
        return lookupStrings[3];
    }

	/**
     * @see de.gardarix.cezanne.CezanneUI#isRollover()
     */
    public boolean isRollover() {
        return false;
    }

	/**
	 * Force the use of an applied style. Delegates the call to {@link TabbedPanel#getProperties()}.
	 * @see #updateStyle()
	 */
	protected void attachProperties() {
        if (!propertiesApplied) {
            TabbedPanelProperties props = getJComponent().getProperties();
            props.addSuperObject(tabbedPanelStyle.getTabbedPanelProperties());
            props.getMap().addListener(this);
            propertiesApplied = true;
        }

    }

	/**
	 * Updates l&f if {@link TabbedPanelProperties#TAB_AREA_ORIENTATION} was changed. 
	 */
	public void propertyValuesChanged(PropertyMap map, Map valuesChanged) {
        boolean dm = debugMode;
        boolean updateStyle = false;
        Iterator keys = valuesChanged.keySet().iterator();

        while (keys.hasNext()) {
            Object o = keys.next();
            if (dm) {
                break;
            }

            if (TabbedPanelProperties.TAB_AREA_ORIENTATION == o) {
                updateStyle = true;
                if (!dm) {
                    break;
                }
            }

            if (dm) {
                break;
            }
        }

        if (updateStyle) {
            updateStyle();
        }

    }

	/**
	 * Applies properties to tab.
	 * @param tab
	 */
	public void applyTabProperties(Tab tab) {
        attachProperties();
        if (tab instanceof TitledTab) {
            TitledTab titledTab = (TitledTab) tab;
            Object theUserPropsWeAlreadyAppliedSometimeBefore = titledTab.getClientProperty(lookupStrings[2]);
            TitledTabProperties props = tabbedPanelStyle.getTitledTabProperties();
            if (theUserPropsWeAlreadyAppliedSometimeBefore == props) {
                return;
            }

            if (theUserPropsWeAlreadyAppliedSometimeBefore instanceof TitledTabProperties) {
                titledTab.getProperties().removeSuperObject((TitledTabProperties) theUserPropsWeAlreadyAppliedSometimeBefore);
            }

            titledTab.getProperties().addSuperObject(props);
            titledTab.putClientProperty(lookupStrings[2], props);
        }

    }

	/**
	 * Returns <code>true</code>, unless the tab area is placed on the left or right side.
	 * @return whether the tab area is horizontal
	 */
	public boolean isHorizontalArea() {
        switch (getRegionDirection().toSwingConstant()) {
            case 1:
            case 3:
                return true;
            case 2:
            case 4:
                return false;
            default:
                return true;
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
            switch (index % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

	/**
	 * Applies the theme's tab properties to tabs added to a {@link TabbedPanel} using this UI.
	 */
	protected static class InfoNodeTabListener extends TabAdapter {
		/** the default instance */
		public static final InfoNodeTabbedPanelUI.InfoNodeTabListener instance = new InfoNodeTabbedPanelUI.InfoNodeTabListener();

        public InfoNodeTabListener() {
        }

		/**
		 * @see net.infonode.tabbedpanel.TabAdapter#tabAdded(net.infonode.tabbedpanel.TabEvent)
		 */
		public void tabAdded(TabEvent event) {
            Object source = event.getSource();
            if (source instanceof TabbedPanel) {
                PanelUI ui = ((TabbedPanel) source).getUI();
                if (ui instanceof InfoNodeTabbedPanelUI) {
                    ((InfoNodeTabbedPanelUI) ui).applyTabProperties(event.getTab());
                }
            }

        }
    }
}
