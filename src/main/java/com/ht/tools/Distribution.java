/*
 * The product's applications, operating system, folders and settings (Java system properties).
 */
package com.ht.tools;

import java.io.IOException;
import java.nio.file.Path;
import java.util.*;

public class Distribution {
    public static final ProductName PRODUCTNAME = ProductName.HT;

    public enum ProductName {
        HT;

        public String getPublicPath() {
            // Reads the ht.public.path property and falls back to <user.home>/ht/public. Install
            // paths and the error log are built on this value, so the test sets the property
            // before any of them is used.
            return System.getProperty("ht.public.path", Path.of(System.getProperty("user.home"), "ht", "public").toString());
        }
    }

    public enum ApplicationName {
        UPDATER, CLIENT;

        public static ApplicationName getEnum(String name) {
            // Upper-cases with Locale.ROOT, so "client" maps to CLIENT whatever the default locale
            // is. An unknown name such as "NOPE" throws IllegalArgumentException from valueOf.
            return valueOf(name.toUpperCase(Locale.ROOT));
        }

        public String getFileName() {
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * For example, CLIENT resolves to <public path>/client.
         */
        public Path getInstallPath() {
            return Path.of(PRODUCTNAME.getPublicPath(), getFileName());
        }

        /**
         * For example, <public path>/client/client.jar. It is kept as a string because
         * forceCloseAndWaitFor searches process command lines for it.
         */
        private String getJar() {
            return getInstallPath().resolve(getFileName() + ".jar").toString();
        }

        public void forceCloseAndWaitFor() {
            // Every process whose command line contains the jar path is killed forcibly, and the
            // loop blocks until it exits before moving on. A process whose command line is
            // unavailable is compared as "" and skipped.
            ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains(getJar())).forEach(p -> {
                p.destroyForcibly();
                p.onExit().join();
            });
        }

        public void startApplication(String[] args) throws IOException {
            // Launches with the same java executable as the current process; get() throws
            // NoSuchElementException if that command is unavailable. Arguments go after the jar so
            // they reach its main method. The child shares this process's standard streams and is
            // not waited for.
            ProcessBuilder builder = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-jar", getJar());
            builder.command().addAll(Arrays.asList(args));
            builder.inheritIO().start();
        }
    }

    public enum OS { WINDOWS, MAC, LINUX }

    public static OS getOS() {
        String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        // Any name not starting with "win" or "mac", for example "freebsd", counts as LINUX.
        return os.startsWith("win") ? OS.WINDOWS : os.startsWith("mac") ? OS.MAC : OS.LINUX;
    }

    public static boolean isAutoUpdate() {
        // Defaults to true when the property is absent. Any value other than "true"
        // (case-insensitive) turns auto-update off.
        return Boolean.parseBoolean(System.getProperty("ht.autoupdate", "true"));
    }
}
