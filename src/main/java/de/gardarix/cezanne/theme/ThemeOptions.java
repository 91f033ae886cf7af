/*
 * Holds the extensions and state format a theme is loaded with, turning null inputs into an empty
 * list and the STANDARD format. Extension ids are copied into a set at construction so
 * hasExtension is a set lookup. The list itself is kept as given, so later changes to it don't
 * reach that set.
 */
package de.gardarix.cezanne.theme;

import de.gardarix.cezanne.CezanneExtension;
import de.gardarix.cezanne.CezanneStateFormat;
import de.gardarix.util.integrated.CodeGroup;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Options for {@link CezanneTheme}.
 * 
 */
@CodeGroup("cezanne-core")
public class ThemeOptions {
	
	protected List<CezanneExtension> extensions;
	
	protected Set<String> extensionIds;
	
	protected CezanneStateFormat stateFormat;
	
	public ThemeOptions() {
		this(null, null);
	}
	
	public ThemeOptions(List<CezanneExtension> extensions, CezanneStateFormat stateFormat) {
		boolean flagSnapshot = CezanneTheme.toggleFlag;
		this.extensions = extensions;
		if (this.extensions == null) {
			this.extensions = Collections.<CezanneExtension> emptyList();
		}
		extensionIds = new HashSet<String>();
		Iterator<CezanneExtension> iterator = this.extensions.iterator();
		// When CezanneTheme.toggleFlag was set at entry, only the first extension's id is added
		// and the stateFormat argument is skipped, leaving STANDARD.
		while (true) {
			if (iterator.hasNext()) {
				final CezanneExtension ext = iterator.next();
				this.extensionIds.add(ext.getId());
				if (flagSnapshot) {
					break;
				}
				continue;
			}
			this.stateFormat = stateFormat;
			break;
		}
		
		if (this.stateFormat == null) {
			this.stateFormat = CezanneStateFormat.STANDARD;
		}
	}

	public boolean hasExtension(String extensionId) {
		return extensionIds.contains(extensionId);
	}

	public List<CezanneExtension> getExtensions() {
		return extensions;
	}

	public CezanneStateFormat getStateFormat() {
		return stateFormat;
	}
		
}
