/*
 * Repaints one component on the Swing event thread. scheduleRepaint queues this task with
 * invokeLater and does nothing when the component is null.
 */
package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;

import javax.swing.SwingUtilities;

@CodeGroup("cezanne-core")
public class RepaintTask implements Runnable
{
  protected Component component;

  public RepaintTask(Component aComponent)
  {
    component = aComponent;
  }

  public void scheduleRepaint()
  {
    if (component == null)
    {
      return;
    }

    SwingUtilities.invokeLater(this);
  }

  @Override
  public void run()
  {
    component.repaint();
  }
}
