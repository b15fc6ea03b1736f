/*
 * Records an HTException, time-stamped, in error.log of the public path and on stderr; never throws.
 */
package com.ht.utilities.controllers.exception;

import com.ht.tools.Distribution;
import com.ht.tools.exception.HTException;

import java.io.*;
import java.nio.file.*;
import java.time.LocalDateTime;
import java.util.Locale;

public class ExceptionManager {
    /**
     * Only the exception is kept; the locale argument is not stored.
     */
    private final HTException mException;

    public ExceptionManager(Locale locale, HTException exception) {
        mException = exception;
    }

    public static void add(ExceptionManager manager) {
        // The timestamp goes before the stack trace, whose first line carries the exception's
        // message, for example "ERROR in TestTag". The autoflushing PrintWriter writes straight
        // into this same buffer.
        StringWriter entry = new StringWriter().append(LocalDateTime.now() + " ");
        manager.mException.printStackTrace(new PrintWriter(entry, true));
        System.err.print(entry);
        try {
            // Creates the public folder first so the append also works on a fresh install. I/O
            // failures here are printed, not rethrown.
            Path folder = Files.createDirectories(Path.of(Distribution.PRODUCTNAME.getPublicPath()));
            Files.writeString(folder.resolve("error.log"), entry.toString(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
