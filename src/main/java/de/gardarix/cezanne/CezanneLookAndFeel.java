package de.gardarix.cezanne;

import de.gardarix.cezanne.devtools.CezanneDeveloperTools;
import de.gardarix.cezanne.devtools.ThemeDesignerTools;
import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.cezanne.scaling.ComponentScaler;
import de.gardarix.cezanne.scaling.ScaleFactor;
import de.gardarix.cezanne.scaling.ScalingPropertyListener;
import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.cezanne.theme.CezanneThemeLocator;
import de.gardarix.cezanne.theme.DefaultThemeLoader;
import de.gardarix.cezanne.theme.ThemeDesign;
import de.gardarix.cezanne.theme.ThemeDesignApplier;
import de.gardarix.cezanne.theme.ThemeOptions;
import de.gardarix.cezanne.theme.filter.CezanneThemeFilter;
import de.gardarix.cezanne.theme.filter.impl.BasicThemeFilter;
import de.gardarix.cezanne.theme.filter.impl.RGBFilter;
import de.gardarix.cezanne.theme.filter.impl.RGBFilterChain;
import de.gardarix.cezanne.uidefaults.CezanneUIDefaults;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.ResourceLocator;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicLookAndFeel;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The Cezanne look and feel: maps each Swing component to its Cezanne UI delegate, keeps the shared
 * scale, image and filter objects, the regions and extensions, loads the theme and answers the calls
 * a look and feel control sends through its defaults.
 */
@CodeGroup("cezanne-core")
public class CezanneLookAndFeel extends BasicLookAndFeel {

	private static final long serialVersionUID = 1L;

	protected static final Logger logger = Logger.getLogger(CezanneLookAndFeel.class);

	/** The defaults key the look and feel controls use as call channel. */
	public static final String REMOTE_METHOD_INVOCATION = "Cezanne.RemoteMethodInvocation";

	/** Counts property lookups while set. */
	public static boolean trackingEnabled;

	/** Each Swing uiClassID and the class name of the Cezanne delegate for it. */
	protected static final String[][] UI_CLASSES = {
		{"ButtonUI", "de.gardarix.cezanne.swing.CezanneButtonUI"},
		{"CheckBoxUI", "de.gardarix.cezanne.swing.CezanneCheckBoxUI"},
		{"CheckBoxMenuItemUI", "de.gardarix.cezanne.swing.CezanneCheckBoxMenuItemUI"},
		{"ColorChooserUI", "de.gardarix.cezanne.swing.CezanneColorChooserUI"},
		{"ComboBoxUI", "de.gardarix.cezanne.swing.CezanneComboBoxUI"},
		{"DesktopPaneUI", "de.gardarix.cezanne.swing.CezanneDesktopPaneUI"},
		{"EditorPaneUI", "de.gardarix.cezanne.swing.CezanneEditorPaneUI"},
		{"FileChooserUI", "de.gardarix.cezanne.swing.CezanneFileChooserUI"},
		{"FormattedTextFieldUI", "de.gardarix.cezanne.swing.CezanneTextFieldUI"},
		{"InternalFrameUI", "de.gardarix.cezanne.swing.CezanneInternalFrameUI"},
		{"LabelUI", "de.gardarix.cezanne.swing.CezanneLabelUI"},
		{"ListUI", "de.gardarix.cezanne.swing.CezanneListUI"},
		{"MenuBarUI", "de.gardarix.cezanne.swing.CezanneMenuBarUI"},
		{"MenuItemUI", "de.gardarix.cezanne.swing.CezanneMenuItemUI"},
		{"MenuUI", "de.gardarix.cezanne.swing.CezanneMenuUI"},
		{"OptionPaneUI", "de.gardarix.cezanne.swing.CezanneOptionPaneUI"},
		{"PanelUI", "de.gardarix.cezanne.swing.CezannePanelUI"},
		{"PasswordFieldUI", "de.gardarix.cezanne.swing.CezannePasswordFieldUI"},
		{"PopupMenuUI", "de.gardarix.cezanne.swing.CezannePopupMenuUI"},
		{"ProgressBarUI", "de.gardarix.cezanne.swing.CezanneProgressBarUI"},
		{"RadioButtonUI", "de.gardarix.cezanne.swing.CezanneRadioButtonUI"},
		{"RadioButtonMenuItemUI", "de.gardarix.cezanne.swing.CezanneRadioButtonMenuItemUI"},
		{"RootPaneUI", "de.gardarix.cezanne.swing.CezanneRootPaneUI"},
		{"ScrollBarUI", "de.gardarix.cezanne.swing.CezanneScrollBarUI"},
		{"SliderUI", "de.gardarix.cezanne.swing.CezanneSliderUI"},
		{"SpinnerUI", "de.gardarix.cezanne.swing.CezanneSpinnerUI"},
		{"SplitPaneUI", "de.gardarix.cezanne.swing.CezanneSplitPaneUI"},
		{"TabbedPaneUI", "de.gardarix.cezanne.swing.CezanneTabbedPaneUI"},
		{"TableUI", "de.gardarix.cezanne.swing.CezanneTableUI"},
		{"TableHeaderUI", "de.gardarix.cezanne.swing.CezanneTableHeaderUI"},
		{"TextAreaUI", "de.gardarix.cezanne.swing.CezanneTextAreaUI"},
		{"TextFieldUI", "de.gardarix.cezanne.swing.CezanneTextFieldUI"},
		{"TextPaneUI", "de.gardarix.cezanne.swing.CezanneTextPaneUI"},
		{"ToggleButtonUI", "de.gardarix.cezanne.swing.CezanneToggleButtonUI"},
		{"ToolBarUI", "de.gardarix.cezanne.swing.CezanneToolBarUI"},
		{"ToolTipUI", "de.gardarix.cezanne.swing.CezanneToolTipUI"},
		{"TreeUI", "de.gardarix.cezanne.swing.CezanneTreeUI"},
		{"ViewportUI", "de.gardarix.cezanne.swing.CezanneViewportUI"},
	};

