/*
 * Repaints a component again and again from a repeating Swing timer, by default every 25 ms. The
 * component is held only weakly, so the timer does not keep it alive, and the first tick after it
 * is collected stops the timer. start and stop do nothing when already in that state and return
 * this for chaining; a start after stop builds a fresh timer.
 */
package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.Timer;

@CodeGroup("cezanne-core")
public class RepaintTimer implements ActionListener
{
  protected WeakReference<Component> component;
  protected int delay;
  protected Timer timer;

  public RepaintTimer(Component aComponent)
  {
    this(aComponent, 25);
  }

  public RepaintTimer(Component aComponent, int aDelay)
  {
    component = new WeakReference<Component>(aComponent);
    delay = aDelay;
  }

  public RepaintTimer start()
  {
    if (timer == null)
    {
      timer = new Timer(delay, this);
      timer.setRepeats(true);
      timer.start();
    }

    return this;
  }

  public RepaintTimer stop()
  {
    if (timer != null)
    {
      timer.stop();
      timer = null;
    }

    return this;
  }

  @Override
  public void actionPerformed(ActionEvent aEvent)
  {
    Component c = component.get();

    if (c == null)
    {
      stop();
      return;
    }

    c.repaint();
  }
}
