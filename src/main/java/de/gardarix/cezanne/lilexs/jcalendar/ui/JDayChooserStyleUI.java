package de.gardarix.cezanne.lilexs.jcalendar.ui;

import com.toedter.calendar.JDayChooser;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneCoreJCalendarUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.FieldAccessor;
import de.gardarix.cezanne.util.MethodCall;
import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;

/**
 * A {@link CezanneUI} for the {@link JDayChooser} that applies the colors of its context to the
 * {@link JDayChooser} and all its children.
 * <p>
 * On install the original colors are saved in client properties and replaced by {@link #SELECTED_COLOR};
 * on uninstall they are restored from these client properties.
 * <p>
 * The buttons contained by this day chooser are kept in line with the context by a {@link ButtonStyleListener}.
 */
@CodeGroup("cezanne-lilexs-jcalendar")
public class JDayChooserStyleUI extends CezannePanelUI implements JCalendarColorKeys {

	
	/**
	 * The {@link Logger} used by this class.
	 * 
	 */
	protected static final Logger LOGGER = Logger.getLogger(JDayChooserStyleUI.class);

	/**
	 * A gray button background that is not accepted and gets reverted.
	 */
	protected static final Color GRAY = new Color(160, 160, 160);
	
	/**
	 * The {@link Font} that is replaced by the font of the context.
	 * 
	 */
	protected static final Font DEFAULT_FONT = Font.decode(decode(""));

	/**
	 * Placeholder color set on the properties whose original value was saved in a client property.
	 */
	protected static final Color SELECTED_COLOR = new ColorUIResource(Color.GREEN);

	/**
	 * The {@link ContainerListener} for the {@link JDayChooser}.
	 * 
	 */
	protected ContainerListener containerListener;

	/**
	 * The {@link PropertyChangeListener} that refreshes the {@link JDayChooser}.
	 * 
	 */
	protected RefreshListener refreshListener;
	
	/**
	 * The {@link PropertyChangeListener} for the child components of the {@link JDayChooser}.
	 * 
	 */
	protected PropertyChangeListener propertyListener;
	
	/**
	 * The FieldAccessor for the decoration color.
	 */
	protected FieldAccessor<Color> decorationColor = new FieldAccessor<Color>(JDayChooser.class, strings[6]);
	
	/**
	 * The {@link FieldAccessor} for the background color of the {@link JDayChooser}.
	 * 
	 */
	protected FieldAccessor<Color> savedBackground = new FieldAccessor<Color>(JDayChooser.class, strings[7]);

	/**
	 * Stores the default background color of buttons.
	 */
	protected Color defaultBackground;
	
	/**
	 * For toggling method calls.
	 */
	public static boolean toggled;

	/**
	 * Installs this UI on the given component.
	 * 
	 * @param tabComponent
	 *            the component
	 */
	@Override
	public void installUI(JComponent tabComponent) {
	    applyColorsRecursively(tabComponent);
	    super.installUI(tabComponent);
	}
	
	@Override
	public void uninstallUI(JComponent tabComponent) {
	    restoreColorsRecursively(tabComponent);
	    super.uninstallUI(tabComponent);
	}

	
	@Override
	protected void installListeners() {
		super.installListeners();
		
		JDayChooser dayChooser = getJComponent();

		this.containerListener = new ContainerStyleListener(this);
		dayChooser.addContainerListener(this.containerListener);
		
		this.refreshListener = new RefreshListener(this);
		dayChooser.addPropertyChangeListener(strings[8], this.refreshListener);
	}
	
	@Override
	protected void uninstallListeners() {
	    JDayChooser dayChooser = getJComponent();
	    
	    dayChooser.removePropertyChangeListener(strings[8], this.refreshListener);
	    this.refreshListener = null;
		
	    dayChooser.removeContainerListener(this.containerListener);
	    this.containerListener = null;
	    
	    this.propertyListener = null;
	    
	    super.uninstallListeners();
	}
	
	/**
	 * Gets the typed {@link JComponent}.
	 * 
	 * @return the typed {@link JComponent}.
	 */
	@Override
	public JDayChooser getJComponent() {
		return (JDayChooser) this.context.getComponent();
	}

