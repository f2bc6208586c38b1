/*
 * Callback that reports whether a task succeeded.
 */
package com.galtaza.sibofix.util;

public interface TaskCompleted {
    void isTaskCompleted(boolean isSuccessful);
}
