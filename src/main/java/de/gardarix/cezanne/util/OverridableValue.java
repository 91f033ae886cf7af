/*
 * getValue falls back to the default only while the override is null, so setOverride(null) clears
 * the override. setValue changes the fallback without disturbing an active override.
 */
package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Holds a value that can be temporarily replaced by a non-null override.
 */
@CodeGroup("cezanne-core")
public class OverridableValue<T>
{
  protected T value;
  protected T override;

  public OverridableValue(T aDefaultValue)
  {
    value = aDefaultValue;
  }

  public T getValue()
  {
    if (override != null)
    {
      return override;
    }

    return value;
  }

  public void setValue(T aValue)
  {
    value = aValue;
  }

  public void setOverride(T aValue)
  {
    override = aValue;
  }

  @Override public String toString()
  {
    return String.valueOf(getValue());
  }
}