	/**
	 * Installs the given {@link CezanneContext} and then applies its colors to the {@link JDayChooser}.
	 * 
	 * @param cezanne
	 *            the {@link CezanneContext} whose colors to apply
	 * @param initialInstall
	 *            passed on to the super implementation
	 */
	@Override
	public void installStyle(CezanneContext<JPanel> cezanne, boolean initialInstall) {
	    super.installStyle(cezanne, initialInstall);
	    applyContextColors();
	}
	
	/**
	 * Applies the background and foreground from the context.
	 */
	protected void applyContextColors() {
	    boolean save = RefreshListener.toggled;
	    JDayChooser dayChooser = getJComponent();
	    CezanneContext cez = getContext();
	    
	    Color chooserColor = this.decorationColor.getValue(dayChooser);
	    if (chooserColor == null || chooserColor instanceof UIResource) {
		CezanneColor cezanneColor = DECORATION_COLOR.get(cez);
		if (cezanneColor != null) {
		    this.decorationColor.setValue(dayChooser, cezanneColor.getColor(cez));
		}
	    }
	  
	    Color background = dayChooser.getBackground();
	    if (background == null || background instanceof UIResource) {
		Color backgroundColor = cez.getUsageColor(ColorUsage.BACKGROUND);
		if (backgroundColor != null) {
		    dayChooser.setBackground(backgroundColor);
		}
	    }
	    
	    applyDayNameColors();
	    
	    if(toggled) {
		RefreshListener.toggled = !save;
	    }
	}
	
	/**
	 * Applies the foreground colors to the day names.
	 */
	protected void applyDayNameColors() {
	    JDayChooser dayChooser = getJComponent();
	    CezanneContext cez = getContext();
	    
	    Color sundayForeground = dayChooser.getSundayForeground();
	    if (sundayForeground == null || sundayForeground instanceof UIResource) {
		CezanneColor cezanneColor = SUNDAY_FOREGROUND.get(cez);
		if (cezanneColor != null) {
		    dayChooser.setSundayForeground(cezanneColor.getColor(cez));
		}
	    }
	    
	    Color weekForeground = dayChooser.getWeekdayForeground();
	    if (weekForeground == null || weekForeground instanceof UIResource) {
		CezanneColor cezanneColor = WEEKDAY_FOREGROUND.get(cez);
		if (cezanneColor != null) {
		    dayChooser.setWeekdayForeground(cezanneColor.getColor(cez));
		}
	    }
	}
	
	/**
	 * Applies the colors from this UI to the given component and all its children.
	 * 
	 * @param c the component to color.
	 */
	protected void applyColorsRecursively(JComponent c) {
	    boolean save = RefreshListener.toggled;
	    
	    if (c instanceof JDayChooser) {
	    	applyChooserColors((JDayChooser)c);
	    }

	    if (CezanneCoreJCalendarUtil.isCalendarComponent(c)) {
			installComponentColors(c);
	    }
	    if (c instanceof JButton && !CezanneCoreJCalendarUtil.isCalendarComponent(c)) {
	        installButtonStyle(c);
	    } 

	    Component[] components = c.getComponents();
        for (Component component : components) {
	          if(component instanceof JComponent) {
	        	  applyColorsRecursively((JComponent)component);
	          }
	          if(save) {
	        	  break;
	          }
	    }
	}
	
	/**
	 * Applies the colors the day chooser.
	 * 
	 * @param dayChooser the day chooser to decorate
	 */
	protected void applyChooserColors(JDayChooser dayChooser) {
	    boolean save = RefreshListener.toggled;
	    
	    if (claimClientProperty(dayChooser, strings[3], this.decorationColor.getValue(dayChooser))) {
			this.decorationColor.setValue(dayChooser, SELECTED_COLOR);
	    }
	    
	    if (claimClientProperty(dayChooser, strings[4], dayChooser.getForeground())) {
	    	dayChooser.setForeground(SELECTED_COLOR);
	    }
	    
		if (claimClientProperty(dayChooser, strings[2], dayChooser.getBackground())) {
			dayChooser.setBackground(SELECTED_COLOR);
	    }
		
		if (claimClientProperty(dayChooser, strings[0], dayChooser.getSundayForeground())) {
			dayChooser.setSundayForeground(SELECTED_COLOR);
		}
		
		if (claimClientProperty(dayChooser, strings[1], dayChooser.getWeekdayForeground())) {
			dayChooser.setWeekdayForeground(SELECTED_COLOR);
		}
		
		if(save) {
		    toggled = !toggled;
		}
	}

