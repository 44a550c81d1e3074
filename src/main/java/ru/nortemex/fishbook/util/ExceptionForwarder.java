/*
 * Keeps the default uncaught-exception handler present at construction and hands every uncaught
 * exception to it. If no handler was set, nothing happens.
 */
package ru.nortemex.fishbook.util;

public class ExceptionForwarder implements Thread.UncaughtExceptionHandler {
    Thread.UncaughtExceptionHandler defaultHandler;

    public ExceptionForwarder() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
