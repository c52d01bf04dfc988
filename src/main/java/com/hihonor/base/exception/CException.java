package com.hihonor.base.exception;

/**
 * The checked exception of the app's background tasks and address look-ups.
 */
public class CException extends Exception {
    public CException(String message) {
        super(message);
    }
}