	/**
	 * Installs the {@link #SELECTED_COLOR} color on the given component if not already installed and stores the color
	 * that was replaced in a client property for later restore.
	 * 
	 * @param c
	 *            the component to install the new color on
	 */
	protected void installComponentColors(JComponent c) {
		
		c.setName(strings[9]);
		
		boolean colorChanged = false;
		
	    if (claimClientProperty(c, strings[4], c.getForeground())) {
	    	c.setForeground(SELECTED_COLOR);
	    	colorChanged = true;
	    }
	    
	    if (claimClientProperty(c, strings[2], c.getBackground())) {
	    	c.setBackground(SELECTED_COLOR);
	    	colorChanged = true;
	    }
	    
	    if(colorChanged) {
			c.updateUI();
	    }
    	
		c.addPropertyChangeListener(getPropertyChangeListener());
	}
	
	/**
	 * Stores the given value in the client property with the given name if that client property is not set yet, or
	 * if it still holds this very value and the value is no {@link UIResource}.
	 * 
	 * @param c
	 *            the component to store the client property on
	 * @param propertyName
	 *            the name of the client property
	 * @param value 
	 *            the value for the client property
	 * @return true if this method has set the new client property
	 */
	protected boolean claimClientProperty(JComponent c, String propertyName, Object value) {
	    boolean newClientProperty = false;
	    
	    Object fgClientProperty = c.getClientProperty(propertyName);
	    if(fgClientProperty == null || ((fgClientProperty == value) && !(value instanceof UIResource))) {
	        c.putClientProperty(propertyName, value);
	        newClientProperty = true;
	    }
	    
	    return newClientProperty;
	}
	
	/**
	 * Lets the given button use the background of its context and listens to its property changes.
	 * 
	 * @param c
	 *            the button to style
	 */
        protected void installButtonStyle(JComponent c) {
	    c.updateUI();
	    
	    CezanneContext cez = CezanneUtil.getCezanneUI(c).getContext();
	    
	    if(this.defaultBackground == null) {
		this.defaultBackground = cez.getUsageCezanneColor(ColorUsage.BACKGROUND).getColor(cez);
	    }
	    
	    cez.setOpaqueBackground(true);
	    
	    c.addPropertyChangeListener(getPropertyChangeListener());
	}

	/**
	 * Restores the saved colors of the given component and all its children.
	 * 
	 * @param c
	 *            the {@link Component} to reset the colors of
	 */
	protected void restoreColorsRecursively(JComponent c) {
	    boolean save = RefreshListener.toggled;
	    
	    if (c instanceof JDayChooser) {
		restoreChooserColors((JDayChooser)c);
	    }
	    
	    if (CezanneCoreJCalendarUtil.isCalendarComponent(c)) {
		restoreComponentColors(c);
	    }
	    if (c instanceof JButton && !CezanneCoreJCalendarUtil.isCalendarComponent(c)) {
	        removeButtonStyle(c);
	    }

	    Component[] components = c.getComponents();
        for (Component component : components) {
	        if(component instanceof JComponent) {
	        	restoreColorsRecursively((JComponent)component);
	        }
	        if(save) {
        		break;
        	}
	    }
	}
	
	/**
	 * Restores the colors of the given {@link JDayChooser} that were saved in its client properties.
	 */
	protected void restoreChooserColors(JDayChooser dayChooser) {
	    if(dayChooser.getForeground() instanceof UIResource) {
	        Color clientProperty = (Color) dayChooser.getClientProperty(strings[4]);
	        if(clientProperty != null) {
	            dayChooser.setForeground(clientProperty);
	        }
	    }
	    if(dayChooser.getBackground() instanceof UIResource) {
	        Color clientProperty = (Color) dayChooser.getClientProperty(strings[2]);
	        if(clientProperty != null) {
	            dayChooser.setBackground(clientProperty);
	        }
	    }
	    if(this.decorationColor.getValue(dayChooser) instanceof UIResource) {
	        Color clientProperty = (Color) dayChooser.getClientProperty(strings[3]);
	        if(clientProperty != null) {
	        	this.decorationColor.setValue(dayChooser, clientProperty);
	        }
	    }
	    if(dayChooser.getSundayForeground() instanceof UIResource) {
	        Color clientProperty = (Color) dayChooser.getClientProperty(strings[0]);
	        if(clientProperty != null) {
	            dayChooser.setSundayForeground(clientProperty);
	        }
	    }
	    if(dayChooser.getWeekdayForeground() instanceof UIResource) {
	        Color clientProperty = (Color) dayChooser.getClientProperty(strings[1]);
	        if(clientProperty != null) {
	            dayChooser.setWeekdayForeground(clientProperty);
	        }
	    }	    
	}

