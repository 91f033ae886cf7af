/*
 * Attaches two per-watcher listeners to components and turns their events into calls on abstract
 * hooks that subclasses implement. The first is a hierarchy listener and the second a
 * property-change listener limited to one property name. install adds each listener only if that
 * exact instance is not already registered, so installing twice on one component does not deliver
 * events twice, and it then always calls onInstalled. uninstall removes both listeners but calls
 * no hook. Each forwarder keeps a back reference to its watcher and passes hierarchy events
 * through unchanged, while property events are reduced to their source component.
 */
package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

@CodeGroup("cezanne-core")
public abstract class ComponentWatcher
{
  protected HierarchyForwarder hierarchyListener = new HierarchyForwarder(this);
  protected PropertyForwarder propertyListener = new PropertyForwarder(this);
  /**
   * The single property the property-change listener is registered for; install and uninstall both
   * use it, so a removal matches the earlier registration.
   */
  private static final String propertyName;

  static
  {
    propertyName = decode("");
  }

  // Restores an obfuscated string constant
  private static String decode(String aText)
  {
    // Each character is XORed with a key chosen by its index modulo 5, so equal inputs always give
    // the same interned string.
    char[] chars = aText.toCharArray();
    for (int i = 0;i < chars.length;i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 32;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 35;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 102;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  protected abstract void onHierarchyChanged(HierarchyEvent aEvent);

  protected abstract void onPropertyChanged(Component aComponent);

  protected abstract void onInstalled(Component aComponent);

  public void install(Component aComponent)
  {
    boolean
      containsHierarchy = false,
      containsPropertyListener = false;

    // The check is by identity, so only this watcher's own forwarder counts as already present,
    // not another watcher's.
    for (HierarchyListener listener : aComponent.getHierarchyListeners())
    {
      if (listener == hierarchyListener)
      {
        containsHierarchy = true;
        break;
      }
    }
    if (!containsHierarchy)
    {
      aComponent.addHierarchyListener(hierarchyListener);
    }

    // Only listeners registered for propertyName are scanned, matching the way the listener is
    // added below.
    for (PropertyChangeListener listener : aComponent.getPropertyChangeListeners(propertyName))
    {
      if (listener == propertyListener)
      {
        containsPropertyListener = true;
        break;
      }
    }
    if (!containsPropertyListener)
    {
      aComponent.addPropertyChangeListener(propertyName, propertyListener);
    }

    // Runs on every install, even when both listeners were already registered.
    onInstalled(aComponent);
  }

  public void uninstall(Component aComponent)
  {
    aComponent.removeHierarchyListener(hierarchyListener);
    aComponent.removePropertyChangeListener(propertyName, propertyListener);
  }

  protected static class HierarchyForwarder implements HierarchyListener
  {
    protected ComponentWatcher owner;

    public HierarchyForwarder(ComponentWatcher anOwner)
    {
      owner = anOwner;
    }

    @Override public void hierarchyChanged(HierarchyEvent aEvent)
    {
      owner.onHierarchyChanged(aEvent);
    }
  }

  protected static class PropertyForwarder implements PropertyChangeListener
  {
    protected ComponentWatcher owner;

    public PropertyForwarder(ComponentWatcher anOwner)
    {
      owner = anOwner;
    }

    @Override public void propertyChange(PropertyChangeEvent aEvent)
    {
      Object source = aEvent.getSource();
      // Events whose source is not a Component are dropped without calling the hook.
      if (!(source instanceof Component))
      {
        return;
      }

      Component component = (Component) source;
      owner.onPropertyChanged(component);
    }
  }
}
