package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.jvm.FileChooserUi;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Dimension;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * The base of the Cezanne file chooser delegate: the file chooser of {@link CezanneFileChooserUI2},
 * whose file list shows its files through {@link #createListCellRenderer()}, and whose file pane its
 * subclass sizes and styles.
 */
@CodeGroup("cezanne-core")
public abstract class BaseFileChooserUI extends CezanneFileChooserUI2 {

	/** The size of the file pane where the style gives none. */
	protected static final Dimension defaultFilePaneSize = new Dimension(400, 240);

	/** The panel above the files. */
	protected JPanel topPanel;

	public BaseFileChooserUI(JFileChooser fileChooser) {
		super(fileChooser);
	}

	@Override
	public void installComponents(JFileChooser fc) {
		super.installComponents(fc);
		topPanel = getDelegate().getTopPanel();
		JList<?> fileList = Util.findChildOfType(getListPanel(), JList.class);
		if (fileList != null) {
			@SuppressWarnings("unchecked")
			ListCellRenderer<Object> renderer = createListCellRenderer();
			((JList<Object>) fileList).setCellRenderer(renderer);
		}
	}

	/**
	 * @return what holds the file pane
	 */
	public FileChooserUi getFilePaneSupport() {
		return getDelegate();
	}

	/**
	 * @return the renderer of the file list
	 */
	@SuppressWarnings("rawtypes")
	protected ListCellRenderer createListCellRenderer() {
		return new FileChooserListCellRenderer();
	}
}