	/**
	 * Restores the foreground and background saved in the client properties of the given component and removes the
	 * property listener from it.
	 * 
	 * @param c
	 *            the {@link Component} to restore
	 */
	protected void restoreComponentColors(JComponent c) {
	    if(c.getForeground() instanceof UIResource) {
	        Color clientProperty = (Color) c.getClientProperty(strings[4]);
	        if(clientProperty != null) {
	            c.setForeground(clientProperty);
	        }
	    }
	    if(c.getBackground() instanceof UIResource) {
	        Color clientProperty = (Color) c.getClientProperty(strings[2]);
	        if(clientProperty != null) {
	            c.setBackground(clientProperty);
	        }
	    }
	    
            c.removePropertyChangeListener(getPropertyChangeListener());
	}

	/**
	 * Removes the property listener from the given button.
	 * 
	 * @param c
	 *            the button to remove the listener from
	 */
	protected void removeButtonStyle(JComponent c) {
	    c.removePropertyChangeListener(getPropertyChangeListener());
	}

	/**
	 * Refreshes the chooser.
	 */
	protected void refreshAll() {
	    JDayChooser chooser = getJComponent();

	    this.savedBackground.setValue(chooser, this.defaultBackground);
	    this.decorationColor.setValue(chooser, JCalendarColorKeys.DECORATION_COLOR.getColor(getContext()));

	    new MethodCall.Call0<>(JDayChooser.class, strings[5], null).invoke0(chooser);
	}
	
	/**
	 * Returns the {@link PropertyChangeListener} for the child components of this UI.
	 * 
	 * @return the {@link PropertyChangeListener} for the child components of this UI.
	 */
	protected PropertyChangeListener getPropertyChangeListener() {
		if (this.propertyListener == null) {
			this.propertyListener = new ButtonStyleListener(this);
		}
		return this.propertyListener;
	}

	/**
	 * Decodes a string constant by XOR-ing its characters with a repeating key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 90;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 61;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * The {@link PropertyChangeListener} that keeps the buttons of the day chooser in line with their context.
	 * 
	 */
	protected static class ButtonStyleListener implements PropertyChangeListener {
		
	    protected JDayChooserStyleUI ui;
	    
	    protected boolean updatingBackground;
	    
	    private boolean updatingFont;

	    private static final String[] strings = new String[] {
	    	decode(""), decode(""), decode(""), decode(""), decode("")
	    };
	    
	    /**
		 * Creates a new {@link ButtonStyleListener} for the given {@link CezannePanelUI}.
		 * 
		 * @param ui
		 *            the {@link CezannePanelUI} this listener belongs to
		 */
	    public ButtonStyleListener(JDayChooserStyleUI ui) {
	    	this.ui = ui;
	    }

	    /**
	     * Decodes a string constant by XOR-ing its characters with a repeating key.
	     */
	    private static String decode(String encoded) {
	    	char[] chars = encoded.toCharArray();
	    	for (int i = 0; i < chars.length; i++) {
	    		int key;
	    		switch (i % 5) {
	    			case 0:
	    				key = 54;
	    				break;
	    			case 1:
	    				key = 96;
	    				break;
	    			case 2:
	    				key = 84;
	    				break;
	    			case 3:
	    				key = 46;
	    				break;
	    			default:
	    				key = 24;
	    				break;
	    		}
	    		chars[i] = (char) (chars[i] ^ key);
	    	}
	    	return new String(chars).intern();
	    }
		
