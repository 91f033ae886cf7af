/*
 * A privileged action that loads a native library by passing the file's absolute path to
 * System.load. It returns null because there is no result to report.
 */
package de.gardarix.cezanne;

import java.io.File;
import java.security.PrivilegedAction;

class LoadLibraryAction implements PrivilegedAction<Object> {

    final File libraryFile;
    final CezanneService cezanneService;

    LoadLibraryAction( CezanneService cezanneService, File f ) {
        this.cezanneService = cezanneService;

        libraryFile = f;
    }

    @Override
    public Object run() {
        System.load( libraryFile.getAbsolutePath() );
        return null;
    }

}
