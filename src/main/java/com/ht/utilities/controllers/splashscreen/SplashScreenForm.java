/*
 * Splash screen preloader: the product's name and a progress bar, shown until the application exits.
 */
package com.ht.utilities.controllers.splashscreen;

import com.ht.tools.Distribution;

import javafx.application.Preloader;
import javafx.scene.Scene;
import javafx.scene.control.*;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class SplashScreenForm extends Preloader {
    /**
     * Created with the preloader instance, so both notification handlers update the same bar shown
     * on the stage.
     */
    private final ProgressBar mProgressBar = new ProgressBar();

    @Override
    public void start(Stage stage) {
        // Stacks the product's name above the bar with 10 pixels of spacing.
        stage.setScene(new Scene(new VBox(10, new Label(Distribution.PRODUCTNAME.name()), mProgressBar)));
        stage.show();
    }

    @Override
    public void handleProgressNotification(ProgressNotification notification) {
        // Progress is a fraction from 0 to 1; JavaFX treats a negative value as indeterminate.
        mProgressBar.setProgress(notification.getProgress());
    }

    @Override
    public void handleApplicationNotification(PreloaderNotification notification) {
        // Lets the application report progress by sending a ProgressNotification through
        // notifyPreloader. Any other notification is ignored.
        if (notification instanceof ProgressNotification) {
            handleProgressNotification((ProgressNotification) notification);
        }
    }
}
