/*
 * Builds the tool bar of a file chooser: a fixed-width path label, a combo of directories, buttons
 * for the parent, home and new-folder actions, and a pair of grouped view toggles. The constructor
 * registers this object as a listener on both the JFileChooser and the UI delegate, wraps the
 * delegate's actions through createAction, and then builds the components in createToolBar. Events
 * from the chooser refresh the label, and events from the delegate re-select a view toggle or
 * rebuild the directory model. The model lists the file-system roots with the current directory's
 * ancestor chain inserted under the first ancestor found among them, and the renderer indents each
 * entry by its depth.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.combobox.CezanneComboBoxRenderer;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A CezanneFileChooser-specific implementation of a ToolBar.
 */
@CodeGroup("cezanne-core")
public class FileChooserToolBar implements PropertyChangeListener {

	protected CezanneFileChooserUI2 chooserUI;
	
	protected JComponent toolBar;
	
	protected JLabel pathLabel;
	
	/* Label texts for open and save dialogs; the path label shows one of
	 * them depending on the dialog type.
	 */
	protected LocalizedLabel openText;
	protected LocalizedLabel saveText;
	
	protected JComboBox directoryCombo;
	
	protected DirectoryComboModel directoryModel;
	
	protected Action upAction;
	protected Action homeAction;
	protected Action newFolderAction;
	
	protected Action listViewAction;
	protected Action detailsViewAction;
	protected JToggleButton listViewButton;
	protected JToggleButton detailsViewButton;
	
	/**
	 * Filled from the encoded table below and read by fixed index throughout as property names,
	 * Action value keys and resource-key suffixes, so the order of the 23 entries must not change.
	 */
	private static final String[] strings;
	
