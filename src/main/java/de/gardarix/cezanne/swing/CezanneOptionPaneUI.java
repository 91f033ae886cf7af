/*
 * Supplies a Swing look-and-feel delegate for JOptionPane. It takes icons, button margin, minimum
 * size, button sizing and the button-area border from a CezanneContext that installUI creates and
 * uninstallUI disposes. The context must exist before super.installUI runs, because the Basic
 * install sequence calls installDefaults, installComponents and installListeners, and each of
 * these reaches the pane through getJComponent and the context. installComponents builds the
 * message area, an optional separator and the button area, then attaches one shared
 * ButtonActionListener to each option that is an AbstractButton. That listener reads a client
 * property on the pressed button and, for two recognised codes, sets the button as the pane's
 * value.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.cezanne.swing.properties.CezannePropertiesOptionPane;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

@ReflectionTarget
@CodeGroup("cezanne-core")

public class CezanneOptionPaneUI extends BasicOptionPaneUI implements CezanneUI<JOptionPane>,
		CezannePropertiesOptionPane, PropertyChangeListener {
	
	/**
	 * Set by installUI and cleared by uninstallUI; getJComponent and most hooks dereference it, so
	 * they may only run while the UI is installed.
	 */
	protected CezanneContext<JOptionPane> context;
	
	protected Icon warningIcon;
	protected Icon errorIcon;
	protected Icon questionIcon;
	protected Icon informationIcon;
	
	/**
	 * Null leaves button margins as the Basic code made them; see addButtonComponents.
	 */
	protected Insets buttonMargin;
	protected boolean sizeButtonsToSameWidth;
	
	/**
	 * The one listener instance shared by all option buttons; null when none is attached.
	 */
	protected CezanneOptionPaneUI.ButtonActionListener buttonListener;

	/** factory method for factory UI */
	@ReflectionTarget
	public static ComponentUI createUI (JComponent jc) {
		return new CezanneOptionPaneUI();
	}

	@Override
	public void installUI (JComponent c) {
		// Created before super.installUI so that installDefaults and installComponents, which are
		// called from there, find the context.
		context = CezanneUtil.createContext(this, (JOptionPane) c);
		super.installUI(c);
	}

	@Override
	public void uninstallUI (JComponent c) {
		super.uninstallUI(c);
		// Disposed only after super.uninstallUI, since its uninstall hooks still resolve the pane
		// through the context.
		this.context.dispose();
		this.context = null;
	}

	@Override
	protected void installDefaults () {
		// Does not call the Basic defaults; the values come from the context's style instead.
		context.updateStyle();
	}

	@Override
	protected void uninstallDefaults () {
		getContext().revalidateLayout();
	}

	@Override
	protected void installListeners () {
		super.installListeners();
		getJComponent().addPropertyChangeListener(this);
	}

	protected void addButtonListeners () {
		// Removing first keeps a reinstall from adding a second listener to the same button.
		removeButtonListeners();
		// Register new listeners.
		JOptionPane optionPane = getJComponent();
		Object[] buttons = optionPane.getOptions();
		// Options may be null when the pane builds its own buttons from the option type; then no
		// listener is attached.
		if (buttons != null && buttons.length != 0) {
			buttonListener = new ButtonActionListener(this);
			for (Object o : buttons) {
				if (o instanceof AbstractButton) {
					((AbstractButton) o).addActionListener(buttonListener);
				}
			}
		}
	}

	protected void removeButtonListeners() {
		// Unregister existing listener.
		if (buttonListener != null) {
			JOptionPane optionPane = getJComponent();
			Object[] buttons = optionPane.getOptions();
			if (buttons != null && buttons.length != 0) {
				for (Object button : buttons) {
					if (button instanceof AbstractButton) {
						AbstractButton b = (AbstractButton) button;
						ActionListener[] listeners = b.getActionListeners();
						// Every ButtonActionListener on the button is removed, not only the stored
						// instance.
						for (ActionListener l : listeners) {
							if (l instanceof ButtonActionListener) {
								b.removeActionListener(l);
							}
						}
					}
				}
				buttonListener = null;
			}
		}
	}

	@Override
	protected void uninstallListeners () {
		getJComponent().removePropertyChangeListener(this);
		super.uninstallListeners();
	}

	/**
	 * Copies style values from the context into fields read by the Basic layout and by this class.
	 * A non-minor change also rebuilds the keyboard bindings, uninstalling first so that no
	 * binding is registered twice.
	 */
	@Override
	public void installStyle (CezanneContext<JOptionPane> context, boolean minor) {

		minimumSize = MINIMUM_SIZE.get(context);

		buttonMargin = BUTTON_MARGIN.get(context);
		sizeButtonsToSameWidth = SIZE_BUTTONS_TO_SAME_WIDTH.get(context);

		warningIcon = WARNING_ICON.get(context);
		errorIcon = ERROR_ICON.get(context);

		questionIcon = QUESTION_ICON.get(context);
		informationIcon = INFORMATION_ICON.get(context);

		if (!minor) {
			uninstallKeyboardActions();
			installKeyboardActions();
		}
	}

	/**
	 * Resolves the button-area border in order: a default looked up through CezanneJVMInternals
	 * for the component and delegate, else an empty border built from BUTTON_AREA_INSETS, else
	 * null. The fallback is a BorderUIResource, so Swing treats it as UI-supplied and replaces it
	 * on the next install.
	 */
	public static Border getButtonAreaBorder (CezanneUI<? extends JOptionPane> ui) {
		
		ComponentUI delegate = null;
		// The lookup is given a null delegate when the UI is not a ComponentUI.
		if (ui instanceof ComponentUI) {
			delegate = (ComponentUI) ui;
		}
		Border result = CezanneJVMInternals.get().getDefaultLookupBorder(ui.getJComponent(), delegate, lookupStrings[7], null);
		
		if (result == null) {
			Insets insets = BUTTON_AREA_INSETS.get(ui.getContext());
			if (insets != null) result = new BorderUIResource.EmptyBorderUIResource(insets);
		}
		
		return result;
	}
	
	@Override
	@UnclarifiedRequirement
	public JOptionPane getJComponent () {
		return context.getComponent();
	}

	@Override
	public CezanneContext<JOptionPane> getContext () {
		return this.context;
	}

	@Override
	public int getRegionState () {
		return CezanneState.getComponentState(this);
	}

	@Override
	public CezanneDirection getRegionDirection () {
		// No direction applies to an option pane.
		return null;
	}


	@Override
	public void update (Graphics g, JComponent c) {
		// update and paint both paint the background through a refreshed context; they differ only
		// in the first flag.
		getContext().refresh().paintBackground(g, true, false);
	}

	@Override
	public void paint (Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, false, false);
	}

	/**
	 * Draws nothing; the pane's look comes from the background painted in update and paint.
	 */
	@Override
	public void paint (CezanneContext<JOptionPane> context, Graphics g) {
	}

	@Override
	public void propertyChange (PropertyChangeEvent event) {
		// Only changes that the context classes as style-relevant trigger a restyle.
		if (CezanneUtil.isStyleChange(event, context)) {
			context.updateStyle();
		}
	}

	@Override
	public boolean isRollover () {
		return false;
	}

	@Override
	public boolean contains (JComponent c, int x, int y) {
		// Hit-testing uses the context's shape instead of the rectangular bounds.
		return getContext().isPointInside(x, y);
	}

	@Override
	public String getCustomStyleBindingValue () {
		return null;
	}
	
	
	@Override
	protected void installComponents () {
		JOptionPane pane = getJComponent();

		// The Basic installComponents is not called, so only the parts added here appear.
		pane.add(createMessageArea());

		Container buttons = createButtonArea();
		// The separator and button area are added only when the area holds at least one button; a
		// pane whose options array is empty, for example, gets just the message area.
		if (buttons.getComponentCount() > 0) {
			
			pane.add(createSeparator());
			
			pane.add(buttons);
		}

		// Pushes the pane's orientation down to the children added above.
		pane.applyComponentOrientation(pane.getComponentOrientation());

		// Runs last, after the buttons are in the pane.
		addButtonListeners();
	}
	
	@Override
	protected void uninstallComponents () {
		// Clean up listeners we have registered.
		removeButtonListeners();

		// Listeners are removed while the options are still reachable, before the Basic cleanup.
		super.uninstallComponents();
	}
	
	@Override
	protected Container createButtonArea () {
		Container c = super.createButtonArea();
		// The border is set only on JComponent containers, and only when getButtonAreaBorder finds
		// one.
		if (c instanceof JComponent) {
			JComponent jc = (JComponent) c;
			Border b = getButtonAreaBorder(this);
			if (b != null) jc.setBorder(b);
		}
		return c;
	}
	
	// Encoded strings, decoded once at class initialization.
	private static final String[] lookupStrings = new String[]{
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};

	/**
	 * XORs each character with one of five keys chosen by its index modulo 5 and interns the
	 * result, so equal decoded strings share one instance.
	 */
	private static String decode (String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 122;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 84;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	protected boolean getSizeButtonsToSameWidth () {
		return sizeButtonsToSameWidth;
	}

	@Override
	protected Container createMessageArea () {
		// Builds three nested panels: top holds inLay and the icon, inLay holds an optional spacer
		// and body, and body receives the message parts through a GridBagLayout.
		JPanel top = new JPanel();
		top.setName(lookupStrings[2]);
		top.setLayout(new BorderLayout());


		JPanel body = new JPanel(new GridBagLayout());
		JPanel inLay = new JPanel(new BorderLayout());

		body.setName(lookupStrings[4]);
		inLay.setName(lookupStrings[5]);


		// The spacer, 15 pixels wide and 1 high, is added only when getIcon returns an icon.
		if (getIcon() != null) {
			JPanel sep = new JPanel();
			sep.setName(lookupStrings[0]);
			sep.setPreferredSize(new Dimension(15, 1));
			inLay.add(sep, lookupStrings[3]);
		}

		inLay.add(body, lookupStrings[1]);




		GridBagConstraints constraints = new GridBagConstraints();
		// Messages start in row 0 and span the full width. Each part gets 3 pixels below it, and
		// its anchor comes from the style.
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.anchor = MESSAGE_ANCHOR.get(getContext());
		constraints.insets = new Insets(0, 0, 3, 0);
		// The final false tells the Basic method that the message was not created internally.
		addMessageComponents(body, constraints, getMessage(), getMaxCharactersPerLineCount(), false);

		top.add(inLay, lookupStrings[1]);




		// addIcon adds the pane's icon, if it has one, to top after inLay.
		addIcon(top);

		return top;
	}

	@Override
	protected Container createSeparator () {
		JSeparator js = new JSeparator(JSeparator.HORIZONTAL);
		js.setName(lookupStrings[6]);
		return js;
	}
	
	@Override
	protected Icon getIconForType (int messageType) {
		// Types outside 0 to 3, such as PLAIN_MESSAGE (-1), get no icon. Inside that range, each
		// JOptionPane constant maps to the icon read in installStyle.
		if (messageType < 0 || messageType > 3)
			return null;
		switch (messageType) {
		case JOptionPane.ERROR_MESSAGE:
			return errorIcon;
		case JOptionPane.QUESTION_MESSAGE:
			return questionIcon;
		case JOptionPane.INFORMATION_MESSAGE:
			return informationIcon;
		case JOptionPane.WARNING_MESSAGE:
			return warningIcon;
		}
		return null;
	}
	
	/**
	 * Lets ButtonActionListener commit the input component's value into the pane before the pane's
	 * value is set.
	 */
	protected void resetInput () {
		resetInputValue();
	}
	
	/**
	 * Sets the pane's value to a pressed button whose client property matches one of two codes;
	 * only the first code resets the input beforehand.
	 */
	protected static class ButtonActionListener implements ActionListener {
		protected CezanneOptionPaneUI owner;
		
		public ButtonActionListener (CezanneOptionPaneUI manager) {
			this.owner = manager;
		}

		// Encoded strings, decoded once at class initialization.
		private static final String[] lookupStrings = new String[] {
			decode(""),
			decode(""),
			decode(""),
		};

		/**
		 * Same scheme as the outer decode, with its own five keys.
		 */
		private static String decode (String encoded) {
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 29;
					break;
				default:
					key = 32;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		@Override
		public void actionPerformed (ActionEvent e) {
			// Events from sources that are not buttons, and from buttons without the property, are
			// ignored.
			if (!(e.getSource() instanceof AbstractButton)) return;
			
			AbstractButton object = (AbstractButton) e.getSource();
			Object functionCode = object.getClientProperty(lookupStrings[0]);
			if (functionCode == null) return;
			
			String actionCode = functionCode.toString();
			boolean doTherapy = false;
			
			if (CezanneStrings.isEqual(actionCode, lookupStrings[1])) {
				owner.resetInput();
				doTherapy = true;
			} else
				if (CezanneStrings.isEqual(actionCode, lookupStrings[2])) {
					doTherapy = true;
				}
			
			// setValue fires the pane's value property change with the button as the new value; if
			// neither code matched, nothing changes.
			if (doTherapy) owner.getJComponent().setValue(object);
		}
	}

	@Override
	protected void addButtonComponents (Container container, Object[] buttons, int initialIndex) {
		super.addButtonComponents(container, buttons, initialIndex);
		// Applied after super so the margin overrides whatever the Basic code set; only direct
		// AbstractButton children are changed.
		if (buttonMargin != null) {
			for (Component c : container.getComponents())
				if (c instanceof AbstractButton) ((AbstractButton) c).setMargin(buttonMargin);
		}
	}
}
