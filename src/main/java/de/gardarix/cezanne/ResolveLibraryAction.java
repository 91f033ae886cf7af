/*
 * A privileged action that asks the service to map the stored library URL to a local File, and
 * returns that file.
 */
package de.gardarix.cezanne;

import java.io.File;
import java.net.URL;
import java.security.PrivilegedAction;

class ResolveLibraryAction implements PrivilegedAction<File> {

    final URL libraryUrl;
    final CezanneService cezanneService;

    ResolveLibraryAction( CezanneService cezanneService, URL url ) {
        this.cezanneService = cezanneService;

        libraryUrl = url;
    }

    @Override
    public File run() {
        return cezanneService.toLibraryFile( libraryUrl );
    }

}
