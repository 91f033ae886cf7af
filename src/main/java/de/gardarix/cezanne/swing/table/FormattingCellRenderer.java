package de.gardarix.cezanne.swing.table;

import de.gardarix.cezanne.CezanneCellComponent;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Graphics;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

@CodeGroup("cezanne-core")
public class FormattingCellRenderer extends DefaultTableCellRenderer implements CezanneCellComponent, javax.swing.plaf.UIResource {
	private static final long serialVersionUID = 1L;

	/**
	 * The format for floating point numbers
	 */
	protected NumberFormat numberFormat;

	/**
	 * The format for date objects
	 */
	protected DateFormat dateFormat;

	/**
	 * Whether the renderer is opaque
	 */
	protected boolean opaqueFlag;

	/**
	 * The stateSuppressed flag indicates, whether the state of the cell should
	 * be cleared instead of being set from selection and focus.
	 */
	protected boolean stateSuppressed;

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
						key = 74;
						break;
					case 1:
						key = 99;
						break;
					case 2:
						key = 38;
						break;
					case 3:
						key = 17;
						break;
					default:
						key = 74;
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

	@Override
	public String getName() {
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
	 * Change or reset the stateSuppressed flag. The stateSuppressed flag
	 * indicates, whether the state of the cell should be cleared instead of
	 * being set from selection and focus.
	 * 
	 * @param stateSuppressed
	 *            the stateSuppressed flag to set.
	 */
	public void setStateSuppressed(boolean stateSuppressed) {
		this.stateSuppressed = stateSuppressed;
	}

	@Override
	public void setOpaque(boolean bool) {
		opaqueFlag = bool;
	}

	@Override
	public boolean isOpaque() {
		return opaqueFlag;
	}

	/**
	 * Set swing state and a correct horizontal alignment depending on the
	 * classtype of the tablecell value.
	 * 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		boolean b = CezanneTableService.alternateRow;
		if (!stateSuppressed && (isSelected || hasFocus)) {
			CezanneState.setComponentState(this, isSelected, hasFocus, table.isEnabled());
			if (b) {
				int counter = CezanneProperty.stateCounter;
				counter++;
				CezanneProperty.stateCounter = counter;
				CezanneState.clearComponent(this);
			}
		} else {
			CezanneState.clearComponent(this);
		}

		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setIcon(null);
		formatValue(value, table.getColumnClass(column));
		return this;
	}

	/**
	 * The actual formatting of the value based on type information.
	 * 
	 * @param value
	 * @param type
	 */
	private void formatValue(Object value, Class<?> type) {
		boolean b = CezanneTableService.alternateRow;
		if (type == null || type == Object.class) {
			setHorizontalAlignment(SwingConstants.LEADING);
			if (!b)
				return;
		}
		if (type == Float.class || type == Double.class) {
			setHorizontalAlignment(SwingConstants.TRAILING);
			if (numberFormat == null)
				numberFormat = NumberFormat.getInstance();
			setText(value == null ? "" : numberFormat.format(value));
			if (!b)
				return;
		}
		if (Number.class.isAssignableFrom(type)) {
			setHorizontalAlignment(SwingConstants.TRAILING);
			if (!b)
				return;
		}
		if (type == Date.class) {
			setHorizontalAlignment(SwingConstants.LEADING);
			if (dateFormat == null)
				dateFormat = DateFormat.getDateInstance();
			setText(value == null ? "" : dateFormat.format(value));
			if (!b)
				return;
		}
		if (type == Icon.class || type == ImageIcon.class) {
			setHorizontalAlignment(SwingConstants.CENTER);
			setIcon((Icon) value);
			setText("");
			if (!b)
				return;
		}
		formatValue(value, type.getSuperclass());
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		CezanneState.clearComponent(this);
	}
}
