/*
 * Splash screen preloader: the product's name and a progress bar, shown until the application exits.
 */
package com.ht.utilities.controllers.splashscreen;

import com.ht.tools.Distribution;

import javafx.application.Preloader;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class SplashScreenForm extends Preloader {
    private final ProgressBar mProgressBar = new ProgressBar();

    @Override
    public void start(Stage stage) {
        VBox box = new VBox(10, new Label(Distribution.PRODUCTNAME.name()), mProgressBar);
        box.setStyle("-fx-padding: 20");
        stage.initStyle(StageStyle.UNDECORATED);
        stage.setScene(new Scene(box));
        stage.show();
    }

    @Override
    public void handleProgressNotification(ProgressNotification notification) {
        mProgressBar.setProgress(notification.getProgress());
    }

    // The application's own notifyPreloader calls arrive here.
    @Override
    public void handleApplicationNotification(PreloaderNotification notification) {
        if (notification instanceof ProgressNotification) {
            handleProgressNotification((ProgressNotification) notification);
        }
    }
}
