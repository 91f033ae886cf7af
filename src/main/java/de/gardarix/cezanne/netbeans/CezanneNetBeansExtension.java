/*
 * Registers CezanneEditorTabDisplayerUI for the NetBeans editor tab displayer when the look and
 * feel activates.
 */
package de.gardarix.cezanne.netbeans;

import de.gardarix.cezanne.BaseCezanneExtension;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.UIManager;

import org.netbeans.swing.tabcontrol.TabDisplayer;

/**
 * Cezanne extension for the NetBeans tab control: editor tab displayers get the Cezanne delegate.
 */
@ReflectionTarget
@CodeGroup("cezanne-netbeans")
public class CezanneNetBeansExtension extends BaseCezanneExtension {

	@Override
	public String getName() {
		return "NetBeans";
	}

	@Override
	public String getVersionInfo() {
		// Without a manifest version, String.valueOf turns the null into the text "null".
		return String.valueOf(TabDisplayer.class.getPackage().getImplementationVersion());
	}

	@Override
	public void onActivate(CezanneLookAndFeel laf) {
		// Only displayers that create their UI after activation get this delegate.
		UIManager.getLookAndFeelDefaults().put(TabDisplayer.EDITOR_TAB_DISPLAYER_UI_CLASS_ID, CezanneEditorTabDisplayerUI.class.getName());
	}
}
