package de.gardarix.cezanne.swing.tree;

import de.gardarix.cezanne.CezanneSerializable;
import de.gardarix.cezanne.swing.CezanneTreeUI;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;

/**
 * Service, über den die Render- und Editierkomponenten einer Tree-Komponente angepasst werden
 * können. Die Standardimplementation verändert nichts.
 * 
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneTreeService implements CezanneSerializable {
    private static final long serialVersionUID = 1L;

    /**
     * Passt die Renderkomponente an.
     * 
     * @param ui
     *            Die UI-Klasse der Tree.
     * @param returnValue
     *            Die aktuelle Renderkomponente.
     * @param row
     *            Die aktuelle Zeile, in der die Renderkomponente gezeichnet werden soll.
     */
    @PrivateAPI
    public void styleRenderComponent(CezanneTreeUI ui, Component returnValue, int row) {
    }

    /**
     * Passt die Editorkomponente an.
     * 
     * @param ui
     *            Die UI-Klasse der Tree.
     * @param returnValue
     *            Die aktuelle Editorkomponente.
     */
    @PrivateAPI
    public void styleEditComponent(CezanneTreeUI ui, Component returnValue) {
    }
}
