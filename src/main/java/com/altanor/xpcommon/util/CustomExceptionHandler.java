/*
 * Uncaught-exception handler that saves the failing throwable's stack trace to a text file under
 * localPath. It then passes the same thread and throwable to the handler that was the default when
 * it was built.
 */
package com.altanor.xpcommon.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultUEH;

    private String localPath;


    public CustomExceptionHandler(String localPath) {
        this.localPath = localPath;
        // Read at construction, so this is whichever handler was the default before this instance
        // replaces it.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        String stacktrace = result.toString();
        printWriter.close();
        // Named by the current epoch milliseconds plus ".txt"; a null localPath skips the write
        // but still forwards the exception.
        String filename = new Date().getTime() + ".txt";

        if (localPath != null) {
            writeToFile(stacktrace, filename);
        }

        defaultUEH.uncaughtException(t, e);
    }


    /**
     * Errors are printed and swallowed so a failed write never blocks the forwarding call in
     * uncaughtException.
     */
    private void writeToFile(String currentStacktrace, String filename) {
        BufferedWriter bos = null;
        try {
            bos = new BufferedWriter(new FileWriter(
                    localPath + "/" + filename));
            bos.write(currentStacktrace);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
