package de.gardarix.cezanne.lilexs.jcalendar;

import com.toedter.calendar.JDayChooser;

import de.gardarix.cezanne.lilexs.jcalendar.ui.JDayChooserStyleUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The panel delegate factory of the JCalendar extension: built day choosers get their Cezanne delegate, all
 * other panels the delegate the look and feel had named before.
 */
@ReflectionTarget
@CodeGroup("cezanne-lilexs-jcalendar")
public class CezanneJCalendarUiFactoryPanel {

	/** The defaults key under which the panel delegate named before stays. */
	public static final String PANEL_UI_KEY = "JCalendar.PanelUI";

	@ReflectionTarget
	public static ComponentUI createUI(JComponent component) {
		// a day chooser asks again once built (its day panel is made after JPanel's constructor)
		if (component instanceof JDayChooser && ((JDayChooser) component).getDayPanel() != null) {
			return new JDayChooserStyleUI();
		}
		return CezanneUtil.createSwingUI(component, PANEL_UI_KEY);
	}
}
