package de.gardarix.cezanne.swing.tree;

import de.gardarix.cezanne.CezanneCellComponent;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.plaf.UIResource;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Implementation eines DefaultTreeCellRenderer, welche den Cezanne-Zustand der
 * Renderkomponente für die aktuelle Zelle setzt.
 * 
 */
@CodeGroup("cezanne-core")
public class CezanneTreeCellRenderer extends DefaultTreeCellRenderer implements UIResource,
        CezanneCellComponent {
    private static final long serialVersionUID = 1L;

    /**
     * Flache Darstellung aktivieren
     */
    protected boolean plain;

    /**
     * Name der RendererKomponente.
     */
    private static final String componentName;

    static {
        String s = "";
        {
            java.lang.String str = decodeStr(s, 35, 40, 98, 48, 96);
            componentName = str.intern();
        }
    }

    /**
     * Entschlüsselt eine verschleierte Zeichenkette mit dem gegebenen Schlüssel.
     */
    private static String decodeStr(String s, int... key) {
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
            index++;
        }
        return new String(chars);
    }

    /**
     * Konstruktor
     * 
     * @param plain
     *            Gibt an, ob die Zelle flach dargestellt werden soll.
     */
    public CezanneTreeCellRenderer(boolean plain) {
        this.plain = plain;
        setName(componentName);
    }

    /**
     * Diese Methode versieht den DefaultTreeCellRenderer mit dem neuen Selektionsstatus und ruft
     * die Supermethode zum Erzeugen der Zellenrenderer Komponente auf.
     * 
     * @param tree
     *            the <code>JTree</code>
     * @param value
     *            the value of the node
     * @param sel
     *            true if the node is selected
     * @param expanded
     *            true if the node is expanded
     * @param leaf
     *            true if the node is a leaf
     * @param row
     *            an integer specifying the node's display row, where 0 is the first row in the
     *            display
     * @param hasFocus
     *            true if the node has the focus
     * @return the component which is used to render the tree cell
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        final boolean tgl = BorderedTreeCellEditor.toggle;
        if (plain || (!sel && !hasFocus)) {
            CezanneState.clearComponent(this);
        } else {
            CezanneState.setComponentState(this, sel, hasFocus, tree.isEnabled());
            if (tgl) {
                CezanneState.clearComponent(this);
            }
        }

        Component returnValue = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
                row, hasFocus);

        if (CezanneProperty.counter != 0) {
            BorderedTreeCellEditor.toggle = !tgl;
        }
        return returnValue;

    }
}
