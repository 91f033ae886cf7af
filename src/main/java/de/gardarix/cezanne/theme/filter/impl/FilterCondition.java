package de.gardarix.cezanne.theme.filter.impl;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.theme.filter.CezanneColorFilterContext;
import de.gardarix.cezanne.theme.filter.CezanneImageFilterContext;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Condition that has to be met by an {@link FilterContext} in order
 * for the {@link RGBFilter} to be applied.<p>
 * 
 */
@CodeGroup("cezanne-core")
@PrivateAPI
public abstract class FilterCondition {

	/** Enabled? */
	@PrivateAPI
	protected boolean enabled;
	
	/** Include or exclude */
	@PrivateAPI
	protected boolean include;
	
	/**
	 * Creates a new instance.<p>
	 */
	@PrivateAPI
	public FilterCondition() {
		// New conditions start enabled and including.
		setEnabled(true);
		setInclude(true);
	}
	
	/**
	 * @return the enabled
	 */
	@PrivateAPI
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled the enabled to set
	 */
	@PrivateAPI
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return the include
	 */
	@PrivateAPI
	public boolean isInclude() {
		return include;
	}

	/**
	 * @param include the include to set
	 */
	@PrivateAPI
	public void setInclude(boolean include) {
		this.include = include;
	}

	/**
	 * Checks if the condition applies to the filter context.<p>
	 * 
	 * @param filterContext		The {@link FilterContext} to be checked.<p>
	 * @return		{@code true} if it does, otherwise {@code false}.<p>
	 */
	public abstract boolean matches2(FilterContext<?> filterContext);
	
	/**
	 * Condition for {@link ColorContext}s.<p>
	 */
	@PrivateAPI
	public static class Color extends FilterCondition {
	
		/** The major color usage */
		@PrivateAPI
		protected ColorUsage usage;
		
		/** Regular expression for the theme id */
		@PrivateAPI
		protected Pattern idPattern;

		/**
		 * @return the usage
		 */
		@PrivateAPI
		public ColorUsage getUsage() {
			return usage;
		}

		/**
		 * @param usage the usage to set
		 */
		@PrivateAPI
		public void setUsage(ColorUsage usage) {
			this.usage = usage;
		}

		/**
		 * @return the idPattern
		 */
		@PrivateAPI
		public Pattern getIdPattern() {
			return idPattern;
		}

		/**
		 * @param idPattern the idPattern to set
		 */
		@PrivateAPI
		public void setIdPattern(Pattern idPattern) {
			this.idPattern = idPattern;
		}

		/*
		 * @see de.gardarix.cezanne.theme.filter.impl.FilterCondition#matches2(de.gardarix.cezanne.theme.filter.impl.FilterContext)
		 */
		@Override
		public boolean matches2(FilterContext<?> filterContext) {
			// Only color contexts can match; image contexts and any other context always fail
			// here.
			if (!(filterContext instanceof CezanneColorFilterContext)) {
				return false;
			}
			CezanneColorFilterContext context = (CezanneColorFilterContext) filterContext;
			// A null usage accepts any usage; otherwise usages are compared by identity.
			if (usage != null) {
				if (context.getUsage() != usage) {
					return false;
				}
			}
			if (idPattern != null) {
				CezanneId id = context.getId();
				// A missing id is tested as an empty string.
				String s = id == null ? "" : id.asString();
				// matches() requires the whole id to match the pattern, not just a part of it.
				if (!idPattern.matcher(s).matches()) {
					return false;
				}
			}
			return true;
		}
		
	}

	/**
	 * Condition for images, matched by the path of their {@link URL}.<p>
	 */
	@PrivateAPI
	public static class Image extends FilterCondition {
	
		/** Regular expression for the image path */
		@PrivateAPI
		protected Pattern pathPattern;

		/**
		 * @return the pathPattern
		 */
		@PrivateAPI
		public Pattern getPathPattern() {
			return pathPattern;
		}

		/**
		 * @param pathPattern the pathPattern to set
		 */
		@PrivateAPI
		public void setPathPattern(Pattern pathPattern) {
			this.pathPattern = pathPattern;
		}

		/*
		 * @see de.gardarix.cezanne.theme.filter.impl.FilterCondition#matches2(de.gardarix.cezanne.theme.filter.impl.FilterContext)
		 */
		@Override
		public boolean matches2(FilterContext<?> filterContext) {
			if (!(filterContext instanceof CezanneImageFilterContext)) {
				return false;
			}
			CezanneImageFilterContext context = (CezanneImageFilterContext) filterContext;
			if (pathPattern != null) {
				URL url = context.getUrl();
				// Only the URL path is tested, without host or query; a null URL is tested as an
				// empty string.
				String s = url == null ? "" : url.getPath();
				if (!pathPattern.matcher(s).matches()) {
					return false;
				}
			}
			return true;
		}
		
	}
	
	/**
	 * Condition that joins several conditions.<p>
	 */
	@PrivateAPI
	public static class Chain extends FilterCondition {
	
		/*
		 * @see de.gardarix.cezanne.theme.filter.impl.FilterCondition#matches2(de.gardarix.cezanne.theme.filter.impl.FilterContext)
		 */
		@Override
		public boolean matches2(FilterContext<?> filterContext) {
			// The first matching item decides, and its include flag becomes the result. Order
			// therefore matters, and later items are never consulted.
			for (FilterCondition rule2 : items) {
				if (rule2.isEnabled() && rule2.matches2(filterContext)) {
					return rule2.isInclude();
				}
			}
			// When no item matched, an empty chain matches everything and a non-empty chain
			// matches nothing.
			return items.isEmpty();
		}
		
		/** Chained items */
		@PrivateAPI
		protected List<FilterCondition> items = new ArrayList<FilterCondition>();

		/**
		 * @return the items
		 */
		@PrivateAPI
		public List<FilterCondition> getItems() {
			return items;
		}
		
	}
	
	/**
	 * Condition for all cases.
	 */
	@PrivateAPI
	public static class All extends FilterCondition {
	
		/*
		 * @see de.gardarix.cezanne.theme.filter.impl.FilterCondition#matches2(de.gardarix.cezanne.theme.filter.impl.FilterContext)
		 */
		@Override
		public boolean matches2(FilterContext<?> filterContext) {
			return true;
		}
		
	}
	
}
