package de.gardarix.cezanne.lilexs.jcalendar;

import com.toedter.calendar.JDayChooser;

import de.gardarix.cezanne.BaseCezanneExtension;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Cezanne extension for JCalendar: day choosers get the Cezanne delegate.
 */
@ReflectionTarget
@CodeGroup("cezanne-lilexs-jcalendar")
public class CezanneJCalendarExtension extends BaseCezanneExtension {

	@Override
	public String getName() {
		return "JCalendar";
	}

	@Override
	public String getVersionInfo() {
		return String.valueOf(JDayChooser.class.getPackage().getImplementationVersion());
	}

	/**
	 * Puts the JCalendar panel factory in front of the panel delegate of the look and feel.
	 */
	@Override
	public void onActivate(CezanneLookAndFeel laf) {
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		defaults.put(CezanneJCalendarUiFactoryPanel.PANEL_UI_KEY, defaults.get("PanelUI"));
		defaults.put("PanelUI", CezanneJCalendarUiFactoryPanel.class.getName());
	}
}
