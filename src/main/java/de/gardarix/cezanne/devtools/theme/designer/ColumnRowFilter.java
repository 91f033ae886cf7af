package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.RowFilter;

/**
 * Simple row filter that checks a number of columns from a table.
 * <p>
 * This filter uses all columns of the table that were given in the <code>columns</code> array when constructing an instance of this class.
 */
@CodeGroup("cezanne-devtools")
public abstract class ColumnRowFilter<M, I> extends RowFilter<M, I>
{
	/**
	 * Holds the indices of the columns that must be considered whenever executing the {@link #include(Entry)} method.
	 */
	protected int[] columns;

	/**
	 * Creates a new <code>ColumnRowFilter</code> that uses only the columns in <code>columns</code>.
	 * If the given columns array is empty, all columns of an entry are checked.
	 * An entry matches if one of its checked columns matches.
	 *
	 * @param columns the indices of columns to check an entry for
	 */
	public ColumnRowFilter(int[] columns)
	{
		this.columns = columns;
	}

	/**
	 * Filters a row as table entry.
	 * This implementation uses a list of explicit columns such that
	 * an entry is determined to be taken in the filtered list if and only
	 * if the columns satisfy this filter according to {@link #matchesColumn(javax.swing.RowFilter.Entry, int)}.
	 * <p>
	 * If any of the columns matches the filter,
	 * then the entry is considered to be included into the filtered list.
	 */
	@Override
	public boolean include(Entry<? extends M, ? extends I> entry)
	{
		/*
		 * check all values in the entries for the given columns
		 */
		int columnCount = entry.getValueCount();
		if (columns.length > 0)
		{
			for (int i = columns.length - 1; i >= 0; i--)
			{
				int columnIndex = columns[i];
				if (columnIndex < columnCount)
				{
					if (matchesColumn(entry, columnIndex))
					{
						return true;
					}
				}
			}
		}
		else
		{
			/*
			 * no specific columns: lets check all of them
			 */
			for (int i = columnCount - 1; i >= 0; i--)
			{
				if (matchesColumn(entry, i))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * An entry matches this filter on a specific column if the value set in the entry at column <code>columnIndex</code> was considered to match
	 * this filter.
	 * The semantics of this matching depend on the concrete filter subclass and are therefore not fully specified here.
	 *
	 * @param entry the entry that might be drawn due to this filter
	 * @param columnIndex the column in the entry to check
	 * @return <code>true</code> if the column set in the entry matches this filter,
	 * 			<code>false</code> otherwise
	 */
	protected abstract boolean matchesColumn(Entry<? extends M, ? extends I> entry, int columnIndex);
}
