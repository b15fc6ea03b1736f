/*
 * Base of the product's JavaFX applications; keeps the application's name.
 */
package com.ht.utilities;

import com.ht.tools.Distribution;

public abstract class Application extends javafx.application.Application {
    protected final Distribution.ApplicationName mApplicationName;

    public Application(Distribution.ApplicationName applicationName, Object controller, Object resources) {
        mApplicationName = applicationName;
    }
}
