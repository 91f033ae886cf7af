package de.gardarix.cezanne;

import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.SafeType;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.HierarchyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

@CodeGroup("cezanne-core")
public class CezanneAttachListener implements AWTEventListener {

	protected static final Logger logger = Logger.getLogger(CezanneAttachListener.class);
	protected static final Object lock = decode("");

	protected Map<SafeType, String> typeNames = new HashMap<SafeType, String>();

	protected Map<Class<? extends JComponent>, String> classNames = new HashMap<Class<? extends JComponent>, String>();

	/**
	 * Tell the AttachListener, that he should listen.
	 */
	public void startListening() {
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.HIERARCHY_EVENT_MASK);
	}

	/**
	 * Tell the AttachListener, that he shouldn't listen anymore.
	 */
	public void stopListening() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
	}

	/**
	 * Add an Entry to the internal map. The AttachListener will attach
	 * CezanneUIs by the given name to all components or subtypes of type as
	 * soon as a value of the type is added to a component hierarchy.
	 * 
	 * @param type
	 *            the type, the CezanneUI will be attached to
	 * @param name
	 *            the name of the CezanneUI
	 */
	public void addTypeName(SafeType type, String name) {
		typeNames.put(type, name);
		classNames.clear();
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		if (event.getID() != HierarchyEvent.HIERARCHY_CHANGED) {
			return;
		}

		if (!(event instanceof HierarchyEvent)) {
			return;
		}
		final HierarchyEvent hEvent = (HierarchyEvent) event;
		if ((hEvent.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) == 0) {
			return;
		}
		final Object source = event.getSource();
		if (!(source instanceof JComponent)) {
			return;
		}
		final JComponent component = (JComponent) source;
		if (component.getParent() == null) {
			return;
		}
		attachUI(component);
	}

	public <S extends JComponent, T extends S> void attachUI(T component) {
		if (component == null) {
			return;
		}

		final String cUIName = lookupUIName(component);
		if (cUIName == null) {
			return;
		}

		if (CezanneUtil.hasAttachedUI(component)) {
			return;
		}

		try {
			final ComponentUI cUI = CezanneUtil.createSwingUI(component, cUIName);
			if (!(cUI instanceof CezanneAttachedUI)) {
				throw new IllegalArgumentException(messages[1] + cUIName + messages[0]);
			}
			CezanneUtil.setAttachedUI(component, (CezanneAttachedUI<S>) cUI);
		
		} catch (Throwable t) {
			logger.warn(this, messages[2], t);
			CezanneUtil.resetAttachedUI(component);
		}
	}

	/**
	 * Finds the UI name registered for the most specific type matching the
	 * component; results are cached per component class.
	 */
	protected String lookupUIName(JComponent component) {

		Class<? extends JComponent> clazz = component.getClass();
		String uiName = classNames.get(clazz);

		if (uiName == null) {
			SafeType cazz = null;
			Map.Entry<SafeType, String> best = null;
			for (Map.Entry<SafeType, String> curr : typeNames.entrySet()) {
				cazz = curr.getKey();
				if (cazz.isInstance(component)) {
					if (best == null) {
						best = curr;
					} else if (best.getKey().getType().isAssignableFrom(curr.getKey().getType())) {
						best = curr;
					} else if (curr.getKey().getType().isAssignableFrom(best.getKey().getType())) {
						continue;
					} else {
						throw new IllegalArgumentException(messages[5] 
								+ best.getKey().getType() + messages[4] + curr.getKey().getType());
					}
				}
			}
			if (best == null) {
				uiName = messages[3];
			} else {
				uiName = best.getValue();
			}
			classNames.put(clazz, uiName);
		}

		if (uiName == messages[3]) {
			uiName = null;
		}		
		return uiName;
	}

	private static final String[] messages;
	static {
		messages = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * Reverses the XOR encoding of the string constants.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 97;
				break;
			case 1:
				key = 93;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 85;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
