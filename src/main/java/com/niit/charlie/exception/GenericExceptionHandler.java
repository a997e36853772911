package com.niit.charlie.exception;

public class GenericExceptionHandler extends Exception {

    /**
     * GenericExceptionHandler
     *
     * @param exception -> the cause (which is saved for later retrieval by the Throwable.getCause() method). (A null value is permitted, and indicates that the cause is nonexistent or unknown.)
     * @param message   -> not used
     */
    public GenericExceptionHandler(Exception exception, String message) {
        // getMessage() returns the cause's toString(), or null when the cause is null.
        super(exception);
    }
}
