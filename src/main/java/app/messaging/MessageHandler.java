/*
 * Handles a string message and is given a Callback2 through which it can send string data back.
 */
package app.messaging;

public interface MessageHandler {
  void handler(String message, Callback2 cb) ;
}
