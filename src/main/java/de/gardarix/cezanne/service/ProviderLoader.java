/*
 * load walks the PROVIDERS table in row order and keeps rows whose first column matches the
 * service name. A kept row also needs its provider class present, and its third-column library
 * class when that column exists. Each kept row adds one provider, either built directly or wrapped
 * in a CezanneDefaultServiceProvider numbered by its place in the result. Creation failures are
 * logged and skipped, so one bad row never stops the others. The only state is the service type,
 * so every call loads and creates everything anew.
 */
package de.gardarix.cezanne.service;

import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the providers this program registers for a service type. A provider class that is
 * itself a {@link ServiceProvider} is created as is; any other class is the service
 * implementation, created on first use by a {@link CezanneDefaultServiceProvider}. A row whose
 * classes are not present (optional libraries, parts not in the build) is skipped.
 */
@PrivateAPI
@CodeGroup("cezanne-util")
public class ProviderLoader<S> {

	/** Service type, provider or implementation class, and the class of a library it needs. */
	protected static final String[][] PROVIDERS = {
		{"de.gardarix.cezanne.util.log.LoggingFacility", "de.gardarix.cezanne.util.log.DefaultLoggingFacility"},
		{"de.gardarix.cezanne.util.log.LoggingFacility", "de.gardarix.cezanne.util.log.JavaLoggingFacility"},
		{"de.gardarix.cezanne.util.log.LoggingFacility", "de.gardarix.cezanne.util.log.Log4jLoggingFacility"},
		{"de.gardarix.cezanne.NativeLibraryLoader", "de.gardarix.cezanne.NativeLibraryLoaderServiceProvider"},
		{"de.gardarix.cezanne.jvm.CezanneJVMInternals", "de.gardarix.cezanne.jvm.UnrestrictedJVMInternals"},
		{"de.gardarix.cezanne.theme.ThemeLoader", "de.gardarix.cezanne.theme.xml.CezanneBinaryXMLThemeLoader"},
		{"de.gardarix.cezanne.theme.ThemeLoader", "de.gardarix.cezanne.theme.xml.CezanneTextXMLThemeLoader"},
		{"de.gardarix.cezanne.theme.ThemeLoader", "de.gardarix.cezanne.theme.CezanneSerializedThemeLoader"},
		{"de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler", "de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.CollectionHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.ColorElementHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.ConditionHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.ConditionHandler2"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.ExtensionHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.FilterHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.FontHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.GraphicsUtilsHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.IdHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.ImageElementHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.InsetsHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.PaintElementHandler$BackgroundPaintHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.PaintElementHandler$ForegroundPaintHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.PaintElementHandler$BorderPaintHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.PainterHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.PainterHandler2"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.PainterHandler3"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.PairElementHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.ResourceHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.RotationHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.ScorableHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.ScoreTableHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.StateInfoHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.StyleElementHandler"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.StyleElementHandler2"},
		{"de.gardarix.cezanne.theme.xml.ThemeElement", "de.gardarix.cezanne.theme.xml.handler.ValueHandler"},
		{"de.gardarix.cezanne.CezanneExtension", "de.gardarix.cezanne.swingx.CezanneSwingXExtension", "org.jdesktop.swingx.JXTaskPane"},
		{"de.gardarix.cezanne.CezanneExtension", "de.gardarix.cezanne.jide.CezanneJideExtension", "com.jidesoft.plaf.LookAndFeelFactory"},
		{"de.gardarix.cezanne.CezanneExtension", "de.gardarix.cezanne.infonode.CezanneInfoNodeExtension", "net.infonode.docking.RootWindow"},
		{"de.gardarix.cezanne.CezanneExtension", "de.gardarix.cezanne.lilexs.jcalendar.CezanneJCalendarExtension", "com.toedter.calendar.JDayChooser"},
		{"de.gardarix.cezanne.CezanneExtension", "de.gardarix.cezanne.netbeans.CezanneNetBeansExtension", "org.netbeans.swing.tabcontrol.TabDisplayer"},
		{"de.gardarix.cezanne.Callback2", "de.gardarix.cezanne.SwingExplorerLauncher", "org.swingexplorer.Launcher"},
		{"de.gardarix.cezanne.color.CezanneColor", "de.gardarix.cezanne.color.CezanneColorRegular"},
		{"de.gardarix.cezanne.color.CezanneColor", "de.gardarix.cezanne.color.CezanneColorContext"},
		{"de.gardarix.cezanne.color.CezanneColor", "de.gardarix.cezanne.color.CezanneColorComponent"},
		{"de.gardarix.cezanne.color.CezanneColor", "de.gardarix.cezanne.color.CezanneColorClientProperty"},
		{"de.gardarix.cezanne.image.CezanneImageFilter", "de.gardarix.cezanne.image.filter.ChainFilter"},
		{"de.gardarix.cezanne.image.CezanneImageFilter", "de.gardarix.cezanne.image.filter.OverlayFilter"},
		{"de.gardarix.cezanne.image.CezanneImageFilter", "de.gardarix.cezanne.image.filter.PaintFilter"},
		{"de.gardarix.cezanne.image.CezanneImageFilter", "de.gardarix.cezanne.image.filter.AlphaFilter"},
		{"de.gardarix.cezanne.image.CezanneImageFilter", "de.gardarix.cezanne.image.filter.GrayscaleFilter"},
		{"de.gardarix.cezanne.image.CezanneImageFilter", "de.gardarix.cezanne.image.filter.HsbAdjustFilter"},
		{"de.gardarix.cezanne.image.CezanneImageFilter", "de.gardarix.cezanne.image.filter.TransformFilter"},
		{"de.gardarix.cezanne.image.CezanneImageFilter", "de.gardarix.cezanne.image.filter.ColorReplaceFilter"},
		{"de.gardarix.cezanne.image.CezanneImageFilter", "de.gardarix.cezanne.image.filter.CIFColorOverlay"},
		{"de.gardarix.cezanne.image.CezanneImageFilter", "de.gardarix.cezanne.image.filter.TriToneFilter"},
	};

