/*
 * Small non-focusable button that points in a CezanneDirection and carries an optional custom
 * style binding, both read back by CezanneArrowButtonUI when it styles the button. The constructor
 * sets the direction before installing the UI. updateUI is empty, so the UI passed in, or a new
 * CezanneArrowButtonUI, stays installed even when the look and feel changes. Changing the
 * direction fires a property change.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.UIResource;

@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneArrowButton extends JButton implements SwingConstants,
    UIResource
{
	protected CezanneDirection direction;

  	protected String customStyleBinding;

	private static final long serialVersionUID = 1L;
  
	@PrivateAPI
	public CezanneArrowButton(CezanneDirection direction)
	{
		this(direction, new CezanneArrowButtonUI());
	}

	@PrivateAPI
	public CezanneArrowButton(CezanneDirection direction, ButtonUI ui)
	{
		super();

		// Together with isFocusTraversable returning false, this keeps mouse clicks and keyboard
		// traversal from moving focus to the button.
		setRequestFocusEnabled(false);
		setDirection(direction);
		setDefaultCapable(false);
		// setDirection runs before setUI, so the UI already sees a direction when it installs.
		setUI(ui);
	}

	@Override
	public String getUIClassID()
	{
		return KEYS[0];
	}

	@Override
	public void setOpaque(boolean isOpaque)
	{
		super.setOpaque(isOpaque);
	}
  
	@Override
	public boolean isFocusTraversable()
	{
		return false;
	}

	@Override
	public void updateUI()
	{
	}

	@PrivateAPI
	public void setDirection(CezanneDirection direction)
	{
		CezanneDirection old = this.direction;

		this.direction = direction;

		// Both old and new values are passed, so no event goes out when the direction is set to an
		// equal value.
		firePropertyChange(KEYS[1], old, direction);
	}

	@PrivateAPI
	public CezanneDirection getDirection()
	{
		return direction;
	}

	public String getCustomStyleBinding()
	{
		return customStyleBinding;
	}

	public void setCustomStyleBinding(String customStyleBinding)
	{
		// No property change is fired here, so a new binding takes effect only at the UI's next
		// style update, for example through refreshStyle.
		this.customStyleBinding = customStyleBinding;
	}

	// Decodes an obfuscated string constant.
	private static String decode(String encoded)
	{
		// Each char is XORed with one of five fixed masks chosen by its index modulo 5, and the
		// result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 42;
					break;
				case 2:
					mask = 24;
					break;
				case 3:
					mask = 83;
					break;
				default:
					mask = 95;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

  private static final String[] KEYS={decode(""),
decode("")
};
}
