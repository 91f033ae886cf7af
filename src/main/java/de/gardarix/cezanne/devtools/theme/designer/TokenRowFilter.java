package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.util.integrated.CodeGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.RowFilter;

/**
 * Matches a set of strings in a number of columns from the model.
 * This filter tokenizes the filter string by blanks and constructs a filter where a value of an entry matches the filter
 * if all filter tokens are contained in the given column.
 * <p>
 * This filter further supports that its filter strings are used unmodified or translated to
 * lower case, which allows to ignore any casing issues while filtering.
 */
@CodeGroup("cezanne-devtools")
public class TokenRowFilter<M, I> extends ColumnRowFilter<M, I>
{
	/**
	 * Stores all tokens of the filter string used to instantiate this filter.
	 * The tokens are separated by blanks, the user string is trimmed first.
	 */
	protected String[] tokens;

	/**
	 * Whether the filter has to be considered case insensitive which means that
	 * a candidate entry string will be transformed to lower case while matching
	 * and the filter tokens have already been transformed to lower case at construction time.
	 */
	protected boolean ignoreCase;

	/**
	 * Creates a tokenized string filter using the given filter string.
	 * This filter string matches an entry in case all tokens are contained in at least one of the columns of the entry.
	 * The filter string might be <code>null</code> or empty, in this case this filter works as if it was not set
	 * and uses a matching criterion that let pass the element through any filter.
	 * <p>
	 * The strings from the entries matched by this filter depend on their known string value in the model.
	 *
	 * @param filter the filter string to use with this filter
	 * @param ignoreCase whether casing must not be considered while comparing tokens to column values.
	 * @param columns the indices of columns to use for filtering
	 * @see #matchesColumn(Entry, int)
	 */
	public TokenRowFilter(String filter, boolean ignoreCase, int... columns)
	{
		super(columns);

		this.ignoreCase = ignoreCase;
		if (filter != null)
		{
			filter = filter.trim();
			if (!filter.isEmpty())
			{
				/*
				 * tokenize the input string using blanks as delimiters
				 */
				List<String> tokens = new ArrayList<String>();
				StringTokenizer tokenizer = new StringTokenizer(filter, " ");
				while (tokenizer.hasMoreTokens())
				{
					String token = tokenizer.nextToken();
					if (this.ignoreCase)
					{
						token = CezanneStrings.toLowerCaseInvariantLocale(token);
					}
					tokens.add(token);
				}
				this.tokens = tokens.toArray(new String[tokens.size()]);
			}
		}
	}

	/**
	 * Returns whether an entry value of the specified column in <code>entry</code> matches the filter strings contained in this filter.
	 * This compares the string value stored in the entry at <code>columnIndex</code> and searches for all filter tokens
	 * in that string.
	 * If all tokens can be found in the string value for the specified column, <code>true</code> is returned.
	 * Otherwise <code>false</code> is computed.
	 * <p>
	 * If {@link #ignoreCase} is set, the string value from the entry is case folded before
	 * searching for the tokens, which had been transformed to lower case before.
	 * <p>
	 * {@inheritDoc}
	 *
	 * @param entry the entry that might be drawn due to this filter
	 * @param column the entry's column to check
	 */
	@Override
	protected boolean matchesColumn(Entry<? extends M, ? extends I> entry, int column)
	{
		if (tokens == null)
		{
			/*
			 * no filter set -> let all columns pass
			 */
			return true;
		}

		String value = entry.getStringValue(column);
		if (value == null)
		{
			/*
			 * no value to search in -> the column does not match
			 */
			return false;
		}

		if (ignoreCase)
		{
			value = CezanneStrings.toLowerCaseInvariantLocale(value);
		}

		/*
		 * this forward checking of all tokens works like an 'AND' match of all
		 * so we can stop when the first token fails
		 */
		for (String token : tokens)
		{
			if (value.indexOf(token) == -1)
			{
				return false;
			}
		}
		return true;
	}
}
