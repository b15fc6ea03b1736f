/*
 * Tests of the updater's jobs through the real classes.
 */
package com.ht.updater;

import static org.junit.Assert.*;

import com.ht.tools.AppLock;
import com.ht.tools.Distribution.ApplicationName;
import com.ht.tools.exception.HTException;
import com.ht.utilities.controllers.exception.ExceptionManager;
import com.ht.utilities.controllers.update.*;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.Locale;
import java.util.spi.ToolProvider;

import org.junit.Test;

public class UpdaterTest {
    /**
     * Uses a unique folder under target for each run, so error.log and installed files from
     * earlier runs cannot affect the assertions. running() also finds the child process by this
     * path.
     */
    private static final String PUBLIC = "target/ht" + System.nanoTime();

    static {
        // Set in the static initializer so it is in place before any test calls getPublicPath.
        System.setProperty("ht.public.path", PUBLIC);
    }

    // The served client.
    public static class Running {
        public static void main(String[] args) throws InterruptedException {
            // Sleeps indefinitely so the process stays alive until forceCloseAndWaitFor kills it.
            Thread.sleep(Long.MAX_VALUE);
        }
    }

    @Test
    public void names() {
        assertEquals(ApplicationName.CLIENT, ApplicationName.getEnum("client"));
        assertThrows(IllegalArgumentException.class, () -> ApplicationName.getEnum("NOPE"));
    }

    @Test
    public void lock() {
        assertTrue(AppLock.setLock("ht-test"));
        // Fails because this JVM already holds the lock. FileChannel.tryLock throws
        // OverlappingFileLockException, which setLock catches and turns into false.
        assertFalse(AppLock.setLock("ht-test"));
    }

    @Test
    public void errorIsLogged() throws IOException {
        ExceptionManager.add(new ExceptionManager(Locale.ENGLISH, new HTException(HTException.Type.ERROR, "TestTag", null)));
        // The HTException message is "ERROR in TestTag", and printStackTrace writes it into the
        // logged entry.
        assertTrue(Files.readString(Path.of(PUBLIC, "error.log")).contains("ERROR in TestTag"));
    }

    @Test
    public void updateAndStart() throws Exception {
        Path jar = Path.of("target", "running.jar");
        // Packs only the nested Running class, from the compiled test classes, into an executable
        // jar, so the served client is a real runnable program.
        ToolProvider.findFirst("jar").get().run(System.out, System.err, "cfe", jar.toString(), Running.class.getName(), "-C", "target/test-classes", "com/ht/updater/UpdaterTest$Running.class");
        // Port 0 picks a free port, which is read back when the update URL is set.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/client/", e -> {
            // One handler serves both files: a path ending in "version" gets "2", and any other
            // path gets the jar bytes.
            byte[] body = e.getRequestURI().getPath().endsWith("version") ? "2".getBytes() : Files.readAllBytes(jar);
            e.sendResponseHeaders(200, body.length);
            e.getResponseBody().write(body);
            e.close();
        });
        server.start();
        System.setProperty("ht.update.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // No installed version file exists yet, so the first check must download.
        assertTrue(download());
        new InstallUpdatesTask(Locale.ENGLISH, ApplicationName.CLIENT, null).start();
        ApplicationName.CLIENT.startApplication(new String[0]);
        // Gives the child JVM time to start before its command line is checked.
        Thread.sleep(1000);
        assertTrue(running());
        ApplicationName.CLIENT.forceCloseAndWaitFor();
        assertFalse(running());
        // The installed version now equals the served "2", so nothing is downloaded.
        assertFalse(download());
        server.stop(0);
        // With the server stopped, the version fetch fails with an IOException before any file is
        // touched.
        assertThrows(IOException.class, () -> download());
    }

    private static boolean download() throws Exception {
        return new DownloadUpdatesTask(Locale.ENGLISH, ApplicationName.CLIENT, null).start();
    }

    private static boolean running() {
        // Counts any process whose command line mentions this run's folder, which the launched jar
        // path contains.
        return ProcessHandle.allProcesses().anyMatch(p -> p.info().commandLine().orElse("").contains(PUBLIC));
    }
}