	/**
	 * Matched by its name against the first column of each row, and handed to every default
	 * provider this loader builds.
	 */
	protected Class<S> service;

	public ProviderLoader(Class<S> service) {
		this.service = service;
	}

	/**
	 * @return a new, modifiable list of the providers registered for the service type
	 */
	@SuppressWarnings("unchecked")
	public List<ServiceProvider<S>> load() {
		// A new list on every call, with nothing cached between calls.
		List<ServiceProvider<S>> result = new ArrayList<ServiceProvider<S>>();
		for (String[] row : PROVIDERS) {
			// Rows are matched by class name, not by class identity. A row with a third column is
			// dropped when that library is absent; for example, the JCalendar row is skipped
			// unless com.toedter.calendar.JDayChooser can be found. A two-column row has no
			// library check.
			if (!row[0].equals(service.getName()) || (row.length > 2 && find(row[2]) == null)) {
				continue;
			}
			// A missing provider class skips the row without a log entry.
			Class<?> type = find(row[1]);
			if (type == null) {
				continue;
			}
			try {
				// The class is instantiated through its no-argument constructor. A constructor
				// that is missing or not accessible throws a reflective exception, which is logged
				// below.
				if (ServiceProvider.class.isAssignableFrom(type)) {
					// The cast is unchecked, so the provider's type argument is not verified here.
					result.add((ServiceProvider<S>) type.getDeclaredConstructor().newInstance());
				} else {
					// The number is 1000 times the new list position. If the three LoggingFacility
					// rows all resolve to plain implementations, they get 1000, 2000 and 3000.
					// Skipped or failed rows do not grow the list, so the numbers stay dense.
					result.add(new CezanneDefaultServiceProvider<S>(service, row[1], 1000 * (result.size() + 1), row[1]));
				}
			} catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
				// Also catches errors from static initialisers, which surface as
				// ExceptionInInitializerError, a LinkageError. The row is then dropped and loading
				// goes on.
				Logger.getLogger(getClass()).warn(this, "Provider not created: " + row[1], e);
			}
		}
		// Empty, never null, when no row matches.
		return result;
	}

	protected static Class<?> find(String className) {
		try {
			// Passing false loads the class without running its static initialiser, so checking
			// for an optional library has no side effects. Only classes visible to this class's
			// own loader are found.
			return Class.forName(className, false, ProviderLoader.class.getClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			// A LinkageError, such as NoClassDefFoundError when a class depends on an absent
			// library, counts as not found, just like a missing class.
			return null;
		}
	}
}
