package app.session;

/**
 * onSecretInvalid receives no code or message, so implementations must gather any state they need
 * themselves.
 */
public interface SessionListener {
  /**
   * 需重新认证情况
   */
  void onSecretInvalid();

  /**
   * 应客户端版本过低无法使用服务
   *
   * @param msg 提示信息
   */
  void onUnsupportedVersion(int code, String msg);

  /**
   * token失效事件
   */
  void onTokenLose(int code, String msg);
}
