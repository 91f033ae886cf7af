package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.cezanne.devtools.binding.ValueHolder;
import de.gardarix.cezanne.devtools.binding.ValueModel;
import de.gardarix.util.integrated.CodeGroup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

/**
 * Convenience class to keep track of the filter's states.
 */
@CodeGroup("cezanne-devtools")
public class RowFilterUpdater implements PropertyChangeListener {

	/** the sorter to be updated */
	protected TableRowSorter<ThemeTableModel> sorter;

	/** name filter */
	protected ValueModel<String> nameFilter;

	/** keyword filter */
	protected ValueModel<Set<String>> keywordsFilter;

	/** boolean filter on the first column */
	protected ValueModel<Boolean> regexEnabled;

	/**
	 * Create the updater.
	 * 
	 * @param sorter
	 *            the sorter to be updated
	 */
	public RowFilterUpdater(TableRowSorter<ThemeTableModel> sorter) {
		this.sorter = sorter;
		nameFilter = new ValueHolder<String>();
		nameFilter.addPropertyChangeListener(this);
		keywordsFilter = new ValueHolder<Set<String>>(new HashSet<String>());
		keywordsFilter.addPropertyChangeListener(this);
		regexEnabled = new ValueHolder<Boolean>();
		regexEnabled.addPropertyChangeListener(this);
	}

	/**
	 * Get the name filter model.
	 * 
	 * @return the name filter model
	 */
	public ValueModel<String> getNameFilter() {
		return nameFilter;
	}

	/**
	 * Get the keywords filter model.
	 * 
	 * @return the keyword filter model
	 */
	public ValueModel<Set<String>> getKeywordsFilter() {
		return keywordsFilter;
	}

	/**
	 * Get the boolean filter model.
	 * 
	 * @return the model
	 */
	public ValueModel<Boolean> getRegexEnabled() {
		return regexEnabled;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		updateRowFilter();
	}

	/**
	 * Update the row filter.
	 */
	protected void updateRowFilter() {
		boolean flag = CezanneThemeDesigner.flag;
		List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>();

		String nameText = nameFilter.getValue();
		if (nameText != null) {
			nameText = nameText.trim();
			if (!nameText.isEmpty()) {
				filters.add(new TokenRowFilter<Object, Object>(nameText, true, 1));
			}
		}
		Set<String> keywords = keywordsFilter.getValue();
		if (keywords != null) {
			List<RowFilter<Object, Object>> keywordFilters = new ArrayList<RowFilter<Object, Object>>();
			RowFilter<Object, Object> filter = null;
			for (String keyword : keywords) {
				filter = new TokenRowFilter<Object, Object>(keyword, false, 2);
				keywordFilters.add(filter);
				if (flag) {
					break;
				}
			}
			if (!flag || filter == null) {
				filter = RowFilter.<Object, Object> orFilter(keywordFilters);
			}
			filters.add(filter);
		}
		Boolean regex = regexEnabled.getValue();
		if (regex != null) {
			filters.add(RowFilter.<Object, Object> regexFilter(regex.toString(), 0));
		}

		RowFilter<Object, Object> filter = RowFilter.<Object, Object> andFilter(filters);
		sorter.setRowFilter(filter);
	}

}
