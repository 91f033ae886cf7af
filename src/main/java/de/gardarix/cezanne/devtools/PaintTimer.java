/*
 * RepaintBenchmark subclass that times one paint of a window's content. It reflectively calls a
 * JComponent method, named by a string constant, that takes four ints, passing the origin and the
 * full size. The target is the root pane of a JFrame or JDialog, or a component stored on that
 * root pane under a client-property key. A result of 0 marks a skipped or failed measurement.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Window;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

@CodeGroup("cezanne-devtools")
public class PaintTimer
    extends RepaintBenchmark
{

    private static final long   serialVersionUID = 1L;

    protected static final Logger logger;

    public PaintTimer()
    {
        enabled = false;
    }

    @Override
    protected String getLabel()
    {
        return strings[2];
    }

    @Override
    protected long timeRepaint(final Window frame)
    {
        // Only JFrame and JDialog windows are handled; any other window type returns 0.
        JComponent root = null;
        if (frame instanceof JFrame)
            root = ((JFrame)frame).getRootPane();
        else if (frame instanceof JDialog)
            root = ((JDialog)frame).getRootPane();
        if (root == null)
            return 0L;
        JComponent target = root;
        // a client property of the root pane may name the component to be timed instead
        final Object panelObject = target.getClientProperty(strings[1]);
        if (panelObject instanceof JComponent)
            target = (JComponent)panelObject;
        // Boxed Integers are unboxed by Method.invoke to match the four int parameters.
        final Object[] anObject = new Object[] {0, 0, target.getWidth(), target.getHeight()};
        final Method paintMethod;
        try
        {
            // getDeclaredMethod searches only JComponent's own declarations, including non-public
            // ones. setAccessible allows calling such a method.
            paintMethod = JComponent.class.getDeclaredMethod(strings[0], int.class, int.class, int.class, int.class);
            paintMethod.setAccessible(true);
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
            return 0L;
        }
        // The clock starts after the lookup, so only the invoke itself is timed.
        final long startTime = System.nanoTime();
        try
        {
            paintMethod.invoke(target, anObject);
        }
        catch (final Exception ex2)
        {
            ex2.printStackTrace();
            return 0L;
        }
        final long stopTime = System.nanoTime();
        return stopTime - startTime;
    }

    private static final String[] strings;
    static
    {
        // decode the XOR-masked string constants
        final String[] encoded = {"", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            final char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length)
            {
                switch (index % 5)
                {
                case 0: chars[index] ^= 42; break;
                case 1: chars[index] ^= 32; break;
                case 2: chars[index] ^= 30; break;
                case 3: chars[index] ^= 66; break;
                default: chars[index] ^= 104;
                }
                index++;
            }
            strings[n] = new String(chars).intern();
        }
        logger = Logger.getLogger(PaintTimer.class);
    }
}
