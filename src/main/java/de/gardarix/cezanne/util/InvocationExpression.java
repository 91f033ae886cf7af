/*
 * A java.beans.Expression whose target, method name and arguments are set after construction
 * rather than passed to the superclass. getMethodName returns the plain method name until a
 * property is set. After that it derives a name from a prefix plus the capitalized property, and
 * the argument count picks the prefix. getArguments puts the index, when one is set, in front of
 * the added arguments. Both values are recomputed on each call, so the order of the setter and
 * addArgument calls does not matter.
 */
package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.beans.Expression;
import java.util.ArrayList;
import java.util.List;

@CodeGroup("cezanne-core")
public class InvocationExpression extends Expression
{
  protected String property;
  protected String methodName;
  protected Integer index;
  protected Object target;
  protected List<Object> arguments = new ArrayList<>();
  /**
   * Two name prefixes: entry 1 is used when no arguments were added, entry 0 otherwise.
   */
  private static final String[] prefixes;

  static
  {
    prefixes = new String[] { decode(""), decode("") };
  }

  // Restores an obfuscated string constant
  private static String decode(String aText)
  {
    char[] chars = aText.toCharArray();
    for (int i = 0;i < chars.length;i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 88;
          break;
        case 1:
          key = 11;
          break;
        case 2:
          key = 30;
          break;
        case 3:
          key = 52;
          break;
        default:
          key = 33;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public InvocationExpression()
  {
    // The superclass only receives nulls; the overridden getters below supply the actual values.
    super(null, null, null);
  }

  @Override public Object getTarget()
  {
    return target;
  }

  public void setTarget(Object aTarget)
  {
    target = aTarget;
  }

  @Override public String getMethodName()
  {
    if (property == null)
    {
      return methodName;
    }

    // Only the added arguments count here, not the index. With property "width" and no arguments
    // the result is prefixes[1] + "Width"; after one addArgument call it is prefixes[0] + "Width".
    String
      prefix = arguments.size() == 0 ?
      prefixes[1] :
      prefixes[0];

    return prefix + Util.capitalize(property);
  }

  public void setMethodName(String aMethodName)
  {
    methodName = aMethodName;
  }

  public void setProperty(String aProperty)
  {
    property = aProperty;
  }

  public void setIndex(Integer anIndex)
  {
    index = anIndex;
  }

  @Override public Object[] getArguments()
  {
    if (index != null)
    {
      // The index always goes first. For example, index 2 with arguments [a, b] yields [2, a, b].
      Object[] result = new Object[arguments.size() + 1];
      result[0] = index;

      for (int i = 0;i < arguments.size();i++)
      {
        result[i + 1] = arguments.get(i);
      }

      return result;
    }

    return arguments.toArray();
  }

  public void addArgument(Object aValue)
  {
    arguments.add(aValue);
  }
}