	// Decodes the XOR-encoded string constants
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		// Character j of every entry is XORed with key[j % 5], so the key repeats every five
		// characters; for example, character 6 uses key[1].
		int[] key = {58, 48, 67, 82, 49};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] ^= key[j % 5];
			}
			strings[i] = new String(chars).intern();
		}
	}
	
	public FileChooserToolBar(CezanneFileChooserUI2 ui) {
		this.chooserUI = ui;
		
		JFileChooser fc = this.chooserUI.getFileChooser();

		// Listening on both sources lets propertyChange react to events from either of them, and
		// dispose removes both registrations.
		fc.addPropertyChangeListener(this);
		this.chooserUI.getDelegate().addPropertyListener(this);
		
		Locale locale = fc.getLocale();

		// Both labels are built up front with the chooser's locale, and updateLabel later picks
		// one of them according to the dialog type.
		openText = new LocalizedLabel(strings[9], locale);
		saveText = new LocalizedLabel(strings[11], locale);
		
		upAction = createAction(strings[13],
				this.chooserUI.getChangeToParentDirectoryAction());
		
		// The home button exists only when the delegate allows it; otherwise homeAction stays null
		// and createToolBar leaves it out.
		if (this.chooserUI.getDelegate().isHomeActionVisible()) {
			homeAction = createAction(strings[10],
					this.chooserUI.getGoHomeAction());
		}
		// createAction returns null when the delegate supplies no new-folder action, and the tool
		// bar then has no such button.
		newFolderAction = createAction(strings[12],
				this.chooserUI.getDelegate().getNewFolderAction());
		
		// The same group is stored as a value on both view actions, so createToggleButton adds
		// each toggle to it and selecting one toggle deselects the other.
		ButtonGroup viewGroup = new ButtonGroup();
		
		listViewAction = createAction(strings[14],
				this.chooserUI.getDelegate().getListViewAction());
		listViewAction.putValue(strings[7], viewGroup);
		
		detailsViewAction = createAction(strings[8],
				this.chooserUI.getDelegate().getDetailsViewAction());
		detailsViewAction.putValue(strings[7], viewGroup);

		// This runs last because createToolBar reads the actions created above.
		toolBar = createToolBar();
	}
	
	/**
	 * Removes both listener registrations made in the constructor and drops the UI reference;
	 * propertyChange and updateLabel both dereference chooserUI.
	 */
	public void dispose() {
		chooserUI.getFileChooser().removePropertyChangeListener(this);
		chooserUI.getDelegate().removePropertyListener(this);
		chooserUI = null;
	}
	
	public JComponent getToolBar() {
		return toolBar;
	}
	
	protected JComponent createToolBar() {
		// The flag is read once here; while it is 0, view type 0 selects only the list toggle, and
		// when it is nonzero, case 0 falls through into case 1.
		int debug = CezanneFileChooserUI2.debugFlag;
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		
		// The accessory width is assigned directly as the preferred pixel width; a value of -1
		// leaves the label at its natural size.
		pathLabel = new FixedWidthLabel(null, SwingConstants.TRAILING,
				chooserUI.getAccessoryWidth());

		// This needs pathLabel to exist and openText and saveText to have been created by the
		// constructor.
		updateLabel();
		
		pathLabel.setAlignmentY(0.5F);
		toolBar.add(pathLabel);
		
		toolBar.add(Box.createHorizontalStrut(chooserUI.getGapSize()));
		
		directoryCombo = new JComboBox();
		directoryCombo.setName(strings[1]);
		directoryCombo.putClientProperty(strings[2], strings[3]);
		// Links the label to the combo, so accessibility tools describe the combo by this label.
		pathLabel.setLabelFor(directoryCombo);
		
		// The model fills itself from the chooser's current directory when it is constructed.
		directoryModel = new DirectoryComboModel(this.chooserUI);
		
		directoryCombo.setModel(directoryModel);
		// Choosing an entry makes it the chooser's current directory.
		directoryCombo.addActionListener(new DirectorySelectionListener());
		directoryCombo.setRenderer(new FileComboRenderer());
		directoryCombo.setAlignmentY(0.5F);
		
		directoryCombo.setMaximumRowCount(8);

		toolBar.add(directoryCombo);
		
		toolBar.add(Box.createHorizontalStrut(chooserUI.getGapSize()));
		
		toolBar.add(createButton(upAction));
		
		if(homeAction != null) {
			toolBar.add(createButton(homeAction));
		}
		
		if(newFolderAction != null) {
			toolBar.add(createButton(newFolderAction));
		}
		
		listViewButton = createToggleButton(listViewAction);
		toolBar.add(listViewButton);
		detailsViewButton = createToggleButton(detailsViewAction);
		toolBar.add(detailsViewButton);
		
		// Only view types 0 and 1 pre-select a toggle; any other value leaves both toggles
		// unselected.
		switch(this.chooserUI.getDelegate().getViewType()) {
			case 0:
				listViewButton.setSelected(true);
				if (debug == 0) {
					break;
				}
			case 1:
				detailsViewButton.setSelected(true);
			break;
		}
		
		toolBar.add(Box.createHorizontalStrut(60));

		// When CezanneProperty.DEBUG is nonzero, the shared static flag goes up by one for each
		// tool bar built, and this changes the later branches in propertyChange, setDirectory and
		// computeDepths.
		if (CezanneProperty.DEBUG != 0) {
			debug++;
			CezanneFileChooserUI2.debugFlag = debug;
		}

		return toolBar;
	}
	
	/**
	 * Returns null for a null base action. Otherwise the forwarder runs the base action, and an
	 * ActionEnabledListener on the base mirrors later enabled changes onto it. The initial state
	 * is copied here because the listener only sees changes. Five values come from UIManager
	 * resources named by the key plus a fixed suffix; the last one uses the same constant as both
	 * Action key and suffix, and createButton reads it back as the accessible name.
	 */
	protected Action createAction(String key, final Action baseAction) {
		if(baseAction == null) {
			return null;
		}
		Action a = new ActionForwarder(this, baseAction);
		
		baseAction.addPropertyChangeListener(new ActionEnabledListener(this, a));
		
		a.setEnabled(baseAction.isEnabled());
		
		Locale locale = chooserUI.getFileChooser().getLocale();
		a.putValue(strings[17],
			UIManager.getString(key + strings[21], locale));
		// This value goes through getIntResource, so the resource may be stored either as a string
		// or as an integer.
		a.putValue(strings[15],
			getIntResource(key + strings[22], locale));
		a.putValue(strings[18],
			UIManager.getString(key + strings[16], locale));
		a.putValue(strings[19],
			UIManager.getIcon(key + strings[20]));
		a.putValue(strings[0],
			UIManager.getString(key + strings[0], locale));
		
		return a;
	}
	
	/**
	 * A string resource such as "5" is parsed to 5, and an unparsable one such as "x" yields 0. A
	 * missing string falls back to UIManager.getInt, which gives 0 when no Integer is stored.
	 */
	protected static int getIntResource(String key, Locale locale) {
		String value = UIManager.getString(key, locale);
		
		if(value == null) {
			return UIManager.getInt(key, locale);
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
		}
		return 0;
	}
	
	protected JButton createButton(Action a) {
		JButton button = new JButton(a);
		button.getAccessibleContext().setAccessibleName((String)a.getValue(strings[0]));
		button.setAlignmentY(0.5F);
		button.setFocusPainted(false);
		return button;
	}
	
	protected JToggleButton createToggleButton(Action a) {
		JToggleButton button = new JToggleButton(a);
		button.getAccessibleContext().setAccessibleName((String)a.getValue(strings[0]));
		// Only the two view actions carry a group, put there by the constructor; for other actions
		// the value is null and the button stays ungrouped.
		ButtonGroup group = (ButtonGroup)a.getValue(strings[7]);
		if (group != null) {
			group.add(button);
		}
		button.setAlignmentY(0.5F);
		button.setFocusPainted(false);
		return button;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		int debug = CezanneFileChooserUI2.debugFlag;
		Object src = e.getSource();
		String prop = e.getPropertyName();

		if (src == chooserUI.getFileChooser()) {
			if (CezanneStrings.isEqual(prop, strings[5])) {
				updateLabel();
				if (debug == 0) return;
			}
		} else if (src == chooserUI.getDelegate()) {
			if (CezanneStrings.isEqual(prop, strings[6])) {
				int newViewType = chooserUI.getDelegate().getViewType();
				switch(newViewType){
					case 0:
						listViewButton.setSelected(true);
						if (debug == 0) break;
						
					case 1:
						detailsViewButton.setSelected(true);
					break;
				}
				if(debug == 0) return;
			}
			if (CezanneStrings.isEqual(prop, strings[4])) {
				// setDirectory returns at once when the new value is null, so the list is kept.
				directoryModel.setDirectory((File)e.getNewValue());
				return;
			}
		}
	}
	
	// Applies openText or saveText to pathLabel depending on the dialog type
	protected void updateLabel() {
		// Any dialog type other than SAVE_DIALOG, including a custom dialog, shows openText.
		LocalizedLabel loc = (chooserUI.getFileChooser().getDialogType()
				== JFileChooser.SAVE_DIALOG) ? saveText : openText;
		loc.applyTo(pathLabel);
	}
	
	/**
	 * Pins the preferred, minimum and maximum widths to one value, so the tool bar layout cannot
	 * stretch or shrink the label; the height still comes from JLabel's preferred size. A width of
	 * -1 leaves all three sizes to JLabel.
	 */
	protected static class FixedWidthLabel extends JLabel {
		
		private static final long serialVersionUID = 1L;
	
		/**
		 * Assigned straight into the preferred width in pixels; -1 means the width is not fixed.
		 */
		protected int width;

		public FixedWidthLabel(String text, int horizontalAlignment,
				int numChars) {
			super(text, horizontalAlignment);
			width = numChars;
		}
		
		public Dimension getPreferredSize() {
			Dimension retval = super.getPreferredSize();
			if(width != -1) {
				retval.width = width;
			}
			return retval;
		}
		
		public Dimension getMinimumSize() {
			if(width != -1) {
				return getPreferredSize();
			} else {
				return super.getMinimumSize();
			}
		}
		
		public Dimension getMaximumSize() {
			if(width != -1) {
				return getPreferredSize();
			} else {
				return super.getMaximumSize();
			}
		}
		
	}
	
	protected class DirectorySelectionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			File dir = (File)directoryCombo.getSelectedItem();
			chooserUI.getFileChooser().setCurrentDirectory(dir);
		}
		
	}
	
	public class DirectoryComboModel extends AbstractListModel
			implements ComboBoxModel {
		
		private static final long serialVersionUID = 1L;
	
		protected CezanneFileChooserUI2 chooserUI;
		
		protected Vector<File> directories;
		
		/**
		 * Runs parallel to directories: depths[i] is one more than the depth of the nearest
		 * earlier entry equal to the parent of entry i, and 0 when there is no such entry.
		 * computeDepths rebuilds it after every change.
		 */
		protected int[] depths;
		
		protected File selected;
		
		public DirectoryComboModel(CezanneFileChooserUI2 ui) {
			chooserUI = ui;
			directories = new Vector<>();
			File dir = chooserUI.getFileChooser().getCurrentDirectory();
			if(dir != null) {
				setDirectory(dir);
			}
		}
		
		/**
		 * Example: with roots [/] and directory /home/a, the path is [/home/a, /home, /]. The root
		 * / is found at index 0 when i is 2, so /home goes to index 1 and /home/a to index 2,
		 * giving [/, /home, /home/a] with depths 0, 1 and 2. If no ancestor is a root, only the
		 * roots are listed.
		 */
		public void setDirectory(File directory) {
			int debug = CezanneFileChooserUI2.debugFlag;
			if(directory == null) {
				return;
			}
			directories.clear();
			File[] roots;
			// While a file name is being edited, the delegate's roots are used in place of the
			// file system view's roots.
			if(chooserUI.isFileNameEditing()) {
				roots = chooserUI.getDelegate().getRoots();
				if (debug != 0) {
					roots = chooserUI.getFileChooser()
							.getFileSystemView().getRoots();
				}
			} else {
				roots = chooserUI.getFileChooser()
						.getFileSystemView().getRoots();
			}
			directories.addAll(Arrays.asList(roots));
			File canonical = null;
			// The canonical form resolves links and relative parts so that ancestors can match the
			// root entries; on IOException the given file is used as it is.
			try {
				canonical = directory.getCanonicalFile();
			} catch (IOException e) {
				canonical = directory;
			}
			File sf = canonical;
			Vector<File> path = new Vector<File>(10);
			// The do-while always adds the directory itself, even one with no parent.
			do {
				path.addElement(sf);
			} while ((sf = sf.getParentFile()) != null);
			int max = path.size();
			// Insert the path below the first ancestor already in the list
			for(int i = 0; i < max; i++) {
				File f = path.get(i);
				if(directories.contains(f)) {
					int parentIndex = directories.indexOf(f);
					for(int j = i - 1; j >= 0; j--) {
						directories.insertElementAt(path.get(j),
								parentIndex + (i - j));
					}
					break;
				}
			}
			computeDepths();
			// The canonical file is selected even when no ancestor matched, in which case it is
			// not an element of the list.
			setSelectedItem(canonical);
		}
		
		/**
		 * Scans backwards from each entry for its parent and takes the nearest match; roots and
		 * entries whose parent is not listed get depth 0. The cost grows with the square of the
		 * list size.
		 */
		protected void computeDepths() {
			int debug = CezanneFileChooserUI2.debugFlag;
			depths = new int[directories.size()];
			for(int i = 0; i < depths.length; i++) {
				File dir = directories.get(i);
				File parent = dir.getParentFile();
				depths[i] = 0;
				if(parent != null) {
					for(int j = i - 1; j >= 0; j--) {
						if(parent.equals(directories.get(j))) {
							depths[i] = depths[j] + 1;
							if(debug == 0) {
								break;
							}
						}
					}
				}
				if(debug != 0) {
					break;
				}
			}
		}
		
		/**
		 * Out-of-range indexes, including the -1 that Swing passes when rendering the closed
		 * combo, give depth 0, so the shown value is not indented.
		 */
		public int getDepth(int i) {
			return (depths != null && i >= 0 && i < depths.length) ? depths[i] : 0;
		}
		
		public void setSelectedItem(Object selectedDirectory) {
			selected = (File)selectedDirectory;
			// The range -1 to -1 is how Swing combo models report that the selection changed
			// without any list change.
			fireContentsChanged(this, -1, -1);
		}
		
		public Object getSelectedItem() {
			return selected;
		}
		
		public int getSize() {
			return directories.size();
		}
		
		public Object getElementAt(int index) {
			return directories.elementAt(index);
		}
		
	}
	
	/**
	 * Shows each directory with the chooser's display name and icon, wrapped in an IndentedIcon
	 * that is configured with the chooser's orientation and the entry's depth from the model.
	 */
	public class FileComboRenderer extends CezanneComboBoxRenderer {
	
		private static final long serialVersionUID = 1L;
		
		/**
		 * A single instance is reconfigured for every cell; this works because the renderer is
		 * asked for one cell at a time.
		 */
		protected IndentedIcon iconLabel;
		
		public FileComboRenderer() {
			super(true);
			iconLabel = new IndentedIcon();
		}
		
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// The base renderer runs first, and the text and icon set below replace whatever it
			// set.
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			if(value == null) {
				setText("");
				setIcon(null);
				return this;
			}
			File directory = (File)value;
			JFileChooser fc = chooserUI.getFileChooser();
			setText(fc.getName(directory));
			setIcon(iconLabel);
			iconLabel.configure(Util.isLeftToRight(fc),
					fc.getIcon(directory),
					directoryModel.getDepth(index));
			return this;
		}
		
	}
	
}
