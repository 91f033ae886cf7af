package de.gardarix.cezanne.swing.tree;

import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Ein BorderedTreeCellEditor ist eine Implementation eines DefaultTreeCellEditor, welche die
 * Editierkomponente mit der Selektionsfarbe umrandet.
 * 
 */
@CodeGroup("cezanne-core")
public class BorderedTreeCellEditor extends DefaultTreeCellEditor {
    /**
     * Gibt an, ob die Editierkomponente selektiert ist und Icon und Rahmen gezeichnet werden.
     */
    protected boolean selected;
    /**
     * Globaler Schalter, der zwischen den Layout- und Renderpfaden umschaltet.
     */
    public static boolean toggle;

    /**
     * Erzeugt ein neues BorderedTreeCellEditor mit dem angegebenen Tree und Renderer.
     * 
     * @param tree
     *            Der Tree, für den dieser Editor verwendet wird.
     * @param renderer
     *            Der Renderer, von dem zum Erstellen der Editierkomponente auf die vom Renderer
     *            enthaltene Komponente zugegriffen wird.
     */
    public BorderedTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer) {
        super(tree, renderer);
    }

    /**
     * Setzt den Tree zurück, sodass der Editor nachher mit einem anderen Tree verwendet werden kann.
     */
    public void clearTree() {
        // Setzt den Tree zurück
        setTree(null);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.DefaultTreeCellEditor#createContainer()
     */
    @Override
    protected Container createContainer() {
        return new EditorLayoutContainer();
    }

    /**
     * Gibt den Offset der Editierkomponente zurück.
     * 
     * @return Der Offset.
     */
    protected int getOffset() {
        return offset;
    }

    /**
     * Gibt die Editierkomponente zurück.
     * 
     * @return Die Editierkomponente.
     */
    protected Component getEditingComponent() {
        return editingComponent;
    }

    /**
     * Gibt den Tree zurück, auf dem der Editor aktiv ist.
     * 
     * @return der Tree.
     */
    protected JTree getEditorTree() {
        return tree;
    }

    /**
     * Gibt zurück, mit welchem Icon der Editor aktuell initialisiert ist.
     * 
     * @return Das aktuelle Icon.
     */
    protected Icon getEditingIcon() {
        return editingIcon;
    }

    /**
     * Setzt das aktuelle Icon für den Editor.
     * 
     * @param icon
     *            das neue Icon.
     */
    protected void setEditingIcon(Icon icon) {
        editingIcon = icon;
    }

    /**
     * Auskunft über die aktuelle Selektion.
     * 
     * @return <code>true</code>, wenn die Editierkomponente aktuell selektiert ist, sonst
     *         <code>false</code>.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Setzt, ob die Editierkomponente selektiert ist.
     * 
     * @param s
     *            <code>true</code>, wenn die Editierkomponente selektiert ist, sonst
     *            <code>false</code>.
     */
    public void setSelected(boolean s) {
        selected = s;
    }

    /**
     * Berechnet das linke Inset für den Editierbereich anhand der Orientierung.
     * 
     * @return Der linke Inset für die Orientierung.
     */
    protected int getLeftInset() {
        if (renderer == null) {
            return 0;
        }
        Insets i = renderer.getInsets();

        return Util.isLeftToRight(tree) ? i.left : i.right;
    }

    /**
     * Ein Container für den BorderedTreeCellEditor.
     * 
     */
    protected class EditorLayoutContainer extends DefaultTreeCellEditor.EditorContainer {

        private static final long serialVersionUID = 1L;

        /**
         * Erzeugt ein neues Objekt einer <code>EditorLayoutContainer</code>.
         */
        protected EditorLayoutContainer() {
            super();
        }

        /*
         * (non-Javadoc)
         * @see java.awt.Container#doLayout()
         */
        @Override
        public void doLayout() {
            BorderedTreeCellEditor editor = BorderedTreeCellEditor.this;
            Component editingComp = editor.getEditingComponent();

            if (editingComp != null) {
                Dimension size = getSize();
                int offset = editor.getOffset();

                if (editor.getEditorTree().getComponentOrientation().isLeftToRight()) {
                    editingComp.setBounds(offset, 0, size.width - offset, size.height);
                    if (BorderedTreeCellEditor.toggle) {
                        editingComp.setBounds(0, 0, size.width - offset, size.height);
                    }
                } else {
                    editingComp.setBounds(0, 0, size.width - offset, size.height);
                }
            }
        }

        /*
         * (non-Javadoc)
         * @see java.awt.Container#paint(java.awt.Graphics)
         */
        @Override
        public void paint(Graphics g) {
            BorderedTreeCellEditor editor = BorderedTreeCellEditor.this;
            if (!editor.isSelected()) {
                return;
            }

            Dimension size = getSize();
            int leftInset = getLeftInset();

            Icon icon = editor.getEditingIcon();
            if (icon != null) {
                boolean isLeftToRight = editor.getEditorTree().getComponentOrientation()
                        .isLeftToRight();
                int xpos = isLeftToRight ? leftInset : size.width - icon.getIconWidth() - leftInset;
                icon.paintIcon(this, g, xpos, Math.max(0, (size.height - icon.getIconHeight()) / 2));
            }
            Color c = editor.getBorderSelectionColor();

            if (c != null) {
                g.setColor(c);
                g.drawRect(leftInset, 0, (size.width - 1) - leftInset, size.height-1);
            }

            editor.setEditingIcon(null);
            Color bsc = editor.getBorderSelectionColor();
            editor.setBorderSelectionColor(null);
            super.paint(g);
            if (icon != null) {
                editor.setEditingIcon(icon);
            }
            if (bsc != null) {
                editor.setBorderSelectionColor(bsc);
            }
        }
    }
}
