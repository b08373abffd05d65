/*
 * Reacts to session events in three ways. An invalid secret triggers a security activation call
 * through the account SDK's gateway, using the phone and account id stored in account preferences.
 * An unsupported version and a lost token are broadcast on the default EventBus under the string
 * tags "unsupported_version" and "TOKEN_LOSE". Subscribers registered elsewhere must use exactly
 * these tags to receive the events.
 */
package app.session;

import app.account.AccountSdk;
import logger.AppLogger;

import com.prilania.android.apigetway.bean.TokenBean;

import org.simple.eventbus.EventBus;

import pnf.this_.object.does.not.AccessGuard;
import pnf.this_.object.does.not.Exist;

/**
 * 会话事件处理
 */
public class TokenEventHandler implements SessionListener {

  public TokenEventHandler() {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
  }

  @Override
  public void onSecretInvalid() {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
    // Both values are read from the stored account preferences at call time, so they reflect
    // whatever was last saved.
    String phone = AccountSdk.getSingleton().getImplAccountPreferencesHelper().getPhone();
    String accountid =
        AccountSdk.getSingleton().getImplAccountPreferencesHelper().getAccountid();
    // This handler is passed into Activation together with the credentials before the gateway call
    // is made.
    AccountSdk.getSingleton().getApiGetway().activationSecurity(new Activation(this,
        phone,
        accountid));
  }

  @Override
  public void onUnsupportedVersion(int code, String msg) {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
    // Only the message is posted; the code parameter is not forwarded to subscribers.
    EventBus.getDefault().post(msg, "unsupported_version");
  }

  @Override
  public void onTokenLose(int code, String msg) {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
    AppLogger.i("send TOKEN_LOSE: BizAction onTokenLose code:" + code + ",msg:" + msg);
    // Code and message are wrapped in a TokenBean, so subscribers on the "TOKEN_LOSE" tag receive
    // both values.
    TokenBean tokenBean = new TokenBean();
    tokenBean.setCode(code);
    tokenBean.setMsg(msg);
    EventBus.getDefault().post(tokenBean, "TOKEN_LOSE");
  }
}
