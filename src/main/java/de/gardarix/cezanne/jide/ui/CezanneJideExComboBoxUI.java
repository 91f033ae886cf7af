/*
 * Adapts the Cezanne combo box UI to an ExComboBox. It uses an ExComboBoxPopup built around the
 * component as the popup, and wraps the base renderer, editor and focus listener in the matching
 * Ex classes. configureEditor lets the base configure the editor, then removes from it each focus
 * listener whose class name contains a marker string. getPopupPanel relies on the popup being the
 * ExComboBoxPopup that createPopup supplies.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.plaf.ExComboBoxUI;
import com.jidesoft.plaf.basic.ExComboBoxEditor;
import com.jidesoft.plaf.basic.ExComboBoxFocusListener;
import com.jidesoft.plaf.basic.ExComboBoxPopup;
import com.jidesoft.plaf.basic.ExComboBoxRenderer;

import de.gardarix.cezanne.swing.CezanneComboBoxUI;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.event.FocusListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

@ReflectionTarget
@CodeGroup("cezanne-jide-grids")
public class CezanneJideExComboBoxUI extends CezanneComboBoxUI implements ExComboBoxUI {

	@ReflectionTarget
	public static ComponentUI createUI(JComponent component) {
		return new CezanneJideExComboBoxUI();
	}

	@Override
	public ExComboBox getJComponent() {
		// The cast holds only while the installed component is an ExComboBox.
		return (ExComboBox) super.getJComponent();
	}

	@Override
	protected ComboPopup createPopup() {
		// The popup is replaced outright rather than wrapped around the base popup.
		return new ExComboBoxPopup(getJComponent());
	}

	@Override
	protected ListCellRenderer createRenderer() {
		// The base renderer stays inside the wrapper, which also receives the ExComboBox.
		return new ExComboBoxRenderer(super.createRenderer(), getJComponent());
	}

	@Override
	protected ComboBoxEditor createEditor() {
		return new ExComboBoxEditor(super.createEditor(), getJComponent());
	}

	public PopupPanel getPopupPanel() {
		// The cast succeeds only while popup is the instance createPopup returned.
		return ((ExComboBoxPopup) popup).getPopupPanel();
	}

	@Override
	public void configureEditor() {
		int loopGuard = CezanneJideTableJideUI.JideTableDelegate.styleDepth;
		super.configureEditor();
		// Scans the listeners present once the base configuration has finished.
		FocusListener[] focusListeners = editor.getFocusListeners();
		for (FocusListener focusListener : focusListeners) {
			// Listeners are matched by a substring of their class name, not by type.
			if (focusListener.getClass().getName().contains(focusListenerMarker)) {
				editor.removeFocusListener(focusListener);
			}
			if (loopGuard != 0) {
				break;
			}
		}
	}

	@Override
	protected FocusListener createFocusListener() {
		// The base focus listener is kept inside the wrapper rather than replaced.
		return new ExComboBoxFocusListener(getJComponent(), super.createFocusListener());
	}

	/**
	 * Substring looked for in editor focus listener class names; set once by the static block
	 * below.
	 */
	private static final String focusListenerMarker;

	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int position = 0;
		int limit = length;
		char[] buffer = chars;
		int phase;
		if (length == 1) {
			phase = 0;
		} else {
			phase = 1;
		}
		while (true) {
			if (phase == 0) {
				char[] work = buffer;
				int workIndex = position;
				while (true) {
					char ch = work[workIndex];
					int key;
					switch (position % 5) {
					case 0:
						key = 13;
						break;
					case 1:
						key = 56;
						break;
					case 2:
						key = 110;
						break;
					case 3:
						key = 112;
						break;
					default:
						key = 100;
						break;
					}
					work[workIndex] = (char) (ch ^ key);
					position++;
					if ((limit = limit) != 0) {
						break;
					}
					work = buffer;
					workIndex = limit;
				}
				phase = 1;
				continue;
			}
			if ((limit = limit) <= position) {
				String value = new String(buffer).intern();
				int limitCopy = limit;
				focusListenerMarker = value;
				break;
			}
			phase = 0;
		}
	}
}
