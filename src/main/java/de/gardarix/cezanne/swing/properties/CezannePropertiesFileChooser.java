/*
 * Declares the style properties of file choosers. The ten icon properties are built through one
 * helper, which takes each default from the Swing UIManager under a FileView or FileChooser key.
 * The pane size has no default, and the style flag defaults to true.
 */
package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The style properties of file choosers. Icons default to those of the Swing look and feel underneath.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public interface CezannePropertiesFileChooser {

	CezanneProperty<Icon> DIRECTORY_ICON = icon("directoryIcon", "FileView.directoryIcon");
	CezanneProperty<Icon> FILE_ICON = icon("fileIcon", "FileView.fileIcon");
	CezanneProperty<Icon> COMPUTER_ICON = icon("computerIcon", "FileView.computerIcon");
	CezanneProperty<Icon> HARD_DRIVE_ICON = icon("hardDriveIcon", "FileView.hardDriveIcon");
	CezanneProperty<Icon> FLOPPY_DRIVE_ICON = icon("floppyDriveIcon", "FileView.floppyDriveIcon");
	/**
	 * From here on the Swing keys use the FileChooser prefix instead of FileView.
	 */
	CezanneProperty<Icon> NEW_FOLDER_ICON = icon("newFolderIcon", "FileChooser.newFolderIcon");
	CezanneProperty<Icon> UP_FOLDER_ICON = icon("upFolderIcon", "FileChooser.upFolderIcon");
	CezanneProperty<Icon> HOME_FOLDER_ICON = icon("homeFolderIcon", "FileChooser.homeFolderIcon");
	CezanneProperty<Icon> DETAILS_VIEW_ICON = icon("detailsViewIcon", "FileChooser.detailsViewIcon");
	CezanneProperty<Icon> LIST_VIEW_ICON = icon("listViewIcon", "FileChooser.listViewIcon");

	/** The preferred size of the file pane, or none. */
	CezanneProperty<Dimension> FILE_PANE_SIZE = new CezanneProperty<Dimension>("filePaneSize", Dimension.class);

	CezanneProperty<Boolean> FILE_PANE_STYLE_FLAG = new CezanneProperty<Boolean>("filePaneStyleFlag", Boolean.class, Boolean.TRUE);

	private static CezanneProperty<Icon> icon(String name, String swingKey) {
		// UIManager.getIcon runs once, when this interface is initialised, so each default is the
		// icon of whichever look and feel is installed at that moment, or null if that key holds
		// no icon then.
		return new CezanneProperty<Icon>(name, Icon.class, UIManager.getIcon(swingKey));
	}
}
