package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.cezanne.devtools.PropertyList.PropertyEntry;
import de.gardarix.util.integrated.CodeGroup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Implements a table model showing the entries of a {@link UiDefaultsModel}.
 */
@CodeGroup("cezanne-devtools")
public class ThemeTableModel extends AbstractTableModel implements PropertyChangeListener
{
	private static final long serialVersionUID = 1L;

	protected static final Class<?>[] columnClasses = new Class<?>[] {
			Boolean.class, String.class, String.class
	};

	/**
	 * The table's known column names as a string array.
	 */
	protected static final String[] columnNames = new String[] {
			"", decode(""), decode("")
	};

	/**
	 * The minimum width of each column.
	 */
	protected static final int[] minWidths = new int[] {
			30, 100, 50
	};

	/**
	 * The preferred width of each column.
	 */
	protected static final int[] preferredWidths = new int[] {
			40, 200, 100
	};

	/**
	 * The maximum width of each column, -1 where none is set.
	 */
	protected static final int[] maxWidths = new int[] {
			80, -1, -1
	};

	/**
	 * The table data source.
	 */
	protected UiDefaultsModel model;

	/**
	 * Creates a new <code>ThemeTableModel</code> using
	 * the passed defaults model as data source.
	 *
	 * @param model the data source
	 * @throws NullPointerException when the passed model is <code>null</code>
	 */
	public ThemeTableModel(UiDefaultsModel model)
	{
		this.model = model;
		this.model.addPropertyChangeListener(this);
	}

	@Override
	public int getRowCount()
	{
		return model.size();
	}

	@Override
	public int getColumnCount()
	{
		return columnClasses.length;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		return columnClasses[columnIndex];
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		return columnNames[columnIndex];
	}


	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		PropertyEntry entry = getEntry(rowIndex);
		switch (columnIndex)
		{
			case 0:
				return model.isEnabled(entry);

			case 1:
				return entry.getName();

			case 2:
				String typeName = entry.getType();
				int index = typeName.lastIndexOf('.');
				if (index != -1)
				{
					typeName = typeName.substring(index + 1);
				}
				return typeName;
		}

		return null;
	}

	public TableCellRenderer getCellRenderer(int columnIndex)
	{
		switch (columnIndex)
		{
			case 0:
				return new BooleanIconRenderer();
		}
		return null;
	}

	public TableCellRenderer getHeaderRenderer(int columnIndex)
	{
		switch (columnIndex)
		{
			case 0:
				return new CenteredIconRenderer();
		}
		return null;
	}

	public int getMinWidth(int column)
	{
		return minWidths[column];
	}

	public int getPreferredWidth(int column)
	{
		return preferredWidths[column];
	}

	public int getMaxWidth(int column)
	{
		return maxWidths[column];
	}

	/**
	 * Returns the entry of the data source shown in the given row.
	 *
	 * @param rowIndex the table row
	 * @return the entry at that row
	 */
	public PropertyEntry getEntry(int rowIndex)
	{
		return model.getEntry(rowIndex);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		int size = getRowCount();
		if (size > 0)
		{
			fireTableRowsUpdated(0, size - 1);
		}
	}

	/**
	 * Reverses the character-wise XOR encoding of an obfuscated string.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 73;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 123;
					break;
				case 3:
					mask = 109;
					break;
				default:
					mask = 111;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
