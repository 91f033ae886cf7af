/*
 * Implemented by components of type T that expose their CezanneUI.
 */
package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;

@CodeGroup("cezanne-core")
public interface CezanneUIProvider<T extends JComponent> 
{
    
    /**
     * @return the UI.
     */
    CezanneUI<T> getUI();

}
