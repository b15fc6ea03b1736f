/*
 * The product's exception: a type and the tag of the class that raised it.
 */
package com.ht.tools.exception;

public class HTException extends Exception {
    public enum Type { GLOBAL, ERROR }

    public HTException(Type type, String tag, Throwable cause) {
        super(type + " in " + tag, cause);
    }
}
