/*
 * Writes Android logcat entries under one fixed tag and prefixes each message with the file and
 * line of the code that called the logger. Each logging method captures a stack trace,
 * recordCaller stores the caller's position in shared static fields, and buildMessage reads it
 * back. The logging methods are synchronized on the class so each store is paired with its read.
 */
package app.util;

import android.util.Log;

public class AppLog {
    /**
     * Only debug, d and verbose check this flag; error and info log whatever its value.
     */
    public static boolean enabled = true;
    public static String fileName;
    public static int lineNumber;

    public static String buildMessage(String message) {
        return "(" + fileName + ":" + lineNumber + ")" + message;
    }

    public static synchronized void debug(String message) {
        if (enabled) {
            StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
            recordCaller(stackTraceElements);
            Log.d("[APP_LOG_SHORT]", buildMessage(message));
        }
    }

    // debug under the short name some callers use; its own body, so the caller's file and line
    // are the ones recorded.
    public static synchronized void d(String message) {
        if (enabled) {
            StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
            recordCaller(stackTraceElements);
            Log.d("[APP_LOG_SHORT]", buildMessage(message));
        }
    }

    public static synchronized void error(String message) {
        StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
        recordCaller(stackTraceElements);
        Log.e("[APP_LOG_SHORT]", buildMessage(message));
    }

    /**
     * Index 0 is the logging method that created the Throwable, so index 1 is the code that called
     * it; calling this from anywhere else records the wrong frame.
     */
    public static void recordCaller(StackTraceElement[] stackTraceElements) {
        fileName = stackTraceElements[1].getFileName();
        stackTraceElements[1].getMethodName();
        lineNumber = stackTraceElements[1].getLineNumber();
    }

    public static synchronized void info(String message) {
        StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
        recordCaller(stackTraceElements);
        Log.i("[APP_LOG_SHORT]", buildMessage(message));
    }

    public static void setEnabled(boolean enabled) {
        AppLog.enabled = enabled;
    }

    public static synchronized void verbose(String message) {
        if (enabled) {
            StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
            recordCaller(stackTraceElements);
            Log.v("[APP_LOG_SHORT]", buildMessage(message));
        }
    }
}
