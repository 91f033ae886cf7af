package de.gardarix.cezanne.color;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.CezanneThemeObjectParameterList;
import de.gardarix.cezanne.CezanneThemeServiceObject;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.LocalizedStringMap;
import de.gardarix.cezanne.TreeItem;
import de.gardarix.cezanne.TreeNode;
import de.gardarix.cezanne.theme.filter.impl.FilteredColor;
import de.gardarix.cezanne.uidefaults.ObjectHolder;
import de.gardarix.cezanne.util.DescriptionBuilder;
import de.gardarix.cezanne.util.OverridableValue;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

/**
 * A Cezanne color as a tree item which knows how to transform a Color in a context as specified by
 * {@link #getColor(de.gardarix.cezanne.CezanneContext)}.
 * 
 */
@CodeGroup(value = "cezanne-core")
@ReflectionTarget
public class CezanneColor implements TreeItem, CezanneThemeServiceObject<CezanneColor>, ObjectHolder
{

	protected static final Float zero = Float.valueOf(0);

	/**
	 * private CezanneId.
	 * 
	 * @see #setId(CezanneId)
	 */
	protected CezanneId cezanneId;

	/**
	 * tree references.
	 */
	protected TreeNode<CezanneColor> parentRef;

	/**
	 * alternative parent.
	 */
	protected TreeNode<CezanneColor> altParentRef;

	/**
	 * optionally override the usage as specified by the parent resolution.
	 */
	protected ColorUsage usage;

	/**
	 * base color adjustment. May be adjusted on the color from the context or just on the parent color.
	 */
	protected OverridableValue<Float> hue;

	/**
	 * base color adjustment. May be adjusted on the color from the context or just on the parent color.
	 */
	protected OverridableValue<Float> saturation;

	/**
	 * base color adjustment. May be adjusted on the color from the context or just on the parent color.
	 */
	protected OverridableValue<Float> brightness;

	/**
	 * color used instead of the resolved or inherited color.
	 */
	protected Color overrideColor;

	/**
	 * default no args constructor.
	 */
	public CezanneColor()
	{
		this(null, null);
	}

	/**
	 * parent constructor.
	 * 
	 * @param parent
	 *            to use.
	 * @param altParent
	 *            to use.
	 */
	public CezanneColor(CezanneColor parent, CezanneColor altParent)
	{
		if (parent != null)
		{
			this.parentRef = new TreeNode<CezanneColor>(this, parent);
		}

		if (altParent != null)
		{
			this.altParentRef = new TreeNode<CezanneColor>(this, altParent);
		}
	}

	@PrivateAPI
	public void setId(final CezanneId foreignID)
	{
		this.cezanneId = foreignID;
	}

