/*
 * Launches the explorer application as a callback and tears it down when its window closes. The
 * first invoke creates and runs an Application, then adds two tabs and a close listener through
 * accessors built from a class and a member name; every invoke then fires an Action held by the
 * explorer panel. Closing the frame runs shutdown, which unregisters an MBean, stops a matching
 * RMI connector server, calls a method on the system EventQueue, and clears launcher so the next
 * invoke starts afresh.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.FieldAccessor;
import de.gardarix.cezanne.util.MethodCall;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.management.ManagementFactory;
import java.util.Iterator;
import java.util.Set;

import javax.management.ObjectName;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.swing.Action;
import javax.swing.JTabbedPane;

import org.swingexplorer.idesupport.IDESupport;
import org.swingexplorer.internal.Application;
import org.swingexplorer.internal.FrmSwingExplorer;
import org.swingexplorer.internal.PnlSwingExplorer;
import org.swingexplorer.internal.SysUtils;

@CodeGroup("cezanne-explorer")
public class SwingExplorerLauncher
implements Callback2
{
    protected final static Logger log;

    /**
     * Only this accessor uses a literal member name; every other accessor is built in the static
     * block once the string table exists.
     */
    protected final static FieldAccessor< FrmSwingExplorer > frameAccessor = new FieldAccessor< FrmSwingExplorer >(Application.class, "frmMain");

    protected final static FieldAccessor< PnlSwingExplorer > explorerAccessor;

    protected final static FieldAccessor< JTabbedPane > tabbedPaneAccessor;

    protected final static FieldAccessor< Boolean > ideSupportAccessor;

    protected final static FieldAccessor< Set< RMIConnectorServer > > serverSetAccessor;

    protected final static MethodCall.Call0< EventQueue, Void > eventQueueAccessor;

    protected final static FieldAccessor< Action > actionAccessor;

    protected Application launcher;

    /**
     * Indices 0 and 1 hold tab titles, 2, 3 and 7 hold log texts, 4 to 6 hold parts of the JMX URL
     * and the ObjectName, and 8 to 13 hold member names for the accessors.
     */
    private final static String[] strings;

    /**
     * @see de.gardarix.cezanne.Callback2#invoke()
     */
    @Override
    public void invoke()
    {
        // A null launcher means nothing has been started, or the last frame was closed, since
        // shutdown resets it.
        if(launcher == null)
        {
            log.info(this, strings[2]);
            launcher = new Application();
            launcher.run();
            // setupTabs runs only in this branch, so each new Application gets the two tabs and
            // the close listener once.
            setupTabs();
        }
        else
        {
            log.info(this, strings[3]);
            actionAccessor.getValue(explorerAccessor.getValue(frameAccessor.getValue(launcher))).actionPerformed(null);
        }

        PnlSwingExplorer explorer;
        log.info(this, strings[3]);
        explorer = explorerAccessor.getValue(frameAccessor.getValue(launcher));
        actionAccessor.getValue(explorer).actionPerformed(null);
    }

    protected void setupTabs()
    {
        frameAccessor.getValue(launcher).addWindowListener(new WindowAdapter()
        {
            /**
             * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
             */
            public void windowClosed(WindowEvent e)
            {
                shutdown();
            }
        }
        );

        PnlSwingExplorer explorer = explorerAccessor.getValue(frameAccessor.getValue(launcher));
        JTabbedPane pnl = tabbedPaneAccessor.getValue(explorer);
        pnl.addTab(strings[0], new PrimaryExplorerTab(this));
        pnl.addTab(strings[1], new SecondaryExplorerTab(this));
    }

    protected void shutdown()
    {
        stopManagementServer();
        releaseEventQueue();
        // Cleared last, because stopManagementServer still reads launcher.ideSupport.
        launcher = null;
    }

    protected void stopManagementServer()
    {
        try
        {
            // Nothing is stopped unless the flag read from launcher.ideSupport is true.
            if(!ideSupportAccessor.getValue(launcher.ideSupport).booleanValue())
            {
                return;
            }
        }
        catch(Exception e)
        {
            throw e;
        }

        int serverPort = SysUtils.getManagementPort();
        try
        {
            // A port of -1 ends the method before any MBean or connector is touched.
            if(serverPort == -1)
            {
                return;
            }
        }
        catch(Exception e)
        {
            throw e;
        }

        try
        {
            ObjectName on;
            on = new ObjectName(strings[6]);
            // The MBean is unregistered before the search, so it is removed even when no matching
            // server is found.
            ManagementFactory.getPlatformMBeanServer().unregisterMBean(on);
            // The URL is the port placed between two table entries; for example, port 9000 gives
            // strings[4] + "9000" + strings[5].
            JMXServiceURL serverURL = new JMXServiceURL(strings[4] +
                        serverPort +
                        strings[5]);
            RMIConnectorServer server = null;
            // The set is read with a null target. The loop keeps the first server whose
            // getAddress() equals serverURL and leaves server null when none matches.
            for(Iterator< RMIConnectorServer > it = serverSetAccessor.getValue(null).iterator(); it.hasNext();
            )
            {
                RMIConnectorServer candidate;
                try
                {
                    candidate = it.next();
                    if(!candidate.getAddress().equals(serverURL))
                    {
                        continue;
                    }
                }
                catch(Exception e)
                {
                    throw e;
                }
                server = candidate;
                break;
            }

            try
            {
                if(server != null)
                {
                    server.stop();
                }
            }
            catch(Exception e)
            {
                throw e;
            }
        }
        catch(Exception ex)
        {
            // Any failure in unregistering, building the URL, searching or stopping is logged as a
            // warning and not propagated, so shutdown still releases the event queue and clears
            // launcher.
            log.warn(this, strings[7], ex);
        }
    }

    protected void releaseEventQueue()
    {
        // Invokes, with no arguments, the method named by strings[11] on the system event queue.
        eventQueueAccessor.invoke0(Toolkit.getDefaultToolkit().getSystemEventQueue());
    }

    /**
     * @return the launcher, or <code>null</code> if none is running.
     */
    public Application getLauncher()
    {
        return launcher;
    }

    static {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decodedStrings = new String[encoded.length];

        // decode the string table with a five-step XOR key
        for(int idx = 0; idx < encoded.length; idx++)
        {
            char[] chars = encoded[idx].toCharArray();
            for(int pos = 0; pos < chars.length; pos++)
            {
                int key;
                // Positions 0, 5 and 10 use the first key, positions 1, 6 and 11 the second, and
                // so on; the cycle restarts at position 0 of each entry.
                switch(pos % 5)
                {
                    case 0:
                        key = 85;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 11;
                        break;
                    case 3:
                        key = 87;
                        break;
                    default:
                        key = 24;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interned so that equal entries share one String instance.
            decodedStrings[idx] = new String(chars).intern();
        }

        // Must come before the accessor constructions below, which index into this table.
        strings = decodedStrings;
        log = Logger.getLogger(SwingExplorerLauncher.class);
        explorerAccessor = new FieldAccessor< PnlSwingExplorer >(FrmSwingExplorer.class,
                    strings[8]);
        tabbedPaneAccessor = new FieldAccessor< JTabbedPane >(PnlSwingExplorer.class,
                    strings[12]);

        ideSupportAccessor = new FieldAccessor< Boolean >(IDESupport.class,
                    strings[9]);

        serverSetAccessor = new FieldAccessor< Set< RMIConnectorServer > >(RMIConnectorServer.class,
                    strings[10]);

        eventQueueAccessor = new MethodCall.Call0< EventQueue, Void >(EventQueue.class,
                    strings[11],
                    null);

        actionAccessor = new FieldAccessor< Action >(PnlSwingExplorer.class,
                    strings[13]);
    }
}
