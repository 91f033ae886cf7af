package de.gardarix.cezanne.swing.tree;

import de.gardarix.cezanne.CezanneCellComponent;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;

/**
 * Implementation des TreeCellEditor, die die Behandlung für die vom TreeCellEditor verwalteten
 * Editierkomponente handhabt.
 * 
 */
@CodeGroup("cezanne-core")
public class CezanneTreeCellEditor extends DefaultTreeCellEditor implements CezanneCellComponent {
    /**
     * Name der Editierkomponente.
     */
    private static final String componentName;

    static {
        String s = "";
        {
            java.lang.String str = decodeStr(s, 92, 3, 56, 124, 95);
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
     * Erzeugt ein neues Objekt einer
     * <code>CezanneTreeCellEditor</code>.
     * 
     * @param tree
     *            Der Tree, auf dem editiert wird.
     * @param renderer
     *            Der Renderer, von dem zum Erstellen der Editierkomponente auf die vom Renderer
     *            enthaltene Komponente zugegriffen wird.
     */
    public CezanneTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer) {
        super(tree, renderer);
        setBorderSelectionColor(null);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.DefaultTreeCellEditor#createTreeCellEditor()
     */
    @Override
    protected TreeCellEditor createTreeCellEditor() {
        final boolean toggled = BorderedTreeCellEditor.toggle;
        DefaultCellEditor innerEditor;

        JTextField tf = new EditorTextField();
        // Name der Editierkomponente wird gesetzt.
        tf.setName(componentName);
        innerEditor = new DefaultCellEditor(tf);
        // Anzahl der Klicks zum Editieren
        innerEditor.setClickCountToStart(1);

        if (toggled) {
            CezanneProperty.counter++;
        }
        return innerEditor;
    }

    /**
     * Setzt den Tree zurück, sodass der Editor nachher mit einem anderen Tree verwendet werden kann.
     */
    public void clearTree() {
        // Setzt den Tree zurück
        setTree(null);
    }

    /**
     * Eine Editierkomponente für den CezanneTreeCellEditor.
     * 
     */
    public static class EditorTextField extends JTextField implements CezanneCellComponent {
        private static final long serialVersionUID = 1L;
    }
}
