/*
 * Contract for a logger that tags each message with its call site.
 */
package com.pelbevo.nuve.log;

public interface BaseLog {
    public void log(String message, int log_type);
    public String getStackTraceLine(StackTraceElement[] stack);
}
