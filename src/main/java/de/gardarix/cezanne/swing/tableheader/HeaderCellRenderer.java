/*
 * Renders the text of a table header cell and applies the Cezanne selection and focus state unless
 * the header UI suppresses it. A border is accepted only if it is a CezanneBorder or the header UI
 * allows custom borders. When CezanneTableHeaderCellUI.paintCount is non-zero, every state-setting
 * call also increments CezanneProperty.stateCounter and then clears the state it just set.
 */
package de.gardarix.cezanne.swing.tableheader;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneCellComponent;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.CezanneTableHeaderUI;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The HeaderCellRenderer is responsible for drawing the data of the default
 * TableHeaderCellRenderer.
 */
@CodeGroup("cezanne-core")
public class HeaderCellRenderer extends DefaultTableCellRenderer implements CezanneCellComponent, javax.swing.plaf.UIResource {
	private static final long serialVersionUID = 1L;

	/**
	 * The null check in setBorder lets this be null, but getTableCellRendererComponent
	 * dereferences it, so rendering requires a non-null header UI.
	 */
	protected CezanneTableHeaderUI headerUI;

	private static final String defaultName;

	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		int limit = length;
		char[] source = chars;
		int state;
		if (length == 1) {
			state = 0;
		} else {
			state = 1;
		}
		while (true) {
			if (state == 0) {
				char[] target = source;
				int position = index;
				while (true) {
					char current = target[position];
					int key;
					switch (index % 5) {
					case 0:
						key = 84;
						break;
					case 1:
						key = 31;
						break;
					case 2:
						key = 36;
						break;
					case 3:
						key = 41;
						break;
					default:
						key = 98;
						break;
					}
					target[position] = (char) (current ^ key);
					index++;
					if (limit != 0) {
						break;
					}
					target = source;
					position = limit;
				}
				state = 1;
				continue;
			}
			if (limit <= index) {
				String s = new String(source).intern();
				defaultName = s;
				break;
			}
			state = 0;
		}
	}

	public HeaderCellRenderer(CezanneTableHeaderUI headerUI) {
		super();
		this.headerUI = headerUI;
		setHorizontalAlignment(LEADING);
		// The cell renders transparent.
		setOpaque(false);
	}

	/**
	 * Accepts only Cezanne borders, unless the header UI allows other borders.
	 */
	@Override
	public void setBorder(Border b) {
		// A CezanneBorder is always kept. For any other border the header UI decides.
		boolean accepted = b instanceof CezanneBorder;
		// headerUI is still null while the superclass constructor runs, so any border set from
		// there is kept only if it is a CezanneBorder.
		if (!accepted && headerUI != null)
			accepted = headerUI.isCustomBorderAllowed();
		if (accepted) {
			super.setBorder(b);
		}
	}

	@Override
	public String getName() {
		String name = null;
		try {
			name = super.getName();
		} finally {
			if (name == null)
				name = defaultName;
			// As in the other renderers, returning from finally yields the fallback name even if
			// super.getName throws.
			return name;
		}
	}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		int p = CezanneTableHeaderCellUI.paintCount;
		// State is set only for selected or focused cells. Otherwise the cell is cleared, so a
		// stale state from the previously rendered cell does not carry over.
		if (!headerUI.isStateSuppressed() && (isSelected || hasFocus)) {
			CezanneState.setComponentState(this, isSelected, hasFocus, table.isEnabled());
			if (p != 0) {
				int counter = CezanneProperty.stateCounter;
				counter++;
				CezanneProperty.stateCounter = counter;
				// Clears the state set a moment earlier, so such a cell renders as if it had no
				// state.
				CezanneState.clearComponent(this);
			}
		} else {
			CezanneState.clearComponent(this);
		}

		// A null value shows as empty text rather than the string "null".
		setText((value == null) ? "" : value.toString());
		return this;
	}
}
