/*
 * Runs a single-instance updater that, when auto-update is on, downloads and installs updates for
 * each application other than itself, then launches the applications named on the command line and
 * exits. main installs a global uncaught-exception handler and collects the names that follow
 * "-application" flags into a static buffer. It then launches JavaFX with the splash preloader,
 * and start does all the work on a background thread. Errors are recorded through ExceptionManager
 * instead of being propagated.
 */
package com.ht.updater;

import com.ht.tools.AppLock;
import com.ht.tools.Distribution;
import com.ht.tools.exception.HTException;
import com.ht.utilities.Application;
import com.ht.utilities.controllers.exception.ExceptionManager;
import com.ht.utilities.controllers.splashscreen.SplashScreenForm;
import com.ht.utilities.controllers.update.DownloadUpdatesTask;
import com.ht.utilities.controllers.update.InstallUpdatesTask;
import com.ht.windows.tools.ApplicationTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javafx.application.Preloader;
import javafx.concurrent.Task;
import javafx.stage.Stage;

public class UpdaterApp extends Application {
    private static final String TAG = UpdaterApp.class.getSimpleName();
    private static final String APPUNIQUE_ID = "8583441913735010782";

    /**
     * Filled by main before launch and read only after every update task has finished. A name
     * repeated in the arguments is added, and later started, twice.
     */
    private static List<Distribution.ApplicationName> mReadyToStartAppBuffer;

    public UpdaterApp() {
        super(Distribution.ApplicationName.UPDATER, null, null);
        notifyPreloader(new Preloader.ProgressNotification(0));
    }

    public static void main(String[] args) {
        // Set before launch so the JavaFX launcher uses the splash screen as preloader.
        System.setProperty("javafx.preloader", SplashScreenForm.class.getName());
        /*******************************************************************************
         * RUNTIME EXCEPTION
         ******************************************************************************/
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                ExceptionManager.add(new ExceptionManager(Locale.ENGLISH, new HTException(HTException.Type.GLOBAL, t.getName(), e)));
            }
        });

        mReadyToStartAppBuffer = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            // The bound check ignores a trailing "-application" that has no value. For example,
            // with args ["-application", "X"], i is 0 and getEnum("X") is buffered. An
            // unrecognised name is logged and skipped.
            if (args[i].contains("-application") && i < (args.length - 1)) {
                try {
                    mReadyToStartAppBuffer.add(Distribution.ApplicationName.getEnum(args[i + 1]));
                } catch (Exception e) {
                    ExceptionManager.add(new ExceptionManager(Locale.ENGLISH, new HTException(HTException.Type.ERROR, TAG, e)));
                }
            }
        }
        launch(args);
    }

    @Override
    public void start(Stage primaryStage) {
        // Keeps the work off the JavaFX thread. The thread's name is TAG plus the method name and
        // line number read from a fresh stack trace.
        new Thread(new Task<Void>() {
            @Override
            protected Void call() {
                try {
                    // Only the instance that obtains the lock updates anything; any other instance
                    // goes straight to exit.
                    if (AppLock.setLock(APPUNIQUE_ID)) {
                        if (Distribution.getOS().equals(Distribution.OS.WINDOWS)) {
                            ApplicationTool.elevateFilePrivilegesForAllUsers(new File(Distribution.PRODUCTNAME.getPublicPath()).getParent());
                        }

                        // One task per application, all running concurrently in a cached pool.
                        ExecutorService executor = Executors.newCachedThreadPool();
                        for (Distribution.ApplicationName applicationName : Distribution.ApplicationName.values()) {
                            if (!applicationName.equals(Distribution.ApplicationName.UPDATER)) {
                                executor.submit(new Task<Void>() {
                                    @Override
                                    protected Void call() {
                                        try {
                                            if (Distribution.isAutoUpdate()) {
                                                // Installation happens only when the download
                                                // reports success, and only after the target
                                                // application has been closed and waited on.
                                                if (new DownloadUpdatesTask(Locale.ENGLISH, applicationName, null).start()) {
                                                    applicationName.forceCloseAndWaitFor();
                                                    new InstallUpdatesTask(Locale.ENGLISH, applicationName, null).start();
                                                }
                                            }
                                        } catch (Exception e) {
                                            // A failure while updating one application is logged
                                            // and does not stop the other tasks.
                                            ExceptionManager.add(new ExceptionManager(Locale.ENGLISH, new HTException(HTException.Type.GLOBAL, TAG, e)));
                                        }
                                        return null;
                                    }
                                });
                            }
                        }
                        executor.shutdown();
                        // Waits effectively without limit, so the requested applications start
                        // only after all updates are done.
                        executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);

                        for (Distribution.ApplicationName applicationName : mReadyToStartAppBuffer) {
                            applicationName.startApplication(new String[0]);
                        }
                    }
                } catch (Exception e) {
                    ExceptionManager.add(new ExceptionManager(Locale.ENGLISH, new HTException(HTException.Type.ERROR, TAG, e)));
                }
                // Reached on every path, including a lock held elsewhere or a logged error, so the
                // updater never stays running.
                System.exit(0);
                return null;
            }
        }, TAG + ":" + new Exception().getStackTrace()[0].getMethodName() + ":" + new Exception().getStackTrace()[0].getLineNumber()).start();
    }
}
