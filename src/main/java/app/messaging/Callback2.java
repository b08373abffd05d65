/*
 * A callback with a single method that receives one string of data.
 */
package app.messaging;

public interface Callback2 {
  void onCallBack(String data);
}
