/*
 * Keeps the window that hosts a watched root pane in line with the look and feel's window options.
 * applyLookAndFeel is re-run when the root pane is installed, when it is added to a window, when
 * its watched property changes and when its window is hidden. applyLookAndFeel checks the options,
 * ensures the window has a nonzero size and hands the window plus an undecorated flag to the
 * subclass's applyToWindow. Hierarchy events count only when a JRootPane's parent changes to or
 * from a Window. The watcher's single window listener is added to such a window once and removed
 * on detach or uninstall.
 */
package de.gardarix.cezanne.util;

import de.gardarix.cezanne.CezanneConfig;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * The RootPaneWatcher is responsible for reflecting the properties of a CezanneLookAndFeel to the window hosting a root pane.
 */
@CodeGroup("cezanne-core")
public abstract class RootPaneWatcher extends ComponentWatcher
{
  protected static final Logger
    log = Logger.getLogger(RootPaneWatcher.class);

  /**
   * Log texts, each picked by a fixed index in the debug and warn calls below.
   */
  private static final String[] messages;

  static
  {
    messages = new String[] {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
    };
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
          key = 85;
          break;
        case 1:
          key = 94;
          break;
        case 2:
          key = 61;
          break;
        case 3:
          key = 2;
          break;
        default:
          key = 68;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  protected WindowVisibilityListener windowListener = new WindowVisibilityListener(this);


  @Override
  public void uninstall(Component aComponent)
  {
    // The root pane's own listeners go first; the window listener is then removed from whatever
    // window currently contains the component.
    super.uninstall(aComponent);

    Window parent = SwingUtilities.getWindowAncestor(aComponent);
    if (parent != null)
    {
      log.debug(this,
        messages[3] +
        WindowUtil.describe(parent));

      parent.removeComponentListener(windowListener);
    }
  }

  @Override
  protected void onInstalled(Component aComponent)
  {
    applyLookAndFeel(aComponent);
  }

  @Override
  protected void onHierarchyChanged(HierarchyEvent aEvent)
  {
    long flags = aEvent.getChangeFlags();

    // Only parent changes matter; events about showing or displayability are ignored.
    if ((flags & HierarchyEvent.PARENT_CHANGED) == 0)
    {
      return;
    }

    Component changed = aEvent.getChanged();
    if (!(changed instanceof JRootPane))
    {
      return;
    }

    Container newParent = aEvent.getChangedParent();
    if (!(newParent instanceof Window))
    {
      return;
    }

    log.debug(this, messages[1] + WindowUtil.describe(aEvent.getChanged()) +
      messages[2] + WindowUtil.describe(aEvent.getChangedParent()));

    JRootPane root = (JRootPane) changed;
    Window window = (Window) newParent;

    // The same flag is reported for both adding and removal. If the root pane's current parent is
    // the reported window it was added; otherwise it was removed from that window.
    if (root.getParent() == newParent)
    {
      attachToWindow(root, window);
    }
    else
    {
      detachFromWindow(root, window);
    }
  }

  protected void detachFromWindow(JRootPane aRoot, Window aWindow)
  {
    log.debug(this, messages[6] +
      WindowUtil.describe(aRoot) + messages[8] +
      WindowUtil.describe(aWindow));

    log.debug(this,
      messages[3] +
      WindowUtil.describe(aWindow));

    aWindow.removeComponentListener(windowListener);
  }

  protected void attachToWindow(JRootPane aRootPane, Window aWindow)
  {
    log.debug(this, messages[6] + WindowUtil.describe(aRootPane) +
      messages[7] + WindowUtil.describe(aWindow));

    boolean isAdded = false;

    // Identity check, so moving a root pane back into a window that already has this listener does
    // not register it twice.
    for (ComponentListener listener : aWindow.getComponentListeners())
    {
      if (listener == windowListener)
      {
        isAdded = true;
        break;
      }
    }

    if (!isAdded)
    {
      log.debug(this, messages[5] +
        WindowUtil.describe(aWindow));

      aWindow.addComponentListener(windowListener);
    }

    applyLookAndFeel(aRootPane);
  }

  protected void applyLookAndFeel(Component aComponent)
  {
    if (!(aComponent instanceof JRootPane))
    {
      return;
    }

    JRootPane root = (JRootPane) aComponent;
    // Stops when no CezanneLookAndFeel is found for the root pane.
    CezanneLookAndFeel lookAndFeel = CezanneLookAndFeel.get(root);

    if (lookAndFeel == null)
    {
      return;
    }

    CezanneConfig config = lookAndFeel.getConfig();
    // Disabled window options leave the window untouched.
    if (!config.getWindowOptions().isEnabled())
    {
      return;
    }

    Container parent = root.getParent();
    if (!(parent instanceof Window))
    {
      return;
    }

    Window window = (Window) parent;
    // Stops for windows that Util.isApplicable rejects.
    if (!Util.isApplicable(window))
    {
      return;
    }

    // Make sure the window has a size of at least 1x1
    int width = window.getWidth(), height = window.getHeight();
    // For example, a window sized 0x300 becomes 1x300, and a 0x0 window becomes 1x1.
    if (width < 1 || height < 1)
    {
      window.setSize(Math.max(width, 1), Math.max(height, 1));
    }

    // An opaque root pane means the window is treated as undecorated.
    boolean undecorated = root.isOpaque();

    // Only an explicit FALSE counts, so a null setting keeps a non-opaque root decorated. When
    // transparency is unsupported, a non-opaque root is forced to undecorated and a warning is
    // logged.
    if (Boolean.FALSE.equals(config.getTransparencySupport()) && !undecorated)
    {
      log.warn(this, messages[4] + window);
      undecorated = true;
    }

    applyToWindow(window, undecorated);
  }

  /**
   * Subclass hook that does the actual window change; it is reached only after every check in
   * applyLookAndFeel has passed.
   */
  protected abstract void applyToWindow(Window aWindow, boolean aUndecorate);

  @Override
  protected void onPropertyChanged(Component aComponent)
  {
    // Re-runs the full checks in applyLookAndFeel, which ignores components that are not root
    // panes.
    log.debug(this, messages[0] + WindowUtil.describe(aComponent));

    applyLookAndFeel(aComponent);
  }

  // Reapplies the look and feel to the root pane when its window is hidden

  protected static class WindowVisibilityListener implements ComponentListener
  {
    /**
     * The watcher whose applyLookAndFeel is re-run when a window is hidden.
     */
    protected RootPaneWatcher owner;
    private static final String[] messages;

    static
    {
      messages = new String[] { decode(""), decode("") };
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
            key = 103;
            break;
          case 1:
            key = 124;
            break;
          case 2:
            key = 42;
            break;
          case 3:
            key = 124;
            break;
          default:
            key = 27;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }

    public WindowVisibilityListener(RootPaneWatcher anOwner)
    {
      owner = anOwner;
    }

    /**
     * Showing, resizing and moving are ignored; only hiding triggers a reapply.
     */
    @Override public void componentShown(ComponentEvent aEvent)
    {
    }

    @Override public void componentHidden(ComponentEvent aEvent)
    {
      // The cast relies on this listener being added only to Window instances, as attachToWindow
      // does.
      Window window = (Window) aEvent.getSource();
      JRootPane rootPane = SwingUtilities.getRootPane(window);

      log.debug(this, messages[0] + WindowUtil.describe(window) +
        messages[1] +
        WindowUtil.describe(rootPane));

      // A missing root pane ends in the early return of applyLookAndFeel, because null fails its
      // instanceof check.
      owner.applyLookAndFeel(rootPane);
    }

    @Override public void componentResized(ComponentEvent aEvent)
    {
    }

    @Override public void componentMoved(ComponentEvent aEvent)
    {
    }
  }
}
