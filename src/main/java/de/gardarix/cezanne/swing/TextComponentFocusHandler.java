/*
 * Repaints the watched text component whenever it gains or loses focus, so any painting that
 * depends on focus is redone. A null component is ignored by both callbacks.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

@CodeGroup("cezanne-core")
public class TextComponentFocusHandler implements FocusListener {

    protected JTextComponent textComponent;
    
    public static int focusEvents;
    
    
    public TextComponentFocusHandler(JTextComponent textComponent) {
        super();
        this.textComponent = textComponent;
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void focusGained(FocusEvent e) {
        
        if (this.textComponent != null) {
    	
        	this.textComponent.repaint();
        	
        }        
        
    }
    

    /**
     * {@inheritDoc}
     */
    @Override
    public void focusLost(FocusEvent e) {

    	if (this.textComponent != null) { 
    		
    		this.textComponent.repaint();
    		
    	}
    	
    }

    
}
