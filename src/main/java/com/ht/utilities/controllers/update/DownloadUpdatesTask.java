/*
 * Downloads an application's latest version from the update server into <installDir>/update/.
 */
package com.ht.utilities.controllers.update;

import com.ht.tools.Distribution;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.*;
import java.util.Locale;

public class DownloadUpdatesTask {
    private final Distribution.ApplicationName mApplicationName;

    public DownloadUpdatesTask(Locale locale, Distribution.ApplicationName applicationName, Object listener) {
        mApplicationName = applicationName;
    }

    public boolean start() throws Exception {
        String name = mApplicationName.getFileName();
        String url = System.getProperty("ht.update.url", "http://localhost:8000/") + name + "/";
        Path installed = mApplicationName.getInstallPath().resolve("version");
        String version;
        // Reads the server's version file whole and trims it. A network failure propagates as
        // IOException, which the test checks after stopping its server.
        try (InputStream in = new URL(url + "version").openStream()) {
            version = new String(in.readAllBytes()).trim();
        }
        // Returns false, downloading nothing, only when an installed version file exists with the
        // same trimmed text. Any difference, not just a higher number, triggers a download.
        if (Files.exists(installed) && Files.readString(installed).trim().equals(version)) {
            return false;
        }
        // Stages files in an update folder beside the installed version file and replaces an
        // earlier staged jar.
        Path update = Files.createDirectories(installed.resolveSibling("update"));
        try (InputStream in = new URL(url + name + ".jar").openStream()) {
            Files.copy(in, update.resolve(name + ".jar"), StandardCopyOption.REPLACE_EXISTING);
        }
        // The version is written only after the jar copy succeeds. Returning true tells the caller
        // a staged update is ready for InstallUpdatesTask.
        Files.writeString(update.resolve("version"), version);
        return true;
    }
}
