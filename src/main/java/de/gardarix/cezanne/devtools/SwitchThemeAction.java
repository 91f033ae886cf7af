package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.ActionEvent;
import java.net.MalformedURLException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Switches between the theme and a theme design: asks for a design file (as the theme designer
 * exports it) and applies it; the next call removes it again.
 */
@CodeGroup("cezanne-devtools")
public class SwitchThemeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	protected boolean designLoaded;

	protected JFileChooser chooser;

	@Override
	public void actionPerformed(ActionEvent event) {
		if (designLoaded) {
			designLoaded = false;
			invoke("removeThemeDesign");
			return;
		}
		if (chooser == null) {
			chooser = new JFileChooser();
		}
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			try {
				designLoaded = invoke("loadThemeDesign", chooser.getSelectedFile().toURI().toURL()) != null;
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	/**
	 * Calls the look and feel through the call channel of its defaults.
	 *
	 * @return the result of the call
	 */
	protected Object invoke(String method, Object... parameters) {
		Object[] call = { method, parameters, null };
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		defaults.put(CezanneLookAndFeel.REMOTE_METHOD_INVOCATION, call);
		defaults.put(CezanneLookAndFeel.REMOTE_METHOD_INVOCATION, null);
		return call[2];
	}
}
