/*
 * Base of the product's JavaFX applications; keeps the application's name.
 */
package com.ht.utilities;

import com.ht.tools.Distribution;

public abstract class Application extends javafx.application.Application {
    protected final Distribution.ApplicationName mApplicationName;

    // The updater passes null for the last two; nothing is built on them here.
    public Application(Distribution.ApplicationName applicationName, Object controller, Object resources) {
        mApplicationName = applicationName;
    }
}