	/** The text components whose key bindings {@link #initComponentDefaults} adds. */
	protected static final String[] TEXT_COMPONENTS = { "TextField", "PasswordField", "TextArea", "TextPane",
		"EditorPane" };

	/** One scale object: {@link #getScaling()} and {@link #getScaleFactor()} both return it. */
	protected final ScaleFactor scaling = new ScaleFactor();
	protected final ImageCache imageCache = new ImageCache();
	protected final BasicThemeFilter themeFilter = new BasicThemeFilter();
	protected final CezanneConfig<?> config = new CezanneConfig<Object>();
	protected final CezanneConfiguration configuration = new CezanneConfiguration();
	protected final CezanneFactory factory = new CezanneFactory();
	protected final ThemeDesignApplier designApplier = new ThemeDesignApplier();
	protected final ScalingPropertyListener scalingListener = new ScalingPropertyListener();
	protected final ComponentScaler componentScaler = new ComponentScaler();
	/** The hooks that the settings of {@link #config} switch on, bound to it while installed. */
	protected final PropertyBinding<?, ?>[] hooks = { new RepaintManagerHook(), new UiScaleProperty(), new KeyboardFocusHook(),
			new DynamicLayoutHandler() };
	/** Writes the text rendering hint setting into the defaults once they are the current ones. */
	protected final RenderingHintsProperty renderingHints = new RenderingHintsProperty();
	protected RegionRegistry regionProvider;
	protected List<CezanneExtension> extensions;
	protected CezanneTheme theme;
	protected LookAndFeelUpdater updater;
	protected UIDefaults defaults;
	/** The values a theme design replaced, to be put back when the design is removed. */
	protected Map<Object, Object> designBackup;
	/** The developer tools: their keys answer where their setting switches them on. */
	protected final CezanneDeveloperTools developerTools = new ThemeDesignerTools();

