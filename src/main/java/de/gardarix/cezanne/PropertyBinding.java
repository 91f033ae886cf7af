package de.gardarix.cezanne;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a {@link CezanneProperty} of a {@link CezanneConfig} and converts its value.
 * 
 */
@CodeGroup("cezanne-core")
public abstract class PropertyBinding<S, T> {

	protected static final Logger logger = Logger.getLogger(PropertyBinding.class);

	/** The {@link CezanneConfig} that provides the property value. */
	protected CezanneConfig source;

	/** The property to bind. */
	protected CezanneProperty<S> property;

	/** The converted property value. */
	protected T value;

	/** The child nodes to update if the property has changed. */
	protected List<PropertyBinding<?, ?>> children;

	public PropertyBinding(CezanneProperty<S> property) {
		this.property = property;
	}

	/** @return the bound {@link CezanneProperty}. */
	public CezanneProperty<S> getProperty() {
		return property;
	}

	/**
	 * Binds itself to the specified {@link CezanneConfig}, receives the property
	 * and propagates the bind to child bindings.
	 * 
	 * @param caret the {@link CezanneConfig} to bind to.
	 */
	public void bind(CezanneConfig caret) {
		this.source = caret;
		value = readValue();
		if (children != null) {
			for (PropertyBinding<?, ?> binding : children) {
				binding.bind(caret);
				if (breakEarly) {
					break;
				}
			}
		}
	}

	/** Unbinds itself from the bound {@link CezanneConfig}. */
	public void unbind() {
		source = null;
	}

	/**
	 * Adds the specified child {@link PropertyBinding} that gets automatically
	 * updated if the parent binding changed the value.
	 */
	public void addChild(PropertyBinding<?, ?> child) {
		if (children == null) {
			children = new ArrayList<PropertyBinding<?, ?>>();
		}
		children.add(child);
	}

	public T getValue() {
		return value;
	}

	/** Updates the target value from the source. */
	public void refresh() {
		value = readValue();
		onValueChanged();
		if (children != null) {
			for (PropertyBinding<?, ?> binding : children) {
				binding.refresh();
				if (breakEarly) {
					break;
				}
			}
		}
	}

	/**
	 * Updates the target value from the source if the source value changed.
	 * 
	 * @return <code>true</code> if property value changed. <br/>
	 *         <code>false</code> if no update is performed.
	 */
	public boolean refreshIfChanged() {
		T newValue = readValue();

		if (Util.equals(value, newValue)) {
			return false;
		}

		value = newValue;
		onValueChanged();
		if (children != null) {
			for (PropertyBinding<?, ?> binding : children) {
				boolean changed = binding.refreshIfChanged();
				if (breakEarly) {
					return changed;
				}
			}
		}
		return true;
	}

	/**
	 * @return the converted and post-processed property value.
	 * @see #convert(Object)
	 * @see #postProcess(Object)
	 */
	@SuppressWarnings("unchecked")
	protected T readValue() {
		S src;
		
		try {
			src = (S)source.get(property);
		} catch(ClassCastException failure) {
			src = null;
		} 
		
		return postProcess(convert(src));
	}

	/**
	 * Converts the property value.
	 * 
	 * @param src the source value to convert.
	 * @return the converted value.
	 */
	protected abstract T convert(S src);

	/**
	 * Updates the converted value of an additional updating process.
	 * 
	 * @param value the value to post-process.
	 * @return the post-processed value, default is that value.
	 */
	protected T postProcess(T value) {
		return value;
	}

	/** Gets called after the target value has been updated. */
	protected void onValueChanged() {
	}

	/* Writes the specified value to the bound property. */
	public void writeValue(S newValue) {
		source.set(property, newValue);
	}

	/** When set, the propagation to child bindings stops after the first child. */
	public static boolean breakEarly = false;

}
