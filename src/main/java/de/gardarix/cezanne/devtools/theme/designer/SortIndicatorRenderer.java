package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import sun.swing.DefaultLookup;

/**
 * A renderer for table header cells that shows a sort indicator icon.
 * Depending on a look-and-feel setting, the icon is painted at the right edge
 * of the cell.
 */
@CodeGroup("cezanne-devtools")
public class SortIndicatorRenderer extends DefaultTableCellRenderer implements UIResource {
	/** Serialization version. */
	private static final long serialVersionUID = 1L;

	/** Indicates that the horizontal text position has been set explicitly. */
	protected boolean horizontalTextPositionSet;

	/** The current icon. */
	protected Icon icon;

	/** A reusable icon with explicitly defined size. */
	protected SizedIcon sizedIcon = new SizedIcon();

	/**
	 * Creates the renderer with centered alignment.
	 */
	public SortIndicatorRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public void setHorizontalTextPosition(int p_horizontalTextPosition) {
		horizontalTextPositionSet = true;
		super.setHorizontalTextPosition(p_horizontalTextPosition);
	}

	@Override
	public Component getTableCellRendererComponent(JTable p_table, Object p_value, boolean isSelected,
			boolean p_hasFocus, int p_row, int p_column) {
		CezanneJVMInternals cezanneJVMInternals = CezanneJVMInternals.get();
		Icon icon = null;
		boolean headerIsPrinting = false;

		if (p_table != null) {
			JTableHeader header = p_table.getTableHeader();

			if (header != null) {
				Color fgColor = null;
				Color bgColor = null;

				if (p_hasFocus) {
					fgColor = DefaultLookup.getColor(this, ui, lookupKeys[0]);

					bgColor = DefaultLookup.getColor(this, ui, lookupKeys[3]);
				}

				if (fgColor == null) {
					fgColor = header.getForeground();
				}

				if (bgColor == null) {
					bgColor = header.getBackground();
				}

				setForeground(fgColor);
				setBackground(bgColor);

				setFont(header.getFont());

				if (header.isPaintingForPrint()) {
					headerIsPrinting = true;
				}

			}

			if (!headerIsPrinting && (p_table.getRowSorter() != null)) {
				if (!horizontalTextPositionSet) {
					setHorizontalTextPosition(SwingConstants.LEADING);
				}

				SortOrder sortOrder = getSortOrder2(p_table, p_column);

				if (sortOrder != null) {
					switch (sortOrder) {
					case ASCENDING:
						icon = cezanneJVMInternals.getDefaultLookupIcon(this, ui, lookupKeys[5], null);
						break;

					case DESCENDING:
						icon = cezanneJVMInternals.getDefaultLookupIcon(this, ui, lookupKeys[2], null);
						break;

					case UNSORTED:
						icon = cezanneJVMInternals.getDefaultLookupIcon(this, ui, lookupKeys[6], null);
						break;

					}
				}
			}
		}

		// Set the text.
		setText((p_value == null) ? "" : p_value.toString());

		// Set the icon.
		setIcon(icon);
		this.icon = icon;

		// Set the border.
		Border border = null;

		if (p_hasFocus) {
			border = cezanneJVMInternals.getDefaultLookupBorder(this, ui, lookupKeys[4], null);
		}

		if (border == null) {
			border = cezanneJVMInternals.getDefaultLookupBorder(this, ui, lookupKeys[1], null);
		}

		setBorder(border);
		return this;
	}

	/**
	 * Obtain the sort order for a column.
	 *
	 * @param p_table
	 *            the table
	 * @param column
	 *            the column
	 * @return the sort order or null
	 */
	public static SortOrder getSortOrder2(JTable p_table, int column) {

		SortOrder sortOrder = null;

		if ((p_table != null) && (p_table.getRowSorter() != null)) {
			List<? extends RowSorter.SortKey> list = p_table.getRowSorter()
					.getSortKeys();

			if ((list.size() > 0)
					&& ((list.get(0)).getColumn() == p_table.convertColumnIndexToModel(column))) {
				sortOrder = (list.get(0)).getSortOrder();
			}

		}

		return sortOrder;
	}

	@Override
	public void paintComponent(Graphics p_g) {
		CezanneJVMInternals cezanneJVMInternals = CezanneJVMInternals.get();

		if (cezanneJVMInternals.getDefaultLookupBoolean(this, ui, lookupKeys[7], false) && (icon != null)) {
			sizedIcon.width = icon.getIconWidth();
			sizedIcon.height = icon.getIconHeight();
			setIcon(sizedIcon);
			super.paintComponent(p_g);

			Point point = getIconLocation(p_g);
			icon.paintIcon(this, p_g, point.x, point.y);
		} else {
			super.paintComponent(p_g);
		}
	}

	/**
	 * Compute the icon location.
	 *
	 * @param p_g
	 *            the graphics context
	 * @return the icon location
	 */
	protected Point getIconLocation(Graphics p_g) {
		FontMetrics fontMetrics = p_g.getFontMetrics();
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();
		Rectangle viewRect = new Rectangle();

		Insets insets = getInsets();
		viewRect.x = insets.left;
		viewRect.y = insets.top;
		viewRect.width = getWidth() - (insets.left + insets.right);
		viewRect.height = getHeight() - (insets.top + insets.bottom);

		SwingUtilities.layoutCompoundLabel(this, fontMetrics, getText(), icon, getVerticalAlignment(),
				getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), viewRect,
				iconRect, textRect, getIconTextGap());

		int x = (getWidth() - (insets.right)) - icon.getIconWidth();
		int y = iconRect.y;
		return new Point(x, y);
	}

	/**
	 * An icon to be used with the sort indicator renderer.
	 */
	protected static class SizedIcon implements Icon, Serializable {
		/** Serialization version. */
		private static final long serialVersionUID = 1L;

		/** The width. */
		protected int width;

		/** The height. */
		protected int height;

		/**
		 * An empty constructor.
		 */
		protected SizedIcon() {
			super();
		}

		@Override
		public void paintIcon(Component p_c, Graphics p_g, int p_x, int p_y) {
		}

		@Override
		public int getIconWidth() {
			return width;
		}

		@Override
		public int getIconHeight() {
			return height;
		}
	}

	private static final String[] lookupKeys = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	/**
	 * Decodes an obfuscated string constant.
	 *
	 * @param p_encoded
	 *            the encoded string
	 * @return the decoded string
	 */
	private static String decode(String p_encoded) {
		char[] chars = p_encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 59;
				break;
			case 1:
				mask = 113;
				break;
			case 2:
				mask = 88;
				break;
			case 3:
				mask = 16;
				break;
			default:
				mask = 52;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
