package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Helper class for delayed updating of all components on toolkit property changes.
 *
 */
@CodeGroup("cezanne-core")
public class LookAndFeelUpdater implements PropertyChangeListener 
{
    /**
     * Look and feel this updater is working for.
     */
    protected CezanneLookAndFeel lookAndFeel;

    /**
     * Set to true while an update is pending.
     */
    protected static boolean pending;
    
    /**
     * Instantiate updater, storing a link back to the lookAndFeel.
     * @param lookAndFeel Creating LnF, as a link.
     */
    public LookAndFeelUpdater(CezanneLookAndFeel lookAndFeel) 
    {
        this.lookAndFeel = lookAndFeel;
    }
    
    /**
     * Install updater, registering a property listener with the toolkit.
     */
    public void install() 
    {
        Toolkit.getDefaultToolkit().addPropertyChangeListener(
                WATCHED_PROPERTY, this);
    }

    /**
     * Uninstall updater, de-registering the property listener.
     */
    public void uninstall() 
    {
        Toolkit.getDefaultToolkit().removePropertyChangeListener(WATCHED_PROPERTY,
                this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) 
    {
        if(lookAndFeel.getSettings().getUpdateSettings().isUpdateEnabled())
            scheduleUpdate();
    }

    protected static synchronized void setPending(boolean pending) 
    {
        LookAndFeelUpdater.pending = pending;
    }

    protected static synchronized boolean isPending() 
    {
        return pending;
    }

    /**
     * Schedule the deferred UI update (only schedule one at once).
     */
    protected void scheduleUpdate() 
    {
        if (!isPending()) 
        {
            setPending(true);
            SwingUtilities.invokeLater(new Runnable() 
            {
                @Override
                public void run() 
                {
                    CezanneUtil.updateAllUIs();
                    setPending(false);
                }
            });
        }
    }

    private static final String WATCHED_PROPERTY = ""; //$NON-NLS-1$
}
