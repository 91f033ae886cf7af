package de.gardarix.cezanne.jvm;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicDirectoryModel;

/**
*
* Cezanne alternative to the JVM's own hierarchy of file
* chooser UI implementations.
*
*/
@CodeGroup("cezanne-util")
public interface FileChooserUi {

    /**
     * @return The accessory component of the file chooser.
     */
    public JComponent getAccessory();

    /**
     * @return The content panel of the file chooser.
     */
    public JComponent getContentPanel();

    /**
     * Re-scan the current directory.
     */
    public void rescanDirectory();

    /**
     * Update the current directory.
     */
    public void updateDirectory();

    /**
     * Set the active directory instance on the file chooser.
     *
     * @param directory
     *            A <code>File</code> instance.
     */
    public void setDirectory(File directory);

    /**
     * @return The button panel.
     */
    public JPanel getButtonPanel();

    /**
     * Get an <code>Action[]</code> for ApproveCancel buttons.
     *
     * @return An action array as <code>Action[]</code>.
     */
    public Action[] getActions();

    /**
     * @return The top panel which displays controls for managing.
     */
    public JPanel getTopPanel();

    /**
     * Select a file on the UI.
     *
     * @param fileChooser
     *            A <code>JFileChooser</code> instance.
     * @param file
     *            A <code>File</code> instance.
     * @see javax.swing.JFileChooser
     */
    public void selectFile(JFileChooser fileChooser, File file);

    /**
     * Remove the current file selection in the file chooser's user interface.
     */
    public void clearSelection();

    /**
     * Install this UI into the file chooser.
     *
     * @param fileChooserToInstallTo
     *            A reference to {@link JFileChooser} which this UI will be installed into
     */
    public void installFileChooser(JFileChooser fileChooserToInstallTo);

    /**
     * Uninstall this UI from the {@link JFileChooser}.
     *
     * @param fileChooser
     *            A <code>JFileChooser</code> instance.
     */
    public void uninstallFileChooser(JFileChooser fileChooser);

    /**
     * Set whether the JFileChooser component allows selection of directories,
     * files or both.
     *
     * @param enabled
     *            A <code>boolean</code> value, indicating whether directory
     *            selection shall be enabled.
     */
    public void setDirectorySelectionEnabled(boolean enabled);

    /**
     * Registers <code>listener</code> with this UI instance.
     *
     * @param listener
     *            A <code>PropertyChangeListener</code> instance.
     */
    public void addPropertyListener(PropertyChangeListener listener);

    /**
     * Unregisters <code>listener</code> with this UI instance.
     *
     * @param listener
     *            A <code>PropertyChangeListener</code> instance.
     */
    public void removePropertyListener(PropertyChangeListener listener);

    /**
     * @return A <code>boolean</code> value, indicating whether the user can
     *          navigate one directory upwards.
     */
    public boolean canGoUp();

    /**
     * @return The action used for approving a selection.
     */
    public Action getApproveAction();

    /**
     * @return The action used for canceling the chooser's dialog.
     */
    public Action getCancelAction();


    /**
     * @return The default action used for changing to the parent directory.
     */
    public Action getChangeToParentAction();

    /**
     * @return The selection mode.
     */
    public int getSelectionMode();

    /**
     * @return An array of <code>File</code> instances.
     */
    public File[] getSelectedFiles();

    /**
     * @return whether the tool bar shows the action that goes to the home directory.
     */
    public boolean isHomeActionVisible();

    /**
     * @return The action that creates a new folder.
     */
    public Action getNewFolderAction();

    /**
     * @return The action that shows the files as a list.
     */
    public Action getListViewAction();

    /**
     * @return The action that shows the files with their details.
     */
    public Action getDetailsViewAction();

    /**
     * @return 0 while the files are shown as a list, 1 while they are shown with their details.
     */
    public int getViewType();

    /**
     * @return The roots of the file system, as the directory selector lists them.
     */
    public File[] getRoots();

    /**
     * @return The pane that shows the files.
     */
    public JComponent getFilePane();

    /**
     * @return The panel that shows the files with their details.
     */
    public JPanel getDetailsPanel();

    /**
     * Sets the switch of the file pane's style.
     *
     * @param flag
     *            the value of the style
     */
    public void setStyleFlag(boolean flag);

    /**
     * A JVM-independent context delegate for Cezanne.
     *
     */
    public static interface FileChooserContext {

        /**
         * @return The current file chooser.
         */
        public JFileChooser getFileChooser();

        /**
         * @return The current file chooser's directory model.
         */
        public BasicDirectoryModel getModel();

        /**
         * @return The panel containing the list UI's on the file chooser.
         */
        public JPanel getListPanel();

        /**
         * @return The panel containing the bottom components on the file chooser.
         */
        public JPanel getBottomPanel();

        /**
         * @return A <code>boolean</code> value, indicating whether the current
         *          directory is selected in the file chooser.
         */
        public boolean isDirectorySelected();

        /**
         * @return The directory currently selected in the file chooser.
         */
        public File getDirectory();

        /**
         * @return The approveSelectionAction
         */
        public Action getApproveSelectionAction();

        /**
         * @return The changeToParentDirectoryAction
         */
        public Action getChangeToParentDirectoryAction();

        /**
         * @return The newFolderAction
         */
        public Action getNewFolderAction();

        /**
         * Handles creation of double click listener
         *
         * @param list
         *            The <code>JList</code> to listen on.
         * @return A <code>MouseListener</code> instance.
         */
        public MouseListener createDoubleClickListener2(JList list);

        /**
         * @return The list selection listener.
         */
        public ListSelectionListener getSelectionListener();

        /**
         * Gets whether file name is in edit mode.
         *
         * @return A <code>boolean</code> value, indicating whether the file
         *          name is in edit mode.
         */
        public boolean isFileNameEditing();
    }
}
