package de.gardarix.cezanne;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * A text setting of the {@link CezanneConfig} that writes into the UI defaults whenever its value changes.
 */
@CodeGroup("cezanne-core")
public abstract class AbstractCezanneSetting extends IdentityProperty<String> {

	/** Gives the UI defaults that a setting writes to. */
	public interface DefaultsSource {
		UIDefaults getDefaults();
	}

	/** The defaults of the installed look and feel. */
	protected DefaultsSource defaultsSource = UIManager::getLookAndFeelDefaults;

	public AbstractCezanneSetting(CezanneProperty<String> property) {
		super(property);
	}

	@Override
	protected void onValueChanged() {
		applyRenderingHints();
	}

	/** Writes the value of this setting into the defaults of {@link #defaultsSource}. */
	protected abstract void applyRenderingHints();
}
