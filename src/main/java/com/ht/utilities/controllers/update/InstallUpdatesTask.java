/*
 * Moves the staged jar and version from <installDir>/update/ into <installDir>.
 */
package com.ht.utilities.controllers.update;

import com.ht.tools.Distribution;

import java.io.IOException;
import java.nio.file.*;
import java.util.Locale;

public class InstallUpdatesTask {
    private final Distribution.ApplicationName mApplicationName;

    public InstallUpdatesTask(Locale locale, Distribution.ApplicationName applicationName, Object listener) {
        mApplicationName = applicationName;
    }

    public void start() throws IOException {
        Path install = mApplicationName.getInstallPath();
        // The jar is moved before the version. If the second move fails, the installed version
        // stays old and the next download check fetches again. Both files must already be staged;
        // a missing one makes Files.move throw NoSuchFileException.
        for (String file : new String[] { mApplicationName.getFileName() + ".jar", "version" }) {
            Files.move(install.resolve("update").resolve(file), install.resolve(file), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
