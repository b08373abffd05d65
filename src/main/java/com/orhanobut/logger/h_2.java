/*
 * Logging contract with one method per log level, each taking a message plus varargs, entry points
 * for json and xml text, a raw log call taking priority, tag, message and throwable, and methods
 * to add or clear e_2 adapters.
 */
package com.orhanobut.logger;

public interface h_2 {
  h_2 t(String tag);

  void d(String message, Object... args);

  void d(Object object);

  void e(String message, Object... args);

  void e(Throwable throwable, String message, Object... args);

  void i(String message, Object... args);

  void v(String message, Object... args);

  void w(String message, Object... args);

  void wtf(String message, Object... args);

  void json(String json);

  void xml(String xml);

  void log(int priority, String tag, String message, Throwable throwable);

  void addAdapter(e_2 adapter);

  void clearLogAdapters();

}
