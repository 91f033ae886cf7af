package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.jvm.CezanneJVMInternals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;

class CezanneFileChooserUI$0 extends MouseAdapter
{
	final CezanneFileChooserUI owner;
	final Class filePaneClass;
	private static final String[] strings = CezanneFileChooserUI.decode(new String[] { "", "" }, 42, 58, 12, 77, 69);

	CezanneFileChooserUI$0(CezanneFileChooserUI owner, Class filePaneClass)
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
			if (index == -1 && SwingUtilities.isLeftMouseButton(e))
			{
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
