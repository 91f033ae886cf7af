/*
 * Minimal Cezanne UI for a generic JComponent in the Servoy integration: its only style step makes
 * the component non-opaque, ignoring the context and the firstTime flag, so whatever is painted
 * behind it shows through.
 */
package de.gardarix.cezanne.servoy.ui;

import de.gardarix.cezanne.CezanneBaseUI;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

@ReflectionTarget
@CodeGroup("cezanne-servoy")
public class CezanneServoyRectUI extends CezanneBaseUI<JComponent>
  implements CezanneUI<JComponent>, PropertyChangeListener
{
  @Override
  public void installStyle(CezanneContext<JComponent> context, boolean firstTime)
  {
    JComponent component = getJComponent();
    component.setOpaque(false);
  }
  
}
