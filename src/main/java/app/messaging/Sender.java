/*
 * Sends string data, either on its own or together with a Callback2 that is called with string
 * data.
 */
package app.messaging;

public interface Sender {
  void send(String data);

  void send(String data, Callback2 callback);
}