	    /**
		 * Adjusts background, opacity and font of the changed button to its context and refreshes the day name colors.
		 */
	    @Override
	    public void propertyChange(PropertyChangeEvent evt) {
	    	boolean save = RefreshListener.toggled;
	    	
	    	Object source = evt.getSource();
	    	
	    	if (!(source instanceof JButton))
	    	    return;
	    	
	    	JButton button = (JButton) source;
	    	if((CezanneUI)CezanneUtil.getCezanneUI(button) == null) {
	    	    return;
	    	}
		    CezanneContext cez = CezanneUtil.getCezanneUI(button).getContext();

		    String propertyName = evt.getPropertyName();
		    
		    if (strings[0].equals(propertyName)) {
			    if (this.updatingBackground)
		    	    return;
		        
			    Color b = button.getBackground();
			    
			    Color defaultColor = (new JButton()).getBackground();
		        if (Util.equals(defaultColor, b)) {
		            Color color = cez.getUsageCezanneColor(ColorUsage.BACKGROUND).getColor(cez);
		            
		            this.updatingBackground = true;
		            button.setBackground(color);
		            this.updatingBackground = false;
		        }
		        
		        if(Util.equals(JDayChooserStyleUI.GRAY, b)) {
		            this.updatingBackground = true;
		            button.setBackground((Color)evt.getOldValue());
		            this.updatingBackground = false;
		        }
		    }
		    
		    if (strings[2].equals(propertyName)) {
			if (button.getForeground() == JCalendarColorKeys.SUNDAY_FOREGROUND.getColor(this.ui.getContext())) {
			    cez.setOpaqueBackground(false);
			    
			    if(save) {
				cez.setOpaqueBackground(true);
			    }
			}
			else {
			    cez.setOpaqueBackground(true);
			}
		    }
		    
		    if (strings[3].equals(propertyName)) {
			    Color dayColor = JCalendarColorKeys.SUNDAY_FOREGROUND.getColor(this.ui.getContext());
			    Color foreground = button.getForeground();
			    
			    cez.setOpaqueBackground(true);
			    if (foreground == dayColor && button.isEnabled()) {
					cez.setOpaqueBackground(false);
			    }
		    }

		    if (strings[4].equals(propertyName)) {
			if (this.updatingFont)
			    return;
			
			Font f = button.getFont();
			boolean fontReplaced = false;
			
			if (Util.equals(JDayChooserStyleUI.DEFAULT_FONT, f)) {
			    cez.setBorderPainted(true);
			    this.updatingFont = true;
			    button.setFont(cez.getFont());
			    this.updatingFont = false;
			    
			    fontReplaced = !save;
			}
			
			if(!fontReplaced && !(f instanceof UIResource)) {
			    cez.setBorderPainted(false);
			}
		    }
		    
		    if (strings[1].equals(propertyName)) {
			    this.ui.applyDayNameColors();
		    }
	    }
	}
	
	/**
	 * The {@link PropertyChangeListener} which refreshes the chooser.
	 * 
	 */
	protected static class RefreshListener implements PropertyChangeListener {
	
	    protected JDayChooserStyleUI ui;
	    public static boolean toggled;
	    
		/**
		 * Creates a new {@link RefreshListener} for the given {@link CezannePanelUI}.
		 * 
		 * @param ui
		 *            the {@link CezannePanelUI} to refresh
		 */
		public RefreshListener(JDayChooserStyleUI ui) {
			this.ui = ui;
		}

		/**
		 * Refreshes the {@link JDayChooser} later on the event dispatch thread.
		 */
	    @Override
	    public void propertyChange(PropertyChangeEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
		    @Override
		    public void run() {
			RefreshListener.this.ui.refreshAll();
		    }
		});
            }
	    
	}
	
	
	/**
	 * The {@link ContainerListener} for the {@link JDayChooser}.
	 * 
	 */
	protected static class ContainerStyleListener implements ContainerListener {
		
		protected JDayChooserStyleUI ui;
		
		/**
		 * Creates a new {@link ContainerListener}.
		 */
		public ContainerStyleListener(JDayChooserStyleUI ui) {
			this.ui = ui;
		}

		/**
		 * Is called when a child has been removed from the {@link JDayChooser}.
		 * <p>
		 * Restores the saved colors of the removed component.
		 */
	    @Override
	    public void componentRemoved(final ContainerEvent e) {
	        Component child = e.getChild();
	        this.ui.restoreColorsRecursively((JComponent)child);
	    }

		/**
		 * Is called when a new child has been added to the {@link JDayChooser}.
		 * <p>
		 * Applies the colors from this UI to the added component.
		 */
	    @Override
	    public void componentAdded(final ContainerEvent e) {
	        Component child = e.getChild();
	        this.ui.applyColorsRecursively((JComponent)child);
	    }
	}
	
	
	private static final String[] strings;

	static {
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}

}