	protected final PropertyChangeListener remoteMethodListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (REMOTE_METHOD_INVOCATION.equals(evt.getPropertyName()) && evt.getNewValue() instanceof Object[]) {
				Object[] call = (Object[]) evt.getNewValue();
				call[2] = invokeRemoteMethod((String) call[0], (Object[]) call[1]);
			}
		}
	};

	/** Activates the extensions once the defaults of this look and feel are the current ones. */
	protected final PropertyChangeListener activationListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if ("lookAndFeel".equals(evt.getPropertyName()) && evt.getNewValue() == CezanneLookAndFeel.this) {
				renderingHints.bind(config);
				renderingHints.refresh();
				for (CezanneExtension extension : extensions) {
					extension.onActivate(CezanneLookAndFeel.this);
				}
			}
		}
	};

	/**
	 * @param component the component asking, or null; its delegates come from the current look and
	 *            feel as those of every component
	 * @return the current look and feel, or null if that is no Cezanne look and feel
	 */
	public static CezanneLookAndFeel get(JComponent component) {
		LookAndFeel laf = UIManager.getLookAndFeel();
		return laf instanceof CezanneLookAndFeel ? (CezanneLookAndFeel) laf : null;
	}

	public CezanneLookAndFeel() {
		// the root filter until a theme sets its own: an empty chain leaves colours as they are
		themeFilter.setFilter(new RGBFilterChain<RGBFilter>());
	}

	@Override
	public String getName() {
		return "Cezanne";
	}

	@Override
	public String getID() {
		return getName();
	}

	@Override
	public String getDescription() {
		return "Cezanne look and feel";
	}

	@Override
	public boolean isNativeLookAndFeel() {
		return false;
	}

	/** The root pane delegate decorates windows with the Cezanne title bar. */
	@Override
	public boolean getSupportsWindowDecorations() {
		return true;
	}

	@Override
	public boolean isSupportedLookAndFeel() {
		return true;
	}

	/**
	 * Sets up scaling, the extensions whose libraries are present, the regions, the theme and the
	 * updater.
	 */
	@Override
	public void initialize() {
		super.initialize();
		scaling.setLookAndFeel(this);
		config.setLookAndFeel(this);
		for (PropertyBinding<?, ?> hook : hooks) {
			hook.bind(config);
			hook.refresh();
		}
		extensions = new ArrayList<CezanneExtension>();
		for (CezanneExtension extension : CezanneServiceLocator.iterateProviders(CezanneExtension.class)) {
			if (extension != null) {
				extensions.add(extension);
			}
		}
		regionProvider = new RegionRegistry();
		regionProvider.registerAll(CezanneUtil.getRegions(de.gardarix.cezanne.swing.CezanneSwingRegions.class));
		CezanneStateFormat stateFormat = CezanneStateFormat.STANDARD;
		for (CezanneExtension extension : extensions) {
			regionProvider = extension.filterState(this, regionProvider);
			stateFormat = extension.filterStateFormat(this, stateFormat);
		}
		loadTheme(new ThemeOptions(extensions, stateFormat));
		for (CezanneExtension extension : extensions) {
			extension.onInstall(this);
		}
		UIManager.addPropertyChangeListener(activationListener);
		scalingListener.install(this);
		componentScaler.activate(this);
		updater = new LookAndFeelUpdater(this);
		updater.install();
		developerTools.install(this);
	}

	@Override
	public void uninitialize() {
		developerTools.uninstall();
		if (updater != null) {
			updater.uninstall();
		}
		componentScaler.deactivate(this);
		scalingListener.uninstall(this);
		UIManager.removePropertyChangeListener(activationListener);
		if (extensions != null) {
			for (CezanneExtension extension : extensions) {
				extension.onDeactivate(this);
				extension.onUninstall(this);
			}
		}
		if (defaults != null) {
			defaults.removePropertyChangeListener(remoteMethodListener);
		}
		for (PropertyBinding<?, ?> hook : hooks) {
			hook.unbind();
		}
		renderingHints.unbind();
		super.uninitialize();
	}

	/**
	 * Loads the theme through {@link DefaultThemeLoader}. A failed load is logged; the defaults of
	 * the Swing look and feel then stay in force.
	 */
	protected void loadTheme(ThemeOptions options) {
		try {
			CezanneThemeLocator locator = new CezanneThemeLocator(createThemeFileLocator(), null);
			theme = DefaultThemeLoader.INSTANCE.loadTheme(locator, options);
			theme.setLookAndFeel(this);
		} catch (Throwable t) {
			theme = null;
			logger.warn(this, "Theme not loaded, the defaults stay in force", t);
		}
	}

	/**
	 * @return the locator of the theme file
	 */
	protected ResourceLocator createThemeFileLocator() {
		return new ResourceLocator.UrlResourceLocator(1f, CezanneLookAndFeel.class.getResource(""));
	}

	/**
	 * Builds the defaults as the Swing look and feel does, into a {@link CezanneUIDefaults} that
	 * resolves the values of the property tree the extensions fill.
	 */
	@Override
	public UIDefaults getDefaults() {
		CezanneUIDefaults table = new CezanneUIDefaults(this);
		initClassDefaults(table);
		initSystemColorDefaults(table);
		initComponentDefaults(table);
		if (extensions != null) {
			for (CezanneExtension extension : extensions) {
				extension.onConfigureDefaults(table);
			}
		}
		table.addPropertyChangeListener(remoteMethodListener);
		defaults = table;
		return table;
	}

	/**
	 * Maps each uiClassID to its Cezanne delegate; a delegate whose class is not present keeps the
	 * Swing delegate.
	 */
	@Override
	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);
		putUIClasses(table, UI_CLASSES);
	}

	/**
	 * Adds the key bindings of the text components, which the Swing look and feel leaves to its
	 * subclasses: those of the JDK's Metal look and feel.
	 */
	@Override
	protected void initComponentDefaults(UIDefaults table) {
		super.initComponentDefaults(table);
		UIDefaults metal = new MetalLookAndFeel().getDefaults();
		for (String component : TEXT_COMPONENTS) {
			table.put(component + ".focusInputMap", metal.get(component + ".focusInputMap"));
		}
	}

	protected void putUIClasses(UIDefaults table, String[][] classes) {
		for (String[] entry : classes) {
			try {
				Class.forName(entry[1], false, CezanneLookAndFeel.class.getClassLoader());
				table.put(entry[0], entry[1]);
			} catch (ClassNotFoundException | LinkageError e) {
				logger.debug(this, "No delegate " + entry[1]);
			}
		}
	}

	/**
	 * Answers a call sent through the {@link #REMOTE_METHOD_INVOCATION} defaults key.
	 *
	 * @return the result of the call, or null
	 */
	protected Object invokeRemoteMethod(String name, Object[] parameters) {
		switch (name) {
		case "refreshContext":
			JComponent component = (JComponent) parameters[0];
			CezanneUI<?> ui = CezanneUtil.getCezanneUI(component);
			if (ui != null && ui.getContext() != null) {
				ui.getContext().refresh();
				component.repaint();
			}
			return ui;
		case "updateStyle":
			CezanneUtil.updateStyle((JComponent) parameters[0]);
			return CezanneUtil.getCezanneUI((JComponent) parameters[0]);
		case "loadThemeDesign":
			return loadThemeDesign((URL) parameters[0]);
		case "removeThemeDesign":
			removeThemeDesign();
			return null;
		default:
			logger.warn(this, "Unknown remote method " + name);
			return null;
		}
	}

	/**
	 * Applies the theme design at the given location to the defaults and updates all components.
	 *
	 * @return the design, or null if it could not be read
	 */
	protected ThemeDesign loadThemeDesign(URL url) {
		ThemeDesign design;
		try {
			design = designApplier.parse(url);
		} catch (IOException e) {
			logger.warn(this, "Theme design not loaded: " + url, e);
			return null;
		}
		removeThemeDesign();
		designBackup = new HashMap<Object, Object>();
		for (ThemeDesign.DesignEntry entry : design.getEntries()) {
			designBackup.put(entry.getName(), defaults.get(entry.getName()));
		}
		designApplier.apply(defaults, design);
		themeFilter.nextRevision();
		CezanneUtil.updateAllUIs();
		return design;
	}

	/**
	 * Puts back the values the last theme design replaced.
	 */
	protected void removeThemeDesign() {
		if (designBackup == null) {
			return;
		}
		for (Map.Entry<Object, Object> entry : designBackup.entrySet()) {
			defaults.put(entry.getKey(), entry.getValue());
		}
		designBackup = null;
		themeFilter.nextRevision();
		CezanneUtil.updateAllUIs();
	}

	/**
	 * Plays the sound the defaults hold for the given key (audio action map of the menu item).
	 */
	public void playSound(JMenuItem menuItem, String key) {
		playSound(menuItem.getActionMap().get(key));
	}

	/** The bean properties of the icons that are scaled where the style enables icon scaling. */
	protected static final String[] ICON_PROPERTIES = { "icon", "pressedIcon", "selectedIcon", "rolloverIcon",
			"rolloverSelectedIcon", "disabledIcon", "disabledSelectedIcon" };

	/**
	 * Scales the border and the icons of the context's component, where the style enables border and
	 * icon scaling.
	 */
	public void installScaling(CezanneContext<?> context) {
		componentScaler.install(context);
		scalingListener.addListeners(context.getComponent(), ICON_PROPERTIES);
	}

	/** Gives the context's component back its own border and icons. */
	public void uninstallScaling(CezanneContext<?> context) {
		componentScaler.uninstall(context);
		scalingListener.removeListeners(context.getComponent(), ICON_PROPERTIES);
	}

	public ScaleFactor getScaling() {
		return scaling;
	}

	public ScaleFactor getScaleFactor() {
		return scaling;
	}

	public CezanneThemeFilter getThemeFilter() {
		return themeFilter;
	}

	public CezanneImageUtil getImageUtil() {
		return CezanneImageUtil.instance;
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public RegionRegistry getRegionProvider() {
		return regionProvider;
	}

	public CezanneConfig<?> getConfig() {
		return config;
	}

	public CezanneConfig<?> getStyleBundle() {
		return config;
	}

	public CezanneConfiguration getConfiguration() {
		return configuration;
	}

	public CezanneConfiguration getSettings() {
		return configuration;
	}

	public CezanneFactory getFactory() {
		return factory;
	}

	public CezanneTheme getTheme() {
		return theme;
	}

	public CezanneDeveloperTools getDeveloperTools() {
		return developerTools;
	}

	public List<CezanneExtension> getExtensions() {
		return extensions;
	}
}
