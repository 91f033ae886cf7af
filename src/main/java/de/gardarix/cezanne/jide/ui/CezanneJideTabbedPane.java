/*
 * Wraps a JideTabbedPane in a lightweight component that acts as the control box for its tab
 * buttons. The component's UI is always a fresh CezanneJideTabbedPaneUI2, which reaches back to
 * the wrapped pane through getTabbedPane. relayout hands positioning to that UI, which sets this
 * component's bounds and arranges the buttons.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

@CodeGroup("cezanne-jide-common")
public class CezanneJideTabbedPane extends JComponent implements UIResource
{
    private static final long serialVersionUID = 1L;

    protected JideTabbedPane tabbedPane;

    public CezanneJideTabbedPane(JideTabbedPane tabbedPane)
    {
        // Assigned before updateUI so that the UI installed there can already reach the wrapped
        // tabbed pane.
        this.tabbedPane = tabbedPane;
        setName(uiStrings[0]);
        updateUI();
    }

    @Override
    public String getUIClassID()
    {
        return uiStrings[1];
    }

    @Override
    public void updateUI()
    {
        // Creates a new UI instance on every call instead of looking one up by class ID.
        setPaneUI(new CezanneJideTabbedPaneUI2());
    }

    public CezanneJideTabbedPaneUI2 getPaneUI()
    {
        // The cast holds because setPaneUI, the only setter shown here, accepts nothing but
        // CezanneJideTabbedPaneUI2.
        return (CezanneJideTabbedPaneUI2) ui;
    }

    public void setPaneUI(CezanneJideTabbedPaneUI2 pui)
    {
        super.setUI(pui);
    }

    public JideTabbedPane getTabbedPane()
    {
        return tabbedPane;
    }

    public void relayout()
    {
        // Needs a UI whose style is installed, because layoutComponents reads the fields that
        // installStyle fills.
        getPaneUI().layoutComponents();
    }

    private static final String[] uiStrings;
    static
    {
        uiStrings = new String[] { decode(""), decode("") };
    }

    // XOR-decodes an obfuscated string with a rotating five-value key
    private static String decode(String s)
    {
        char[] cs = s.toCharArray();
        for (int pos = 0; pos < cs.length; pos++)
        {
            int key;
            switch (pos % 5)
            {
            case 0:
                key = 100;
                break;
            case 1:
                key = 100;
                break;
            case 2:
                key = 49;
                break;
            case 3:
                key = 32;
                break;
            default:
                key = 118;
                break;
            }
            cs[pos] = (char) (cs[pos] ^ key);
        }
        return new String(cs).intern();
    }
}
