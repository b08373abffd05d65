/*
 * Declares callbacks for identity changes, login, logout and each tracked JSON event.
 */
package com.prilania.fed.sdk.track.listener;

import org.json.JSONObject;

public interface FedEventListener {

    void identify();

    void trackEvent(JSONObject msg);

    void resetAnonymousId();

    void logout();

    void login();

}
