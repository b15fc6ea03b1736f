/*
 * The product's applications, operating system, folders and settings (Java system properties).
 */
package com.ht.tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Distribution {
    public static final ProductName PRODUCTNAME = ProductName.HT;

    public enum ProductName {
        HT;

        public String getPublicPath() {
            return System.getProperty("ht.public.path", System.getProperty("user.home") + File.separator + "ht" + File.separator + "public");
        }
    }

    public enum ApplicationName {
        UPDATER, CLIENT;

        public static ApplicationName getEnum(String name) {
            return valueOf(name.toUpperCase(Locale.ROOT));
        }

        public String getFileName() {
            return name().toLowerCase(Locale.ROOT);
        }

        public Path getInstallPath() {
            return Path.of(PRODUCTNAME.getPublicPath(), getFileName());
        }

        private String getJar() {
            return getInstallPath().resolve(getFileName() + ".jar").toString();
        }

        public void forceCloseAndWaitFor() {
            ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains(getJar())).forEach(p -> {
                p.destroyForcibly();
                p.onExit().join();
            });
        }

        public void startApplication(String[] args) throws IOException {
            List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar", getJar()));
            command.addAll(Arrays.asList(args));
            new ProcessBuilder(command).inheritIO().start();
        }
    }

    public enum OS { WINDOWS, MAC, LINUX }

    public static OS getOS() {
        String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        return os.startsWith("win") ? OS.WINDOWS : os.startsWith("mac") ? OS.MAC : OS.LINUX;
    }

    public static boolean isAutoUpdate() {
        return Boolean.parseBoolean(System.getProperty("ht.autoupdate", "true"));
    }

    public static String getUpdateUrl() {
        return System.getProperty("ht.update.url", "http://localhost:8000/");
    }
}
