/*
 * A centred checkbox that renders Boolean table cells, taking the table's selection or normal
 * colours and checking itself when the value is true. The static alternateRow flag is shared with
 * the other table renderers and is read on every call. When CezanneProperty.stateCounter is
 * non-zero, each call flips that flag, so consecutive calls see alternating values.
 */
package de.gardarix.cezanne.swing.table;

import de.gardarix.cezanne.CezanneCellComponent;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

/**
 * The checkbox used for boolean rendering
 */
@CodeGroup("cezanne-core")
public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer, CezanneCellComponent, UIResource {
	private static final long serialVersionUID = 1L;

	/**
	 * Fallback returned by getName when no name has been set.
	 */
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
						key = 95;
						break;
					case 1:
						key = 87;
						break;
					case 2:
						key = 11;
						break;
					case 3:
						key = 6;
						break;
					default:
						key = 10;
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

	/**
	 * Default Constructor
	 */
	public CheckBoxCellRenderer() {
		// Centres the box inside the cell.
		setHorizontalAlignment(CENTER);
	}

	@Override
	public String getName() {
		// The return inside finally hands back the fallback even if super.getName throws, because
		// that exception is discarded.
		String name = null;
		try {
			name = super.getName();
		} finally {
			if (name == null)
				name = defaultName;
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
		boolean b = CezanneTableService.alternateRow;
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
			// With the flag set, a selected cell is drawn in the table's normal colours, the same
			// as an unselected one.
			if (b) {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		// A null value gives an unchecked box. A value that is not a Boolean fails the cast with a
		// ClassCastException.
		setSelected(value != null && ((Boolean) value).booleanValue());
		if (CezanneProperty.stateCounter != 0) {
			// Stores the negation of the value read at entry, so if the flag was false when this
			// call began it is true for the next call.
			CezanneTableService.alternateRow = !b;
		}
		return this;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}
}