	@Override
	@PrivateAPI
	public String getID()
	{
		return null;
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public int getOrder()
	{
		return 2000;
	}

	@Override
	public CezanneColor copy()
	{
		return Util.duplicate(this);
	}

	@Override
	public TreeNode<CezanneColor> getParentRef()
	{
		if (this.parentRef == null)
		{
			this.parentRef = new TreeNode<CezanneColor>(this, (CezanneColor) null);
		}
		return this.parentRef;
	}

	/**
	 * @param parentRef
	 *            the parentRef to set
	 */
	@Override
	@PrivateAPI
	public void setParent(final CezanneColor parentRef)
	{
		getParentRef().setItem(parentRef);
	}

	/**
	 * get the color: the override, else the resolved color from getResolvedColor, else the parent's color, with the
	 * hsb adjustments applied.
	 * 
	 * @param context
	 *            a context object
	 * @return a color instance.
	 */
	@PrivateAPI
	public Color getColor(final CezanneContext<?> context)
	{
		Color resolvedColor = this.overrideColor;
		if (resolvedColor == null)
		{
			resolvedColor = getResolvedColor(context);
		}
		if (resolvedColor == null)
		{
			resolvedColor = getParentColor(context);
		}
		return applyHsbAdjust(resolvedColor);
	}

	/**
	 * resolve the parent color.
	 * 
	 * @param context
	 *            the context
	 * @return null or the resolved color from the parent
	 */
	protected Color getParentColor(final CezanneContext<?> context)
	{
		final CezanneColor parentItem = this.parentRef == null ? null : this.parentRef.getParentItem();
		if (parentItem != null)
		{
			return parentItem.getColor(context);
		}

		final CezanneColor altParentItem = this.altParentRef == null ? null : this.altParentRef.getParentItem();
		if (altParentItem != null)
		{
			return altParentItem.getColor(context);
		}
		return null;
	}

	/**
	 * apply the hsb adjustment.
	 * 
	 * @param col
	 *            to adjust
	 * @return a modified color
	 */
	protected Color applyHsbAdjust(final Color col)
	{
		if (this.hue == null && this.saturation == null && this.brightness == null)
		{
			return col;
		}
		return CezanneColorUtil.adjustHsb(col, valueOr(this.hue, 0), valueOr(this.saturation, 1), valueOr(this.brightness, 1));
	}

	/**
	 * resolve the color which is returned when there is no override present.
	 * 
	 * @param context
	 *            the context
	 * @return the resolved color or null
	 */
	@PrivateAPI
	protected Color getResolvedColor(final CezanneContext<?> context)
	{
		return null;
	}

	/**
	 * Get the specified usage. Resolve the parent's usage when not present.
	 * 
	 * @return the usage or an inherited usage.
	 */
	public ColorUsage getUsage()
	{
		ColorUsage localUsage = this.usage;
		if (localUsage == null)
		{
			localUsage = resolveParentUsage();
		}
		return localUsage;
	}

	/**
	 * resolve the parent's usage.
	 * 
	 * @return the usage from a parent item.
	 */
	protected ColorUsage resolveParentUsage()
	{
		final CezanneColor parentItem = this.parentRef == null ? null : this.parentRef.getParentItem();
		if (parentItem != null)
		{
			final ColorUsage parentUsage = parentItem.getUsage();
			if (parentUsage != null)
			{
				return parentUsage;
			}
		}
		final CezanneColor altParentItem = this.altParentRef == null ? null : this.altParentRef.getParentItem();
		if (altParentItem != null)
		{
			return altParentItem.getUsage();
		}
		return null;
	}

	@Override
	public void setParameters(final LocalizedStringMap localParameters)
	{
		final String usageValue = localParameters.remove(keys[3]);
		if (usageValue != null)
		{
			this.usage = ColorUsage.parse(usageValue);
		}

		final String hueValue = localParameters.remove(keys[2]);
		if (hueValue != null)
		{
			this.hue = updateFromString(this.hue, hueValue);
		}

		final String saturationValue = localParameters.remove(keys[1]);
		if (saturationValue != null)
		{
			this.saturation = updateFromString(this.saturation, saturationValue);
		}

		final String brightnessValue = localParameters.remove(keys[0]);
		if (brightnessValue != null)
		{
			this.brightness = updateFromString(this.brightness, brightnessValue);
		}

		final String constructorData = localParameters.remove(keys[4]);
		if (constructorData != null)
		{
			applyString(constructorData);
		}
	}

	/**
	 * custom initialisation strings.
	 * 
	 * @param constructorData
	 *            optional data
	 */
	protected void applyString(final String constructorData)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void addParameters(final CezanneThemeObjectParameterList localParams)
	{
	}

	@Override
	public Object getHeldValue(final CezanneContext<?> context, final String key)
	{
		Object result = null;
		if (null == key)
		{
			result = getColor(context);
		}
		else if (keys[2].equals(key))
		{
			if (this.hue == null)
			{
				return null;
			}
			return this.hue.getValue();
		}
		else if (keys[1].equals(key))
		{
			if (this.saturation == null)
			{
				return null;
			}
			return this.saturation.getValue();
		}
		else if (keys[0].equals(key))
		{
			if (this.brightness == null)
			{
				return null;
			}
			return this.brightness.getValue();
		}

		else if (keys[5].equals(key))
		{
			result = Boolean.valueOf(isOverridden(context));
		}
		else if (keys[6].equals(key))
		{
			if (!isOverridden(context))
			{
				return null;
			}
			return getColor(context);
		}
		return result;
	}

	/**
	 * is there an override?
	 * 
	 * @param context
	 *            the context for resolving
	 * @return true when overridden.
	 */
	protected boolean isOverridden(final CezanneContext<?> context)
	{
		boolean isOverridden = this.overrideColor != null || this.hue != null || this.saturation != null || this.brightness != null;
		if (!isOverridden)
		{
			Color resolvedColor = getResolvedColor(context);
			if (resolvedColor instanceof FilteredColor)
			{
				isOverridden = ((FilteredColor) resolvedColor).isCached();
			}
		}
		return isOverridden;
	}

	@Override
	public void setHeldValue(final CezanneContext<?> context, final String key, final Object value)
	{
		if (null == key)
		{
			if (value == null)
			{
				overrideAll(null, null, null, null);
			}
			else if (value instanceof String)
			{
				overrideAll(CezanneColorUtil.parseColor((String) value), zero, zero, zero);
			}
			else if (value instanceof Color)
			{
				overrideAll(((Color) value), zero, zero, zero);
			}
		}
		else if (keys[2].equals(key))
		{
			this.hue = updateValue(this.hue, value, true);
		}
		else if (keys[1].equals(key))
		{
			this.saturation = updateValue(this.saturation, value, true);
		}
		else if (keys[0].equals(key))
		{
			this.brightness = updateValue(this.brightness, value, true);
		}
		else if (keys[9].equals(key))
		{
			overrideAll(null, null, null, null);
		}
	}

	/**
	 * override the color (no values)
	 * 
	 * @param diffColor
	 *            color or null
	 */
	public void setOverrideColor(final Color diffColor)
	{
		this.overrideColor = diffColor;
	}

	/**
	 * Override all values
	 * 
	 * @param color
	 *            a color or null
	 * @param hueVal
	 *            a value or null
	 * @param saturationVal
	 *            a value or null
	 * @param brightnessVal
	 *            a value or null
	 */
	@PrivateAPI
	public void overrideAll(final Color color, final Float hueVal, final Float saturationVal, final Float brightnessVal)
	{
		setOverrideColor(color);
		this.hue = updateValue(this.hue, hueVal, false);
		this.saturation = updateValue(this.saturation, saturationVal, false);
		this.brightness = updateValue(this.brightness, brightnessVal, false);
		afterOverride();
	}

	/**
	 * called after override.
	 */
	protected void afterOverride()
	{
	}

	@Override
	public String toString()
	{
		return describe().toString();
	}

	@Override
	public void nodeChanged(TreeNode<?> treeNode, String reason)
	{
	}

	/**
	 * create the computed description.
	 * 
	 * @return the description object. A nicer string.
	 */
	protected DescriptionBuilder describe()
	{
		DescriptionBuilder builder = new DescriptionBuilder(this);
		builder.append(keys[6], this.overrideColor);
		builder.append(keys[2], this.hue);
		builder.append(keys[1], this.saturation);
		builder.append(keys[0], this.brightness);
		final CezanneColor parentItem = this.parentRef == null ? null : this.parentRef.getParentItem();
		builder.append(keys[8], parentItem == null ? null : Integer.toHexString(System.identityHashCode(parentItem)));
		final CezanneColor altParentItem = this.altParentRef == null ? null : this.altParentRef.getParentItem();
		builder.append(keys[7], altParentItem == null ? null : Integer.toHexString(System.identityHashCode(altParentItem)));

		return builder;
	}

	/**
	 * resolve a value or take a default.
	 * 
	 * @param value
	 *            to resolve
	 * @param defValue
	 *            a default value
	 * @return value.getValue or defValue
	 */
	protected float valueOr(final OverridableValue<Float> value, final float defValue)
	{
		if (value == null)
		{
			return defValue;
		}
		final Float v = value.getValue();
		if (v == zero)
		{
			return defValue;
		}
		return v;
	}

	/**
	 * create or update a value
	 * 
	 * @param fht
	 *            a field to use
	 * @param text
	 *            string data to set.
	 * @return the modified field.
	 */
	protected OverridableValue<Float> updateFromString(OverridableValue<Float> fht, final String text)
	{
		if (fht == null)
		{
			final float value = toFloat(text);
			return new OverridableValue<Float>(value);
		}
		fht.setValue(toFloat(text));
		return fht;
	}

	/**
	 * return the float value or null.
	 * 
	 * @param val
	 *            to convert
	 * @return null or a float
	 */
	protected Float toFloat(final Object val)
	{
		if (val instanceof String)
		{
			String s = (String) val;
			if (s.startsWith(""))
			{
				s = s.substring(1);
			}
			return Float.parseFloat(s);
		}
		if (val instanceof Float)
		{
			return (Float) val;
		}
		return null;
	}

	/**
	 * set the override of the value.
	 * 
	 * @param fht
	 *            to use. May be null.
	 * @param value
	 *            to set
	 * @param allowNull
	 *            not evaluated
	 * @return null or a modified field
	 */
	protected OverridableValue<Float> updateValue(OverridableValue<Float> fht, final Object value, final boolean allowNull)
	{
		if (fht == null)
		{
			if (value != null && value != zero)
			{
				fht = new OverridableValue<Float>(null);
			}
			else
			{
				return null;
			}
		}
		fht.setOverride(toFloat(value));
		return fht.getValue() == null ? null : fht;
	}

	/**
	 * parameter keys, decoded at class initialisation.
	 */
	private static final String[] keys;
	public static boolean inverted;
	static
	{
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		final String[] decoded = new String[10];
		for (int index = 0; index < encoded.length; index++)
		{
			final char[] chars = encoded[index].toCharArray();
			int pos = 0;
			while (pos < chars.length)
			{
				final int mask;
				switch (pos % 5)
				{
				case 0:
					mask = 22;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 9;
					break;
				case 3:
					mask = 49;
					break;
				default:
					mask = 47;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			}
			decoded[index] = new String(chars).intern();
		}
		keys = decoded;
	}

}
