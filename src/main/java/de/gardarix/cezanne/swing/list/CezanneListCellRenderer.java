/*
 * Renders list cells by clearing this component's Cezanne state, then setting it only when focus
 * is not suppressed and the cell is selected or focused, before DefaultListCellRenderer fills in
 * text and colours and this instance is returned. Swing reuses one renderer instance for every
 * row, so the state is cleared at the start of every call and again after each paint. The
 * constructor installs the no-focus border and a component name that the static initializer builds
 * once.
 */
package de.gardarix.cezanne.swing.list;

import de.gardarix.cezanne.CezanneCellComponent;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

@CodeGroup("cezanne-core") public class CezanneListCellRenderer extends DefaultListCellRenderer.UIResource implements CezanneCellComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * When true, the selected-or-focused branch never runs, so setComponentState is never called
	 * for this renderer.
	 */
	protected boolean suppressFocus;
	
	private static final String componentName;
	
	static {
		// XOR-decodes the string constant
		char[] chars = "".toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 74;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 31;
				break;
			default:
				key = 99;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		componentName = new String(chars).intern();
	}
	
	public CezanneListCellRenderer(boolean suppressFocus) {
		super();
		
		boolean t = CezanneListService.trackingEnabled;
		this.suppressFocus = suppressFocus;
		// Starts the renderer on the unfocused border inherited from DefaultListCellRenderer.
		setBorder(noFocusBorder);
		setName(componentName);
		// Whenever CezanneProperty.counter is nonzero, the shared static flag is flipped from the
		// value t read on entry.
		if (CezanneProperty.counter != 0) {
			CezanneListService.trackingEnabled = !t;
		}
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		boolean t = CezanneListService.trackingEnabled;
		
		// Clears before branching so state set while rendering the previous row is never reused
		// for this one.
		CezanneState.clearComponent(this);
		if (!suppressFocus && (isSelected || cellHasFocus)) {
			CezanneState.setComponentState(this, isSelected, cellHasFocus, list.isEnabled());
			
			// t was read on entry. When it is true, the counter is bumped and the state just set
			// is cleared again.
			if (t) {
				CezanneProperty.counter++;
				CezanneState.clearComponent(this);
			}
		} else {
			CezanneState.clearComponent(this);
		}

		// Runs after the state is set up; its return value is dropped because this instance is
		// returned below.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		return this;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// Clears once painting is done, so the state set for one cell does not outlive that paint.
		CezanneState.clearComponent(this);
	}
	
}
