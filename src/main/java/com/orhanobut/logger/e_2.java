/*
 * Log sink contract that writes entries and answers whether a priority and tag pair should be
 * logged.
 */
package com.orhanobut.logger;

public interface e_2 {

    void log(int priority, String tag, String message);

    boolean isLoggable(int priority, String tag);

}
