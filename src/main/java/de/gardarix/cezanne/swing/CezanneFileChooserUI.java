/*
 * Provides the Swing look-and-feel delegate for JFileChooser, taking styling, icons and file pane
 * size from a CezanneContext that exists only between installUI and uninstallUI. Painting and
 * hit-testing go to that context, and property changes that count as style changes restyle it. In
 * the details table, a wrapping renderer and a mouse forwarder let clicks on the name column reach
 * the table's original listeners, and double clicks there are redirected to the file list. A
 * reflective handler on the file list runs a file pane method when a left click hits no entry.
 * File names, descriptions and icons come from a native file view when one is available, otherwise
 * from the base view.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.cezanne.NativeLibraryLoader;
import de.gardarix.cezanne.swing.properties.CezannePropertiesFileChooser;
import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

@ReflectionTarget @CodeGroup("cezanne-core") public class CezanneFileChooserUI extends BaseFileChooserUI implements CezanneUI<JFileChooser>, CezannePropertiesFileChooser, PropertyChangeListener
{
	protected static final Logger logger = Logger.getLogger(CezanneFileChooserUI.class);
	
	/**
	 * Set by installUI and cleared by uninstallUI; getJComponent and the install hooks read the
	 * component and style from it, so they only work while it is set.
	 */
	protected CezanneContext<JFileChooser> context;
	
	/**
	 * Found by getListPanel and handed to MouseEventForwarder in createAccessoryPanel; if
	 * getListPanel has not run yet, the forwarder gets null and never redirects double clicks.
	 */
	protected JList list;

	/**
	 * Any exception while constructing the delegate is printed and null is returned instead of
	 * being thrown.
	 */
	@ReflectionTarget
	public static ComponentUI createUI(JComponent component)
	{
		try
		{
			return new CezanneFileChooserUI((JFileChooser) component);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public CezanneFileChooserUI(JFileChooser component)
	{
		super(component);
	}

	@Override
	protected FileView createFileView()
	{
		// Either view is wrapped so that icons go through the per-file cache in WrappedFileView.
		FileView fileView = NativeLibraryLoader.getInstance().getFileView();
		if (fileView == null)
			fileView = super.createFileView();
		return new WrappedFileView(fileView);
	}

	@Override
	public void installUI(JComponent c)
	{
		// The install hooks overridden below read getContext(), so the context is created before
		// delegating to super.installUI.
		this.context = CezanneUtil.createContext(this, (JFileChooser) c);
		super.installUI(c);
	}
	
	@Override
	public void uninstallUI(JComponent c)
	{
		// The base uninstall runs first, while the context is still valid for uninstallDefaults
		// and uninstallListeners, and only then is the context disposed.
		super.uninstallUI(c);
		context.dispose();
		context = null;
	}

	@Override
	protected void installDefaults(JFileChooser fc)
	{
		super.installDefaults(fc);
		// The style is updated before the opacity is read, so isOpaque reflects the current style;
		// installProperty leaves the property unchanged if the application already set it itself.
		context.updateStyle();
		LookAndFeel.installProperty(fc, strings2[5], context.isOpaque());
	}
	
	@Override
	protected void uninstallDefaults(JFileChooser fc)
	{
		getContext().revalidateLayout();
		super.uninstallDefaults(fc);
	}
	
	@Override
	protected void installListeners(JFileChooser fc)
	{
		super.installListeners(fc);
		
		// Lets propertyChange restyle on relevant changes; it is removed in uninstallListeners
		// before the base listeners go.
		getJComponent().addPropertyChangeListener(this);
	}
	
	@Override
	protected void uninstallListeners(JFileChooser fc)
	{
		getJComponent().removePropertyChangeListener(this);
		
		super.uninstallListeners(fc);
	}
	
	@Override
	public void installStyle(CezanneContext<JFileChooser> context, boolean initialize)
	{
		// Runs on every style install, so a changed FILE_PANE_SIZE or FILE_PANE_STYLE_FLAG reaches
		// the file pane without reinstalling the UI.
		updateListSize();
		getFilePaneSupport().setStyleFlag(FILE_PANE_STYLE_FLAG.get(context));
	}

	@Override
	@UnclarifiedRequirement public JFileChooser getJComponent()
	{
		return context.getComponent();
	}
	
	@Override
	public CezanneContext<JFileChooser> getContext()
	{
		return context;
	}
	
	@Override
	public int getRegionState()
	{
		return CezanneState.getComponentState(this);
	}
	
	@Override
	public CezanneDirection getRegionDirection()
	{
		return null;
	}
	
	@Override
	public void update(Graphics g, JComponent component)
	{
		// update passes true as the first paint flag and paint passes false; the context paint
		// hook below stays empty because the background is painted here.
		getContext().refresh().paintBackground(g, true, false);
	}
	
	@Override
	public void paint(Graphics g, JComponent c)
	{
		getContext().refresh().paintBackground(g, false, false);
	}
	
	@Override
	public void paint(CezanneContext<JFileChooser> context, Graphics g)
	{
		// Done inside paint(Graphics, JComponent)!
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only changes that CezanneUtil.isStyleChange accepts trigger a restyle; others are
		// ignored here.
		if (CezanneUtil.isStyleChange(evt, context))
			context.updateStyle();
	}
	
	@Override
	public boolean isRollover()
	{
		return false;
	}
	
	@Override
	public boolean contains(JComponent c, int x, int y)
	{
		// Hit-testing uses the context's shape instead of the component's bounding rectangle.
		return getContext().isPointInside(x, y);
	}
	
	@Override
	public String getCustomStyleBindingValue()
	{
		return null;
	}
	
	@Override
	protected void installIcons(JFileChooser fc)
	{
		CezanneContext<JFileChooser> context = getContext();
		
		// Each icon comes from a style key of the context, not from the look-and-feel defaults.
		directoryIcon = DIRECTORY_ICON.get(context);
		fileIcon = FILE_ICON.get(context);
		computerIcon = COMPUTER_ICON.get(context);
		hardDriveIcon = HARD_DRIVE_ICON.get(context);
		floppyDriveIcon = FLOPPY_DRIVE_ICON.get(context);

		newFolderIcon = NEW_FOLDER_ICON.get(context);
		upFolderIcon = UP_FOLDER_ICON.get(context);
		homeFolderIcon = HOME_FOLDER_ICON.get(context);

		detailsViewIcon = DETAILS_VIEW_ICON.get(context);
		listViewIcon = LIST_VIEW_ICON.get(context);
	}
	
	@Override
	protected ListCellRenderer createListCellRenderer()
	{
		return new FileChooserListCellRenderer();
	}

	/**
	 * Stands in for the details table's own mouse listeners: every event is first translated, then
	 * passed to each original listener in the order the table returned them.
	 */
	protected static class MouseEventForwarder implements MouseListener
	{
		protected JList list;
		protected MouseListener[] originalListeners;

		public MouseEventForwarder(JList list, MouseListener[] originalListeners)
		{
			super();
			this.list = list;
			this.originalListeners = originalListeners;
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
			e = translateEvent(e);
			for (MouseListener original : originalListeners)
				original.mouseClicked(e);
		}

		@Override
		public void mouseEntered(MouseEvent e)
		{
			e = translateEvent(e);
			for (MouseListener original : originalListeners)
				original.mouseEntered(e);
		}

		@Override
		public void mouseExited(MouseEvent e)
		{
			e = translateEvent(e);
			for (MouseListener original : originalListeners)
				original.mouseExited(e);
		}

		@Override
		public void mousePressed(MouseEvent e)
		{
			e = translateEvent(e);
			for (MouseListener original : originalListeners)
				original.mousePressed(e);
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			e = translateEvent(e);
			for (MouseListener original : originalListeners)
				original.mouseReleased(e);
		}
		
		protected MouseEvent translateEvent(MouseEvent e)
		{
			JComponent source = (JComponent) e.getSource();
			// Events pass unchanged unless they come from a table, hit a row, and hit the column
			// whose model index is 0.
			if (!(source instanceof JTable))
				return e;
			
			JTable table = (JTable) source;
			Point p = e.getPoint();
			int row = table.rowAtPoint(p);
			int col = table.columnAtPoint(p);
			
			if (table.convertColumnIndexToModel(col) != 0 || row == -1)
				return e;
	
			// The cell's renderer component is rebuilt and sized to the cell so that its contains
			// test, which WrappingCellRenderer narrows to the label, decides whether the point
			// lies on the label.
			TableCellRenderer renderer = table.getCellRenderer(row, col);
			Component comp = renderer.getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col);
			Rectangle r = table.getCellRect(row, col, false);
			comp.setBounds(r);
			if (comp.contains(p))
			{
				// Double clicks on the name column are redirected to the matching cell of the file list
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() % 2 == 0 && row >= 0 && list != null)
				{
					Rectangle lr = list.getCellBounds(row, row);
					// The x is one pixel inside the row's leading edge: for lr.x 0 and width 200
					// it is 1 left-to-right and 198 right-to-left; y is the row's vertical middle.
					int x = list.getComponentOrientation().isLeftToRight()? lr.x + 1: lr.x + lr.width - 2;
					// The table row index is reused as the list index, and screen position, click
					// count, button and popup flag are copied.
					MouseEvent evt = new MouseEvent(list, e.getID(), e.getWhen(), e.getModifiers(), x, lr.y + lr.height / 2, e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
				
					e = evt;
				}
				else
				{
					// Moves the point to one pixel inside the cell's left edge: with r.x 50 and
					// p.x 80 the shift is -29, giving x 51.
					e.translatePoint(r.x - p.x + 1, 0);
				}
				return e;
			}
			else
			{
				// Points beside the label are shifted 1000 pixels to the right before reaching the
				// original listeners.
				e.translatePoint(1000, 0);
				return e;
			}
		}
	}
	
	/**
	 * Wraps the table's default renderer: the delegate's component becomes this panel's child, and
	 * size, hit-testing, border, preferred size and insets follow that child, which getLabel casts
	 * to JLabel.
	 */
	protected static class WrappingCellRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		public WrappingCellRenderer(DefaultTableCellRenderer delegate)
		{
			super();
			this.delegate = delegate;
			setText("");
			// With no layout manager, setBounds positions the label itself.
			setLayout(null);
		}

		protected DefaultTableCellRenderer delegate;
		
		protected Color lookupColor;
		
		/**
		 * Guards the lookup so it runs once per renderer, even when it yields null.
		 */
		protected boolean colorResolved;

		/**
		 * Key passed to the default colour lookup in getTableCellRendererComponent.
		 */
		private static final String lookupKey = decode(new String[] { "" }, 86, 102, 74, 34, 115)[0];
		
		@Override
		public void setBounds(int x, int y, int width, int height)
		{
			super.setBounds(x, y, width, height);
			JLabel label = getLabel();
			if (label == null)
				return;
			// The label is sized to fill the whole cell.
			label.setBounds(0, 0, width, height);
			if (Util.toAbsoluteAlignment(label.getHorizontalAlignment(), getComponentOrientation()) != SwingConstants.LEFT)
				label.setBounds(label.getX() + width - label.getWidth(), label.getY(), label.getWidth(), label.getHeight());
		}
		@Override
		public boolean contains(int x, int y)
		{
			JLabel label = getLabel();
			if (label == null)
				return super.contains(x, y);
			else
				return label.contains(x - label.getX() - getX(), y - label.getY() - getY());
		}
		@Override
		public void setBorder(Border border)
		{
			// The border goes to the label, so the wrapper itself draws none.
			JLabel label = getLabel();
			if (label != null)
				label.setBorder(border);
		}
		@Override
		public Dimension getPreferredSize()
		{
			JLabel label = getLabel();
			if (label == null)
				return super.getPreferredSize();
			else
				return label.getPreferredSize();
		}
		@Override
		public Insets getInsets(Insets insets)
		{
			// The result is the wrapper's own insets plus the label's.
			Insets ip = super.getInsets(insets);
			JLabel label = getLabel();
			if (label != null)
				Util.addInsets(ip, label.getInsets());
			return ip;
		}
		
		protected JLabel getLabel()
		{
			if (getComponentCount() > 0)
				return (JLabel) getComponent(0);
			return null;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			Component component = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The delegate's component is added on first use, or again if it was moved to another
			// parent.
			if (component.getParent() != this)
				add(component);
			if (component.getComponentOrientation() != getComponentOrientation())
				component.setComponentOrientation(getComponentOrientation());
			
			if (!colorResolved)
			{
				lookupColor = CezanneJVMInternals.get().getDefaultLookupColor(this, ui, lookupKey, null);
				colorResolved = true;
			}
			// This is a reference comparison, so only that exact Color instance is replaced; an
			// equal colour held in another object stays.
			if (component.getBackground() == lookupColor)
				component.setBackground(table.getBackground());
				
			return this;
		}
	}

	@Override
	public void installComponents(JFileChooser fc)
	{
		super.installComponents(fc);
		
		// The file list handler is attached after the base components exist, because it reads the
		// list from the file pane.
		installFileListListener();
		
		if (topPanel != null)
			topPanel.setName(strings2[3]);

		Component[] components = getJComponent().getComponents();
		// Only direct children of the chooser are searched for toolbars.
		for (Component comp : components)
			if (comp instanceof JToolBar)
				 ((JToolBar) comp).setName(strings2[4]);
		updateListSize();
	}
	
	protected void installFileListListener()
	{
		try
		{
			String filePaneName = strings2[2];
			// The file pane class is loaded by the name strings2[2], and its declared field
			// strings2[0] is read from the current file pane as the file list.
			Class filePaneClass = CezanneClassLoader.get().loadClass(filePaneName);
	
			Field listField = filePaneClass.getDeclaredField(strings2[0]);
			listField.setAccessible(true);
			JList list = (JList) listField.get(getFilePaneSupport().getFilePane());
			list.addMouseListener(new FileListMouseHandler(this, filePaneClass));
		}
		catch (Throwable t)
		{
			// Any failure, such as a missing class or field or a failed cast, is logged, and the
			// chooser keeps working without the handler.
			logger.warn(this, strings2[1], t);
		}
	}
	
	protected void updateListSize()
	{
		// The file pane may not exist yet, for example when installStyle runs before
		// installComponents, so sizing is skipped then.
		if (getFilePaneSupport().getFilePane() == null)
			return;
		
		CezanneContext<JFileChooser> context = getContext();
		Dimension dim = FILE_PANE_SIZE.get(context);
		if (dim == null)
			dim = defaultFilePaneSize;
		
		getFilePaneSupport().getFilePane().setPreferredSize(dim);
	}
	
	@Override
	public JPanel getListPanel()
	{
		JPanel panel = super.getListPanel();
		// Stored for createAccessoryPanel, which must therefore run after this method to get a
		// non-null list.
		list = Util.findChildOfType(panel, JList.class);
		
		// Disable the vertical scrollbar
		if (list != null && list.getParent() instanceof JViewport && list.getParent().getParent() instanceof JScrollPane)
			((JScrollPane) list.getParent().getParent()).setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		
		return panel;
	}
	
	@Override
	protected JPanel createAccessoryPanel(JFileChooser fileChooser)
	{
		JPanel accessoryPanel = getFilePaneSupport().getDetailsPanel();
		
		JTable table = Util.findChildOfType(accessoryPanel, JTable.class);
		if (table != null)
		{
			// The cast requires the table's default Object renderer to be a
			// DefaultTableCellRenderer.
			table.setDefaultRenderer(Object.class, new WrappingCellRenderer((DefaultTableCellRenderer) table.getDefaultRenderer(Object.class)));
			MouseListener[] mouseListeners = table.getMouseListeners();
			// The listener array is captured before removal, so the forwarder alone receives table
			// mouse events and passes each translated event on to the captured listeners.
			for (MouseListener listener : mouseListeners)
				table.removeMouseListener(listener);
			table.addMouseListener(new MouseEventForwarder(list, mouseListeners));
		}
		
		return accessoryPanel;
	}

	protected class WrappedFileView extends BasicFileChooserUI.BasicFileView
	{
		protected FileView view;

		public WrappedFileView(FileView view)
		{
			super();
			this.view = view;
		}
		
		@Override
		public void clearIconCache()
		{
			// Only an inner view of BasicFileView type has its own cache to clear; this view's
			// cache is left as it is.
			if (view instanceof BasicFileChooserUI.BasicFileView)
				((BasicFileChooserUI.BasicFileView) view).clearIconCache();
		}

		@Override
		public String getName(File f)
		{
			return view.getName(f);
		}
		
		@Override
		public String getDescription(File f)
		{
			return view.getDescription(f);
		}
		
		@Override
		public Boolean isTraversable(File f)
		{
			return view.isTraversable(f);
		}
		
		@Override
		public String getTypeDescription(File f)
		{
			return view.getTypeDescription(f);
		}
		
		@Override
		public Icon getIcon(File f)
		{
			Icon cachedIcon = getCachedIcon(f);
			if (cachedIcon != null)
				return cachedIcon;
			// On the first request for a file, an icon is built from the wrapped view, a 16 by 16
			// size, the file and the base-class icon; it is then cached, so later requests return
			// the same instance.
			cachedIcon = new FileViewIcon(view, 16, 16, f, super.getIcon(f));
			cacheIcon(f, cachedIcon);
			return cachedIcon;
		}
	}
	
	/**
	 * Runs the file pane's action for a left click beside the files of the list.
	 */
	protected static class FileListMouseHandler extends MouseAdapter
	{
		final CezanneFileChooserUI owner;
		final Class filePaneClass;
		/**
		 * The first entry is the warning logged on failure, the second the name of the file pane
		 * method to run.
		 */
		private static final String[] strings = CezanneFileChooserUI.decode(new String[] { "", "" }, 42, 58, 12, 77, 69);

		FileListMouseHandler(CezanneFileChooserUI owner, Class filePaneClass)
		{
			super();
			this.owner = owner;
			this.filePaneClass = filePaneClass;
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
			try
			{
				JComponent source = (JComponent) e.getSource();
				if (!(source instanceof JList))
					return;
				JList list = (JList) source;
			
				int index = CezanneJVMInternals.get().getListIndexAt(list, e.getPoint());
				// An index of -1 from getListIndexAt means no entry lies under the point; right
				// and middle clicks never trigger the method.
				if (index == -1 && SwingUtilities.isLeftMouseButton(e))
				{
					// The method is looked up on every such click and invoked with no arguments on
					// the file pane current at that moment.
					Method paneMethod = filePaneClass.getDeclaredMethod(strings[1]);
					paneMethod.setAccessible(true);
					paneMethod.invoke(owner.getFilePaneSupport().getFilePane());
				}
			}
			catch (Throwable t)
			{
				CezanneFileChooserUI.logger.warn(this, strings[0], t);
			}
		}
	}

	// Unmasks string constants that are XOR-encoded with a repeating key
	static String[] decode(String[] values, int... key)
	{
		// Each character is XORed with the key entry at its index modulo the key length, so with a
		// five-entry key the character at index 7 uses key[2], and applying the same key twice
		// restores the input.
		String[] decoded = new String[values.length];
		for (int n = 0; n < values.length; n++)
		{
			char[] chars = values[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ key[i % key.length]);
			// Interned, so equal decoded strings share one instance.
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}
	
	/**
	 * Indices in use: 0 the file list field name, 1 its warning text, 2 the file pane class name,
	 * 3 the top panel name, 4 the toolbar name, and 5 the property key set from the context's
	 * opacity.
	 */
	private static final String[] strings2 = decode(new String[] { "", "", "", "", "", "" }, 55, 83, 24, 78, 119);
}
