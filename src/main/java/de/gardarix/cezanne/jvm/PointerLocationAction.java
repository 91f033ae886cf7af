/*
 * A privileged action that returns the current mouse pointer location in screen coordinates, so it
 * can be passed to AccessController.doPrivileged.
 */
package de.gardarix.cezanne.jvm;

import java.awt.HeadlessException;
import java.awt.MouseInfo;
import java.awt.Point;
import java.security.PrivilegedExceptionAction;

class PointerLocationAction
	implements PrivilegedExceptionAction<Point> {
	final RestrictedJVMInternals internals;

	PointerLocationAction(final RestrictedJVMInternals pRestrictedJVMInternals) {
		this.internals = pRestrictedJVMInternals;
	}

	@Override
	public Point run() throws HeadlessException {
		// MouseInfo.getPointerInfo throws HeadlessException when there is no display and checks an
		// AWT permission, which is why the call is wrapped as a privileged action.
		return MouseInfo.getPointerInfo().getLocation();
	}
}
