/*
 * Prints every entry of the current look and feel's defaults to standard output as "key = value"
 * lines, sorted by the text of the key; a TreeMap keyed by String.valueOf(key) does the sorting,
 * so keys of mixed types sort together.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Prints the defaults of the current look and feel, sorted by key.
 */
@CodeGroup("cezanne-devtools")
public class DumpDefaultsAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	@Override
	public void actionPerformed(ActionEvent event) {
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		Map<String, Object> sorted = new TreeMap<String, Object>();
		// Loops over an array copy of the key set rather than the live set, while values are read
		// from the defaults.
		for (Object key : defaults.keySet().toArray()) {
			// Keys whose String.valueOf text is equal end up as one line, and the value put last
			// wins.
			sorted.put(String.valueOf(key), defaults.get(key));
		}
		// The whole text is built first and then printed with a single call.
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, Object> entry : sorted.entrySet()) {
			result.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
		}
		System.out.print(result);
	}
}
