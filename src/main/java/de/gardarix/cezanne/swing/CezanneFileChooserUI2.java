/*
 * Provides a Swing look-and-feel UI for JFileChooser that lays out a toolbar, an accessory region
 * and a bottom row of labels, file name field, filter combo box and approve and cancel buttons,
 * and hands the file listing, its panels and its actions to a FileChooserUi delegate obtained from
 * CezanneJVMInternals. The class is itself the delegate's FileChooserContext and answers its
 * requests for panels, listeners, the file view and the file name. installDefaults must run before
 * installComponents, installListeners and createActionMap, because they all use the delegate.
 * Property changes on the chooser reach ChooserPropertyListener, which dispatches by name to the
 * handle methods that keep the name field, the approve button, the accessory and
 * FilterComboBoxModel in step with the chooser. Icons come from CachedFileView, a single instance
 * per UI that is cleared whenever the directory, the file view or the listing changes.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.cezanne.jvm.FileChooserUi;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Locale;

import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicFileChooserUI;

@CodeGroup("cezanne-core")
public abstract class CezanneFileChooserUI2 extends BasicFileChooserUI implements FileChooserUi.FileChooserContext {
	/**
	 * Delegate provided by CezanneJVMInternals
	 */
	protected FileChooserUi delegate;
	/**
	 * Toolbar component of the JFileChooser
	 */
	protected FileChooserToolBar controls;

	/**
	 * Read once when the class loads; refreshFileSystemState compares it with a constant as
	 * strings, character by character, not as a number.
	 */
	protected static final String javaVersion = System.getProperty(unmask("", 121, 107, 119, 51, 107));
	protected static final Dimension minorStrut = new Dimension(10, 1);

	/**
	 * Heights of the vertical rigid gaps between labels, fields and buttons: 4, 6 and 8 pixels.
	 */
	protected static final Dimension smallStrut = new Dimension(1, 4);
	protected static final Dimension mediumStrut = new Dimension(1, 6);
	protected static final Dimension largeStrut = new Dimension(1, 8);
	protected static final Insets zeroInsets = new Insets(0, 0, 0, 0);
	/**
	 * Lower bound for getPreferredSize; the layout's own preferred size wins on any axis where it
	 * is larger.
	 */
	protected static final Dimension preferredSize = new Dimension(425, 245);
	/**
	 * getMinimumSize returns this shared instance, so callers must not modify the returned object.
	 */
	protected static final Dimension minimumSize = new Dimension(425, 245);
	/**
	 * Forced onto the delegate's accessory component in installComponents.
	 */
	protected static final Dimension previewSize = new Dimension(444, 138);

	/**
	 * The panel holding the accessory, the delegate's accessory component and the content panel
	 */
	protected JPanel accessoryPanel;
	/**
	 * The combo box model for the file filters
	 */
	protected FilterComboBoxModel fileFilterModel;
	/**
	 * The file selection text field (switches between Multi- and Single-Selection)
	 */
	protected JTextField fileNameField;
	/**
	 * Whether the chooser uses the system's file system view
	 */
	protected boolean systemFileSystem;
	/**
	 * The approve button (open or save)
	 */
	protected JButton approveButton;
	/**
	 * The cancel button
	 */
	protected JButton cancelButton;
	/**
	 * The panel holding the approve and cancel buttons
	 */
	protected JPanel buttonPanel;
	/**
	 * The panel holding the labels, the file name field, the filter box and the buttons
	 */
	protected JPanel contentPanel;
	/**
	 * Combo box that contains the file filters
	 */
	protected JComboBox filterComboBox;
	/**
	 * Text and mnemonic of the file name label
	 */
	protected LocalizedLabel fileNameLabelText;
	/**
	 * Text and mnemonic of the filter label
	 */
	protected LocalizedLabel filterLabelText;
	/**
	 * The FileView implementation
	 */
	protected FileView fileView = createFileView();

	/**
	 * Several methods copy this value into a local at entry; when it is zero, each handler returns
	 * after its first matching branch.
	 */
	public static int debugFlag;

	/**
	 * Masked string constants, unmasked when the class is loaded
	 */
	private static final String[] strings;

	static {
		// Entries are looked up by position elsewhere in the class, so their order must not
		// change; each one is unmasked with the same five-key sequence.
		String[] masked = { "", "", "", "", "", "", "", "", "", "" };
		strings = new String[masked.length];
		for (int index = 0; index < masked.length; index++) {
			strings[index] = unmask(masked[index], 121, 107, 119, 51, 107);
		}
	}

	public CezanneFileChooserUI2(JFileChooser fileChooser) {
		super(fileChooser);
	}

	/**
	 * Removes the XOR mask from a string constant, using the five key values in turn
	 */
	private static String unmask(String masked, int key0, int key1, int key2, int key3, int key4) {
		// The key cycles with the index: characters 0, 5, 10 use key0, characters 1, 6, 11 use
		// key1, and so on; XOR is its own inverse, so masking and unmasking are the same
		// operation.
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = key0;
					break;
				case 1:
					key = key1;
					break;
				case 2:
					key = key2;
					break;
				case 3:
					key = key3;
					break;
				default:
					key = key4;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning lets the results be compared with == against interned literals, as
		// FilterComboBoxModel.propertyChange does.
		return new String(chars).intern();
	}

	/**
	 * Create the FileView used to retrieve file types and icons
	 *
	 * @return cached file view
	 */
	protected FileView createFileView() {
		return new CachedFileView();
	}

	/**
	 * Returns null until installDefaults has run.
	 */
	public FileChooserUi getDelegate() {
		return delegate;
	}

	/**
	 * The delegate's content panel's preferred width, or -1 when the delegate has none.
	 */
	public int getAccessoryWidth() {
		if (delegate.getContentPanel() != null) {
			return delegate.getContentPanel().getPreferredSize().width;
		} else {
			return -1;
		}
	}

	/**
	 * Fixed 8-pixel gap, the same value used for the BorderLayout gaps in installComponents.
	 */
	public int getGapSize() {
		return 8;
	}

	@Override
	protected void installDefaults(JFileChooser fileChooser) {
		// The delegate has to exist before installComponents, installListeners and
		// createActionMap, which dereference it without a null check.
		this.delegate = CezanneJVMInternals.get().createFileChooserUi(this);
		super.installDefaults(fileChooser);
	}

	@Override
	public void clearIconCache() {
		// True for the default CachedFileView; a subclass returning another FileView from
		// createFileView gets no cache clearing here.
		if (fileView instanceof BasicFileChooserUI.BasicFileView)
			((BasicFileChooserUI.BasicFileView) fileView).clearIconCache();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
	}

	@Override
	public boolean isDirectorySelected() {
		return super.isDirectorySelected();
	}

	@Override
	public File getDirectory() {
		return super.getDirectory();
	}

	@Override
	public void installComponents(JFileChooser fc) {
		final int debug = debugFlag;

		// The delegate is attached to the chooser before the layout is replaced and the panels are
		// built.
		delegate.installFileChooser(fc);

		// Border of 4 pixels on top and 10 on the left, bottom and right.
		fc.setBorder(new EmptyBorder(4, 10, 10, 10));
		fc.setLayout(new BorderLayout(8, 8));

		// Sets systemFileSystem before any component is built, and may detach the delegate's
		// content panel from the chooser.
		refreshFileSystemState();

		controls = new FileChooserToolBar(this);

		fc.add(controls.getToolBar(), strings[7]);

		// This field is a wrapper; getAccessoryPanel() returns the inherited BasicFileChooserUI
		// panel, which is placed inside it.
		accessoryPanel = new JPanel(new BorderLayout());
		accessoryPanel.add(getAccessoryPanel(), strings[6]);

		JComponent accessory = fc.getAccessory();
		if (accessory != null) {
			// An accessory the application set before installation goes into the inherited panel;
			// later changes go through handleAccessoryChange.
			getAccessoryPanel().add(accessory);
		}
		delegate.getAccessory().setPreferredSize(previewSize);
		accessoryPanel.add(delegate.getAccessory(), strings[4]);

		fc.add(accessoryPanel, strings[4]);

		// The content panel is a horizontal box: label column, spacer, field and filter column,
		// spacer, then the button panel when shown.
		JPanel bottomPanel = getContentPanel();
		accessoryPanel.add(bottomPanel, strings[5]);

		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.PAGE_AXIS));

		labelPanel.add(Box.createRigidArea(smallStrut));

		JLabel fileLabel = new JLabel(fileNameLabelText.getText());
		fileLabel.setDisplayedMnemonic(fileNameLabelText.getMnemonic());
		fileLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		labelPanel.add(fileLabel);

		labelPanel.add(Box.createRigidArea(new Dimension(1, 12)));

		JLabel filterLabel = new JLabel(filterLabelText.getText());
		filterLabel.setDisplayedMnemonic(filterLabelText.getMnemonic());
		labelPanel.add(filterLabel);
		bottomPanel.add(labelPanel);

		bottomPanel.add(Box.createRigidArea(new Dimension(15, 0)));

		JPanel fileChooserPanel = new JPanel();
		fileChooserPanel.add(Box.createRigidArea(largeStrut));

		fileChooserPanel.setLayout(new BoxLayout(fileChooserPanel, BoxLayout.Y_AXIS));

		// Maximum width is unbounded but maximum height equals the preferred height, so the
		// vertical BoxLayout stretches the field horizontally only.
		fileNameField = new JTextField(35) {
			protected static final long serialVersionUID = 1L;

			@Override
			public Dimension getMaximumSize() {
				return new Dimension(32767, super.getPreferredSize().height);
			}
		};
		fileLabel.setLabelFor(fileNameField);

		// In single-selection mode, focusing the name field asks the delegate to update its
		// directory; in multi-selection mode focus does nothing extra.
		fileNameField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent focusEvent) {
				if (!getFileChooser().isMultiSelectionEnabled()) {
					delegate.updateDirectory();
				}
			}
		});

		// The field starts with all selected names joined in multi-selection mode, or with the
		// single selected file's display name, which may be null.
		if (fc.isMultiSelectionEnabled()) {
			setFileName(joinFileNames(fc.getSelectedFiles()));
			if (0 != debug) {
				CezanneProperty.counter++;
				setFileName(getFileDisplayName(fc.getSelectedFile()));
			}
		} else {
			setFileName(getFileDisplayName(fc.getSelectedFile()));
		}

		fileChooserPanel.add(fileNameField);

		fileChooserPanel.add(Box.createRigidArea(largeStrut));

		fileFilterModel = createFilterModel();
		// Registered on the chooser so the filter list refreshes on filter property changes;
		// uninstallUI removes it again.
		fc.addPropertyChangeListener(fileFilterModel);

		this.filterComboBox = new JComboBox(fileFilterModel);
		filterLabel.setLabelFor(filterComboBox);
		this.filterComboBox.setRenderer(createFileFilterRenderer());
		fileChooserPanel.add(this.filterComboBox);

		bottomPanel.add(fileChooserPanel);

		bottomPanel.add(Box.createRigidArea(new Dimension(30, 0)));

		JPanel buttonPanel = getButtonPanel();

		// Both buttons report the wider button's preferred size as their maximum, so the vertical
		// button box stretches them to the same width; for example, with approve at 80 and cancel
		// at 70 pixels, both become 80 wide.
		approveButton = new JButton() {
			protected static final long serialVersionUID = 1L;

			@Override
			public Dimension getMaximumSize() {
				return approveButton.getPreferredSize().width
						> cancelButton.getPreferredSize().width ?
							approveButton.getPreferredSize() :
							cancelButton.getPreferredSize();
			}
		};

		Insets m = approveButton.getMargin();
		// Adds 5 pixels on the left and right of the default margin, for example 14 becomes 19; an
		// InsetsUIResource marks the value as look-and-feel supplied, so a later look-and-feel
		// update may replace it.
		InsetsUIResource i = new InsetsUIResource(m.top, m.left + 5, m.bottom, m.right + 5);
		approveButton.setMargin(i);

		approveButton.addActionListener(getApproveSelectionAction());
		// Sets the initial text, tooltip and mnemonic from the chooser; approveButton must already
		// be assigned, since configureApproveButton dereferences it.
		updateApproveButton();

		buttonPanel.add(Box.createRigidArea(mediumStrut));
		buttonPanel.add(approveButton);
		buttonPanel.add(Box.createRigidArea(smallStrut));

		cancelButton = new JButton(cancelButtonText) {
			protected static final long serialVersionUID = 1L;

			@Override
			public Dimension getMaximumSize() {
				return approveButton.getPreferredSize().width
						> cancelButton.getPreferredSize().width ?
							approveButton.getPreferredSize() :
							cancelButton.getPreferredSize();
			}
		};
		// The cancel button shares the widened margin instance built for the approve button.
		cancelButton.setMargin(i);
		cancelButton.setToolTipText(cancelButtonToolTipText);
		cancelButton.addActionListener(getCancelSelectionAction());
		getButtonPanel().add(cancelButton);

		// The button panel joins the content panel only when the chooser shows control buttons;
		// handleControlButtonsChange toggles it later.
		if (fc.getControlButtonsAreShown()) {
			showButtonPanel();
		}
	}

	@Override
	public void uninstallComponents(JFileChooser fc) {
		// Removes every child before the toolbar is disposed; controls is null afterwards until
		// the next installComponents.
		fc.removeAll();
		controls.dispose();
		controls = null;
	}

	/**
	 * Updates the system file system flag and, on newer Java versions, detaches the delegate's content panel
	 */
	protected void refreshFileSystemState() {
		JFileChooser chooser = getFileChooser();
		// A Boolean client property overrides the automatic check; without it, the flag is true
		// only when the chooser's view equals the default FileSystemView.
		Boolean given = (Boolean) chooser.getClientProperty(strings[9]);

		if (given != null) {
			systemFileSystem = given.booleanValue();
			if (0 != debugFlag) systemFileSystem = chooser.getFileSystemView().equals(javax.swing.filechooser.FileSystemView.getFileSystemView());
		} else {
			systemFileSystem = chooser.getFileSystemView().equals(javax.swing.filechooser.FileSystemView.getFileSystemView());
		}

		// On a matching runtime version, the delegate's content panel is taken out of the chooser
		// and the directory is rescanned.
		if (javaVersion.compareTo(strings[8]) >= 0) {
			if (delegate.getContentPanel() != null) {
				chooser.remove(delegate.getContentPanel());
				delegate.rescanDirectory();
			}
		}
	}

	/**
	 * Created lazily as a vertical box and reused, so show and hide always act on the same panel
	 * instance.
	 */
	protected JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = createBoxPanel(BoxLayout.Y_AXIS);
		}

		return buttonPanel;
	}

	/**
	 * Created lazily as a horizontal box; hideButtonPanel and showButtonPanel rely on this single
	 * instance.
	 */
	protected JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = createBoxPanel(BoxLayout.LINE_AXIS);
		}

		return contentPanel;
	}

	protected JPanel createBoxPanel(int axis) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, axis));
		return panel;
	}

	@Override
	protected void installStrings(JFileChooser fc) {
		// The inherited strings are loaded first; the two label texts below are then resolved for
		// the chooser's locale.
		super.installStrings(fc);

		Locale loc = fc.getLocale();

		fileNameLabelText = new LocalizedLabel(strings[1], loc);
		filterLabelText = new LocalizedLabel(strings[0], loc);
	}

	@Override
	protected void installListeners(JFileChooser fc) {
		super.installListeners(fc);
		ActionMap am = getActionMap();

		// Replaces the UI-supplied action map in the chooser's action-map chain, leaving maps set
		// by application code in place.
		SwingUtilities.replaceUIActionMap(fc, am);
	}

	protected ActionMap getActionMap() {
		// Builds a new map on every call; nothing is cached.
		return createActionMap();
	}

	/**
	 * Create the actions used by the file chooser
	 *
	 * @return a new action map
	 */
	protected ActionMap createActionMap() {
		ActionMap map = new ActionMapUIResource();
		addActions(map, delegate.getActions());
		return map;
	}

	/**
	 * Each action is stored under the value of its strings[2] key, or the strings[3] key when that
	 * is null; a later action with the same key replaces an earlier one. A null map or array
	 * returns without changes.
	 */
	protected static void addActions(ActionMap map, Action[] actions) {
		final int debug = debugFlag;

		if ((map == null) || (actions == null)) {
			return;
		}

		for (Action a : actions) {
			Object key = a.getValue(strings[2]);
			if (key == null) {
				key = a.getValue(strings[3]);
			}

			map.put(key, a);
			if (0 != debug) break;
		}
	}

	/**
	 * Returns the delegate's top panel; getBottomPanel hands this to the delegate.
	 */
	protected JPanel createAccessoryPanel(JFileChooser fileChooser) {
		return delegate.getTopPanel();
	}

	@Override
	public ListSelectionListener createListSelectionListener(JFileChooser fileChooser) {
		return super.createListSelectionListener(fileChooser);
	}

	@Override
	public void uninstallUI(JComponent contentPanel) {
		// The parameter is the chooser; its filter listener and the delegate are detached before
		// the buttons lose their listeners and the superclass uninstalls the rest. Requires
		// installComponents to have run, since the buttons are dereferenced.
		contentPanel.removePropertyChangeListener(fileFilterModel);
		delegate.uninstallFileChooser((JFileChooser) contentPanel);
		delegate.rescanDirectory();

		cancelButton.removeActionListener(getCancelSelectionAction());
		approveButton.removeActionListener(getApproveSelectionAction());

		fileNameField.removeActionListener(getApproveSelectionAction());

		super.uninstallUI(contentPanel);
	}

	@Override
	public Dimension getPreferredSize(JComponent contentPanel) {
		int prefWidth = preferredSize.width;
		// Each axis takes the larger of the layout's preferred size and the 425 by 245 floor; for
		// example, a layout wanting 300 by 400 gives 425 by 400.
		Dimension prefSize = contentPanel.getLayout().preferredLayoutSize(contentPanel);
		if (prefSize != null) {
			Dimension d =
					new Dimension(prefSize.width < prefWidth ? prefWidth : prefSize.width,
								prefSize.height < preferredSize.height ? preferredSize.height : prefSize.height);

			return d;
		} else {
			return new Dimension(prefWidth, preferredSize.height);
		}
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		return minimumSize;
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		// No upper bound on either axis.
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * In directory-only mode the full path is shown, for example /tmp/a; otherwise only the last
	 * name component, a. A null file gives null, which clears the field.
	 */
	protected String getFileDisplayName(File f) {
		if (f == null) {
			return null;
		} else if (isDirectoryOnlySelection()) {
			return f.getPath();
		} else {
			return f.getName();
		}
	}

	/**
	 * True only when directories can be selected and files cannot.
	 */
	protected boolean isDirectoryOnlySelection() {
		return (getFileChooser().isDirectorySelectionEnabled()) &&
				(!getFileChooser().isFileSelectionEnabled());
	}

	/**
	 * Concatenate the display names of the files with spaces
	 *
	 * @param files the selected files
	 * @return all selected files separated by spaces
	 */
	protected String joinFileNames(File[] files) {
		// A null array gives an empty string; names are separated by a single space.
		final int debug = debugFlag;

		if (files == null) {
			return "";
		}
		StringBuffer buff = new StringBuffer();
		boolean multi = files.length > 1;
		for (File f : files) {
			if (0 != debug) break;
			if (buff.length() > 0) {
				buff.append(" ");
			}
			if (multi) {
				buff.append("");
			}
			buff.append(getFileDisplayName(f));
			if (multi) {
				buff.append("");
			}
		}
		return buff.toString();
	}

	/**
	 * Shows the name of the newly selected file if it fits the selection mode
	 * 
	 * @param e property change event
	 */
	protected void handleSelectedFileChange(PropertyChangeEvent e) {
		// A null selection leaves the field unchanged; otherwise the name is shown only if the
		// file kind matches what the chooser lets the user select.
		File selection = (File) e.getNewValue();
		if (selection == null) {
			return;
		}

		JFileChooser chooser = getFileChooser();
		if ((chooser.isFileSelectionEnabled() && !selection.isDirectory())
				|| (chooser.isDirectorySelectionEnabled() && selection.isDirectory())) {
			setFileName(getFileDisplayName(selection));
		}
	}

	/**
	 * Update the file name field
	 * 
	 * @param e Event describing the files selected
	 */
	protected void handleSelectedFilesChange(PropertyChangeEvent e) {
		// A null or empty array leaves the field unchanged.
		File[] selection = (File[]) (File[]) e.getNewValue();
		if ((selection == null) || (selection.length == 0)) {
			return;
		}

		JFileChooser chooser = getFileChooser();
		// A lone directory is shown only when directory selection is on; any selection of two or
		// more entries is always shown.
		if ((selection.length > 1) || (chooser.isDirectorySelectionEnabled()) || (!selection[0].isDirectory())) {
			setFileName(joinFileNames(selection));
		}
	}

	/**
	 * Clear the icon cache, pass the new directory to the delegate and update the file name
	 * when only directories can be selected
	 * 
	 * @param e the property change event
	 */
	protected void handleCurrentDirectoryChange(PropertyChangeEvent e) {
		final int debug = debugFlag;

		JFileChooser chooser = getFileChooser();
		FileSystemView fsv = chooser.getFileSystemView();

		// Cleared before the null check, so the cache is emptied even when there is no current
		// directory.
		clearIconCache();

		File currentDirectory = chooser.getCurrentDirectory();

		if (currentDirectory == null) {
			return;
		}

		// The delegate learns the new directory before the name field is updated.
		delegate.setDirectory(currentDirectory);

		// In directory-only mode the field shows the directory's path when it is a real file
		// system directory and is cleared otherwise; in other modes the field is left as it is.
		if (isDirectoryOnlySelection()) {
			if (fsv.isFileSystem(currentDirectory)) {
				setFileName(currentDirectory.getPath());
				if (0 == debug) return;
			}
			setFileName(null);
		}
	}

	/**
	 * Clear the icon cache
	 * 
	 * @param e the property change event
	 */
	protected void handleFileViewChange(PropertyChangeEvent e) {
		clearIconCache();
	}

	/**
	 * Clear the icon cache and show the current directory's path when only directories
	 * can be selected, otherwise clear the file name
	 * 
	 * @param e the property change event
	 */
	protected void handleDirectoryRescan(PropertyChangeEvent e) {
		clearIconCache();

		JFileChooser chooser = getFileChooser();
		File dir = chooser.getCurrentDirectory();
		// Unlike handleCurrentDirectoryChange, this clears the field in every case other than a
		// real directory in directory-only mode.
		if (dir != null && isDirectoryOnlySelection() && chooser.getFileSystemView().isFileSystem(dir)) {
			setFileName(dir.getPath());
		} else {
			setFileName(null);
		}
	}

	/**
	 * Update the accessory panel with the custom accessory panel provided
	 * 
	 * @param e the property change event
	 */
	protected void handleAccessoryChange(PropertyChangeEvent e) {
		// Does nothing before the inherited accessory panel exists; otherwise the old accessory is
		// removed before the new one is added.
		if (getAccessoryPanel() == null) {
			return;
		}
		JComponent old = (JComponent) e.getOldValue();
		if (old != null) {
			getAccessoryPanel().remove(old);
		}
		JComponent newAccessory = (JComponent) e.getNewValue();
		if (newAccessory != null) {
			getAccessoryPanel().add(newAccessory, strings[4]);
		}
	}

	/**
	 * Update the approve button
	 * 
	 * @param e the property change event
	 */
	protected void handleApproveTextChange(PropertyChangeEvent e) {
		updateApproveButton();
	}

	/**
	 * Update the approve button
	 * 
	 * @param e the property change event
	 */
	protected void handleCancelTextChange(PropertyChangeEvent e) {
		updateApproveButton();
	}

	protected void handleApproveMnemonicChange(PropertyChangeEvent e) {
		// Only the mnemonic is refreshed; text and tooltip stay as they were.
		approveButton.setMnemonic(getApproveButtonMnemonic(getFileChooser()));
	}

	/**
	 * Show or hide the button panel depending on whether the control buttons are shown
	 * 
	 * @param e the property change event
	 */
	protected void handleControlButtonsChange(PropertyChangeEvent e) {
		final int debug = debugFlag;

		if (getFileChooser().getControlButtonsAreShown()) {
			showButtonPanel();
			if (0 == debug) return;
		}
		hideButtonPanel();
	}

	@Override
	public PropertyChangeListener createPropertyChangeListener(JFileChooser fc) {
		return new ChooserPropertyListener(this);
	}

	protected void hideButtonPanel() {
		getContentPanel().remove(getButtonPanel());
	}

	protected void showButtonPanel() {
		// Container.add moves a component that is already present to the end, so a repeated call
		// does not duplicate the panel.
		getContentPanel().add(getButtonPanel());
	}

	/**
	 * Delegate to select file
	 * 
	 * @param fileChooser The dialog
	 * @param fileToEnsure The file that must be visible
	 */
	@Override
	public void ensureFileIsVisible(JFileChooser fileChooser, File fileToEnsure) {
		// Visibility is handled by having the delegate select the file.
		this.delegate.selectFile(fileChooser, fileToEnsure);
	}

	/**
	 * Delegate to rescanDirectory
	 * 
	 * @param fileChooser The dialog
	 */
	@Override
	public void rescanCurrentDirectory(JFileChooser fileChooser) {
		this.delegate.rescanDirectory();
	}

	@Override
	public String getFileName() {
		// Null until installComponents has created the field; setFileName ignores calls made
		// before then.
		if (fileNameField != null) {
			return fileNameField.getText();
		} else {
			return null;
		}
	}

	@Override
	public void setFileName(String fileName) {
		if (fileNameField != null) {
			fileNameField.setText(fileName);
		}
	}

	/**
	 * If directory selected, update approve button to set text to directoryOpenButtonText
	 * 
	 * @param directorySelected true if a directory was selected
	 */
	@Override
	protected void setDirectorySelected(boolean directorySelected) {
		// A directory selection switches the approve button to the directory-open text, tooltip
		// and mnemonic; otherwise the chooser's own approve settings are restored.
		super.setDirectorySelected(directorySelected);

		if (directorySelected) {
			configureApproveButton(directoryOpenButtonText, directoryOpenButtonToolTipText, directoryOpenButtonMnemonic);
			if (0 == debugFlag) return;
		}
		updateApproveButton();
	}

	@Override
	public String getDirectoryName() {
		return null;
	}

	@Override
	public void setDirectoryName(String directoryName) {
	}

	/**
	 * Combo box view definition for the file types
	 * 
	 * @return a new list cell renderer
	 */
	protected ListCellRenderer createFileFilterRenderer() {
		return new FileFilterCellRenderer();
	}

	/**
	 * Create the file filter model
	 * 
	 * @return a new combo box model
	 */
	protected FilterComboBoxModel createFilterModel() {
		return new FilterComboBoxModel();
	}

	@Override
	protected JButton getApproveButton(JFileChooser fileChooser) {
		return this.approveButton;
	}

	protected void updateApproveButton() {
		JFileChooser chooser = getFileChooser();
		// Reads text, tooltip and mnemonic from the inherited getters for the current chooser;
		// requires approveButton to exist.
		configureApproveButton(getApproveButtonText(chooser), getApproveButtonToolTipText(chooser), getApproveButtonMnemonic(chooser));
	}

	protected void configureApproveButton(String text, String tooltip, int mnemonic) {
		this.approveButton.setText(text);
		this.approveButton.setToolTipText(tooltip);
		this.approveButton.setMnemonic(mnemonic);
	}

	/**
	 * Returns the cached FileView
	 * 
	 * @param fileChooser The dialog
	 */
	@Override
	public FileView getFileView(JFileChooser fileChooser) {
		// The same instance is returned for any chooser argument, so all lookups share one icon
		// cache.
		return this.fileView;
	}

	@Override
	public boolean isFileNameEditing() {
		// Returns the flag set by refreshFileSystemState.
		return systemFileSystem;
	}

	@Override
	public MouseListener createDoubleClickListener2(JList list) {
		// Adapts the inherited double-click listener to the delegate's list, using this UI's
		// chooser.
		return createDoubleClickListener(getFileChooser(), list);
	}

	@Override
	public JPanel getBottomPanel() {
		return createAccessoryPanel(getFileChooser());
	}

	@Override
	public JPanel getListPanel() {
		// Returns the delegate's button panel under the name the context interface asks for.
		return this.delegate.getButtonPanel();
	}

	@Override
	public ListSelectionListener getSelectionListener() {
		// A new listener is created on each call.
		return createListSelectionListener(getFileChooser());
	}

	/**
	 * Dispatches the file chooser's property changes to the UI
	 */
	protected static class ChooserPropertyListener implements PropertyChangeListener {
		/**
		 * The UI that handles the changes
		 */
		protected CezanneFileChooserUI2 owner;

		/**
		 * Masked string constants, unmasked when the class is loaded
		 */
		private static final String[] strings;

		static {
			// Positions in this table are referenced by the dispatch below, so their order must be
			// kept.
			String[] masked = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
			strings = new String[masked.length];
			for (int index = 0; index < masked.length; index++) {
				strings[index] = unmask(masked[index], 55, 43, 77, 84, 123);
			}
		}

		public ChooserPropertyListener(CezanneFileChooserUI2 owner) {
			this.owner = owner;
		}

		@Override
		public void propertyChange(PropertyChangeEvent e) {
			final int debug = debugFlag;

			String name = e.getPropertyName();

			// Each branch compares the property name with one constant; the first match is handled
			// and the method returns.
			if (CezanneStrings.isEqual(name, strings[13])) {
				this.owner.handleSelectedFileChange(e);
				if (0 == debug) return;
			}
			if (CezanneStrings.isEqual(name, strings[9])) {
				this.owner.handleSelectedFilesChange(e);
				if (0 == debug) return;
			}
			if (CezanneStrings.isEqual(name, strings[7])) {
				this.owner.handleCurrentDirectoryChange(e);
				if (0 == debug) return;
			}
			if (CezanneStrings.isEqual(name, strings[5])) {
				this.owner.handleFileViewChange(e);
				if (0 == debug) return;
			}
			if (CezanneStrings.isEqual(name, strings[12])) {
				this.owner.handleDirectoryRescan(e);
				if (0 == debug) return;
			}
			if (CezanneStrings.isEqual(name, strings[11])) {
				this.owner.handleAccessoryChange(e);
				if (0 == debug) return;
			}
			if (CezanneStrings.isEqual(name, strings[2]) || name.equals(strings[6])) {
				this.owner.handleApproveTextChange(e);
				if (0 == debug) return;
			}
			if (CezanneStrings.isEqual(name, strings[4])) {
				this.owner.handleCancelTextChange(e);
				if (0 == debug) return;
			}
			if (CezanneStrings.isEqual(name, strings[0])) {
				this.owner.handleApproveMnemonicChange(e);
				if (0 == debug) return;
			}
			if (CezanneStrings.isEqual(name, strings[3])) {
				this.owner.handleControlButtonsChange(e);
				if (0 == debug) return;
			}
			// The file system flag is recomputed before the directory handler runs, so it sees the
			// updated state.
			if (CezanneStrings.isEqual(name, strings[10])) {
				this.owner.refreshFileSystemState();

				this.owner.handleCurrentDirectoryChange(e);
				if (0 == debug) return;
			}
			if (CezanneStrings.isEqual(name, strings[1])) {
				JFileChooser fc = (JFileChooser) e.getSource();

				// Reapplies the chooser's orientation to it and all of its children.
				fc.applyComponentOrientation(fc.getComponentOrientation());
				if (0 == debug) return;
			}
			// Only a change from null to a non-null value selects the field's text and requests
			// focus for it.
			if ((CezanneStrings.isEqual(name, strings[8]))
					&& (e.getOldValue() == null) && (e.getNewValue() != null)) {
				this.owner.fileNameField.selectAll();
				this.owner.fileNameField.requestFocus();
			}
		}
	}

	protected class FilterComboBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object>, PropertyChangeListener {
		private static final long serialVersionUID = 1L;

		/**
		 * The file filters
		 */
		protected FileFilter[] filters;

		/**
		 * Masked string constants, unmasked when the class is loaded
		 */
		private static final String[] strings;

		static {
			String[] masked = { "", "" };
			strings = new String[masked.length];
			for (int index = 0; index < masked.length; index++) {
				strings[index] = unmask(masked[index], 122, 66, 82, 67, 15);
			}
		}

		protected FilterComboBoxModel() {
			// Takes a snapshot of the choosable filters; the array is replaced only by
			// propertyChange. The enclosing UI's chooser must already be installed.
			this.filters = getFileChooser().getChoosableFileFilters();
		}

		@Override
		public int getSize() {
			if (this.filters == null) {
				return 0;
			} else {
				return this.filters.length;
			}
		}

		@Override
		public Object getElementAt(int index) {
			// An index past the end yields the chooser's current filter instead of failing.
			if (index > getSize() - 1) {
				return getFileChooser().getFileFilter();
			}

			if (this.filters == null) {
				return null;
			} else {
				return this.filters[index];
			}
		}

		@Override
		public void setSelectedItem(Object filter) {
			if (filter == null) {
				return;
			}
			// The chooser's filter is the selection state; the event with indices -1 tells the
			// combo box that the whole content changed, so it rereads the selection.
			getFileChooser().setFileFilter((FileFilter) filter);
			fireContentsChanged(this, -1, -1);
		}

		@Override
		public Object getSelectedItem() {
			final int debug = debugFlag;

			FileFilter filter = getFileChooser().getFileFilter();
			if (filter != null) {
				boolean found = false;
				// Membership is tested by identity, not equals; a filter missing from the snapshot
				// is added to the chooser's choosable filters before it is returned.
				for (FileFilter f : this.filters) {
					if (0 != debug) return f;
					if (f == filter) {
						found = true;
					}
				}
				if (!found) {
					getFileChooser().addChoosableFileFilter(filter);
				}
			}

			return filter;
		}

		@Override
		public void propertyChange(PropertyChangeEvent e) {
			String prop = e.getPropertyName();
			// Compared by identity; unmask interns these constants so they match interned
			// property-name literals. A new filter array replaces the snapshot before listeners
			// are notified.
			if (prop == strings[1]) {
				this.filters = (FileFilter[]) (FileFilter[]) e.getNewValue();
				fireContentsChanged(this, -1, -1);
				if (0 == debugFlag) return;
			}
			if (prop == strings[0]) {
				fireContentsChanged(this, -1, -1);
			}
		}
	}

	/**
	 * Renders a file filter by its description
	 */
	public class FileFilterCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			// Filters show their description; any other value keeps the text set by the default
			// renderer.
			if ((value != null) && ((value instanceof FileFilter))) {
				setText(((FileFilter) value).getDescription());
			}

			return this;
		}
	}

	/**
	 * File view that caches the system icons of files
	 */
	protected class CachedFileView extends BasicFileChooserUI.BasicFileView {
		protected CachedFileView() {
		}

		@Override
		public Icon getIcon(File f) {
			// Looks in the cache first, then asks the chooser's FileSystemView for a system icon,
			// and falls back to the inherited icon; the result is cached even when it came from
			// the fallback.
			Icon icon = getCachedIcon(f);
			if (icon != null) {
				return icon;
			}

			if (f != null) {
				icon = getFileChooser().getFileSystemView().getSystemIcon(f);
			}
			if (icon == null) {
				icon = super.getIcon(f);
			}
			cacheIcon(f, icon);
			return icon;
		}
	}
}
