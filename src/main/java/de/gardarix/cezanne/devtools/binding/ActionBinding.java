/*
 * An action that, each time it is triggered, calls the named method of the bean through Reflection
 * with the arguments fixed at construction. The text and icon become the action's name and icon,
 * and the command is stored under ACTION_COMMAND_KEY.
 */
package de.gardarix.cezanne.devtools.binding;

import de.gardarix.cezanne.util.Reflection;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action that calls a method of a bean with fixed arguments.
 */
@PrivateAPI
@CodeGroup("cezanne-devtools")
public class ActionBinding extends AbstractAction {

	private static final long serialVersionUID = 1L;

	protected Object bean;

	protected String methodName;

	protected Object[] arguments;

	@PrivateAPI
	public ActionBinding(String actionCommand, Icon icon, String text, Object bean, String methodName, Object... arguments) {
		super(text, icon);
		putValue(ACTION_COMMAND_KEY, actionCommand);
		this.bean = bean;
		this.methodName = methodName;
		// The reference to the varargs array is stored, so every call uses the same arguments.
		this.arguments = arguments;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The ActionEvent is not passed to the called method.
		Reflection.invokeMethod(bean, methodName, arguments);
	}
}
