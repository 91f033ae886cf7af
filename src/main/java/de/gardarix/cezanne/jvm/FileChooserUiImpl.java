/*
 * Adapts the JDK's FilePane to the FileChooserUi contract. The class also serves as the pane's
 * FileChooserUIAccessor, so the pane calls back into the accessor methods at the end, which
 * forward to the FileChooserContext. installFileChooser must run first, because most methods use
 * the pane without a null check. Property changes of the pane are fired again from this object,
 * and chooser-wide answers such as roots, selection mode and selected files come from the
 * context's JFileChooser.
 */
package de.gardarix.cezanne.jvm;

import de.gardarix.cezanne.util.FieldAccessor;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicDirectoryModel;

import sun.swing.FilePane;

/**
 * The file chooser panes on the JDK's <code>FilePane</code> (list and details views), which reaches
 * the file chooser UI through the {@link FileChooserUi.FileChooserContext}.
 */
@CodeGroup("cezanne-jvm")
public class FileChooserUiImpl implements FileChooserUi, FilePane.FileChooserUIAccessor {

    /**
     * Reaches the FilePane field named listViewWindowsStyle by name; setStyleFlag writes it on the
     * installed pane.
     */
    protected static final FieldAccessor<Boolean> listViewWindowsStyle =
            new FieldAccessor<Boolean>(FilePane.class, "listViewWindowsStyle");

    protected final FileChooserContext context;
    /**
     * Fires with this UI as the event source to the listeners added through addPropertyListener.
     */
    protected final PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
    /**
     * Null until installFileChooser, and each install replaces it with a new pane.
     */
    protected FilePane filePane;

    public FileChooserUiImpl(FileChooserContext context) {
        this.context = context;
    }

    @Override
    public void installFileChooser(JFileChooser fileChooser) {
        // The pane gets this object as its accessor, so its queries about chooser, model, panels
        // and actions reach the context.
        filePane = new FilePane(this);
        // The pane's changes (such as its view type) reach the listeners with this UI as their source.
        filePane.addPropertyChangeListener(event -> propertySupport.firePropertyChange(
                event.getPropertyName(), event.getOldValue(), event.getNewValue()));
    }

    @Override
    public void uninstallFileChooser(JFileChooser fileChooser) {
        // The null check lets uninstall run even when install never did.
        if (filePane != null)
            filePane.uninstallUI();
    }

    @Override
    public JComponent getAccessory() {
        return filePane;
    }

    @Override
    public JComponent getContentPanel() {
        // The content panel and the accessory are the same pane.
        return filePane;
    }

    @Override
    public void rescanDirectory() {
        if (filePane != null)
            filePane.rescanCurrentDirectory();
    }

    @Override
    public void updateDirectory() {
        // Updating the directory is the same as a rescan, and both are skipped while no pane
        // exists.
        rescanDirectory();
    }

    @Override
    public void setDirectory(File directory) {
        // The directory argument is not used; the only effect is that the pane's selection is
        // cleared.
        clearSelection();
    }

    @Override
    public JPanel getButtonPanel() {
        // The pane's list view is handed out as the button panel.
        return filePane.createList();
    }

    @Override
    public JPanel getTopPanel() {
        // The top panel is the details view, which is taken from the pane on each call.
        return getDetailsPanel();
    }

    @Override
    public JPanel getDetailsPanel() {
        return filePane.createDetailsView();
    }

    @Override
    public JComponent getFilePane() {
        return filePane;
    }

    @Override
    public boolean isHomeActionVisible() {
        // The home action is shown in every case.
        return true;
    }

    @Override
    public Action getListViewAction() {
        // Uses the pane's own action for its list view type.
        return filePane.getViewTypeAction(FilePane.VIEWTYPE_LIST);
    }

    @Override
    public Action getDetailsViewAction() {
        return filePane.getViewTypeAction(FilePane.VIEWTYPE_DETAILS);
    }

    @Override
    public int getViewType() {
        return filePane.getViewType();
    }

    @Override
    public File[] getRoots() {
        // The roots are the files that the chooser's file system view offers for its combo box.
        return context.getFileChooser().getFileSystemView().getChooserComboBoxFiles();
    }

    /**
     * Sets the pane's Windows style of the list view (in place of the UI default
     * <code>FileChooser.listViewWindowsStyle</code>).
     */
    @Override
    public void setStyleFlag(boolean flag) {
        listViewWindowsStyle.setValue(filePane, flag);
    }

    @Override
    public Action[] getActions() {
        return filePane.getActions();
    }

    @Override
    public void selectFile(JFileChooser fileChooser, File file) {
        filePane.ensureFileIsVisible(fileChooser, file);
    }

    @Override
    public void clearSelection() {
        if (filePane != null)
            filePane.clearSelection();
    }

    @Override
    public void setDirectorySelectionEnabled(boolean enabled) {
        // true gives FILES_AND_DIRECTORIES and false gives FILES_ONLY; DIRECTORIES_ONLY is never
        // set here.
        context.getFileChooser().setFileSelectionMode(enabled
                ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.FILES_ONLY);
    }

    @Override
    public void addPropertyListener(PropertyChangeListener listener) {
        propertySupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyListener(PropertyChangeListener listener) {
        propertySupport.removePropertyChangeListener(listener);
    }

    @Override
    public boolean canGoUp() {
        File directory = context.getFileChooser().getCurrentDirectory();
        // false with no current directory or at a root, for example a drive with no parent
        // directory.
        return directory != null && context.getFileChooser().getFileSystemView().getParentDirectory(directory) != null;
    }

    @Override
    public Action getApproveAction() {
        return context.getApproveSelectionAction();
    }

    @Override
    public Action getCancelAction() {
        // Looked up in the pane's action map under ACTION_CANCEL, so it is null if the pane
        // registered none.
        return filePane.getActionMap().get(FilePane.ACTION_CANCEL);
    }

    @Override
    public Action getChangeToParentAction() {
        return context.getChangeToParentDirectoryAction();
    }

    @Override
    public int getSelectionMode() {
        return context.getFileChooser().getFileSelectionMode();
    }

    @Override
    public File[] getSelectedFiles() {
        return context.getFileChooser().getSelectedFiles();
    }

    // FilePane.FileChooserUIAccessor: the pane reaches the file chooser UI through the context.

    @Override
    public JFileChooser getFileChooser() {
        return context.getFileChooser();
    }

    @Override
    public BasicDirectoryModel getModel() {
        return context.getModel();
    }

    @Override
    public JPanel createList() {
        // The pane's request for its list panel is answered with the context's list panel.
        return context.getListPanel();
    }

    @Override
    public JPanel createDetailsView() {
        // The pane's details view is the context's bottom panel.
        return context.getBottomPanel();
    }

    @Override
    public boolean isDirectorySelected() {
        return context.isDirectorySelected();
    }

    @Override
    public File getDirectory() {
        return context.getDirectory();
    }

    @Override
    public Action getApproveSelectionAction() {
        return context.getApproveSelectionAction();
    }

    @Override
    public Action getChangeToParentDirectoryAction() {
        return context.getChangeToParentDirectoryAction();
    }

    @Override
    public Action getNewFolderAction() {
        return context.getNewFolderAction();
    }

    @Override
    public MouseListener createDoubleClickListener(JList<?> list) {
        // Each list the pane builds gets the double-click listener the context creates for it.
        return context.createDoubleClickListener2(list);
    }

    @Override
    public ListSelectionListener createListSelectionListener() {
        return context.getSelectionListener();
    }
}
