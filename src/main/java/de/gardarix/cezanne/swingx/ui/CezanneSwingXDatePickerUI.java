/*
 * Supplies the Cezanne look for SwingX date pickers. createUI, which is found by reflection,
 * returns a new instance for a JXDatePicker and otherwise asks CezanneUtil for the UI registered
 * under the component's UI class ID. createEditor keeps the editor that BasicDatePickerUI builds
 * but replaces a missing or look-and-feel border with a CezanneBorder tied to the editor's own
 * Cezanne context.
 */
package de.gardarix.cezanne.swingx.ui;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.plaf.basic.BasicDatePickerUI;

@ReflectionTarget
@CodeGroup("cezanne-swingx")
public class CezanneSwingXDatePickerUI extends BasicDatePickerUI
{
	private static final String uiClassPrefix = "".intern();

	@ReflectionTarget
	public static ComponentUI createUI( JComponent component )
	{
		if (component instanceof JXDatePicker) {
			return new CezanneSwingXDatePickerUI();
		}
		return CezanneUtil.createSwingUI( component, uiClassPrefix + component.getUIClassID() );
	}


	@Override
	protected JFormattedTextField createEditor()
	{
		final JFormattedTextField formattedTextField = super.createEditor();

		final Border border = formattedTextField.getBorder();
		// A border that is not a UIResource was set by the application and is kept; only null or
		// UIResource borders get replaced.
		if (border == null || border instanceof UIResource) {
			final CezanneUI cezanneUI = CezanneUtil.getCezanneUI( formattedTextField );
			// An editor with no Cezanne UI installed keeps its original border.
			if (cezanneUI != null) {
				formattedTextField.setBorder( new CezanneBorder( cezanneUI.getContext() ) );
			}
		}
		return formattedTextField;
	}
}
