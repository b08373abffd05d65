/*
 * Contract for a single callback that receives a log level, tag and message.
 */
package com.orhanobut.logger;

public interface d_2 {

    void log(int logLevel, String tag, String message);

}
