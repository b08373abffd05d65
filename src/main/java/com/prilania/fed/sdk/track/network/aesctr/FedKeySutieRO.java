package com.prilania.fed.sdk.track.network.aesctr;

import com.prilania.fed.sdk.track.network.res.FedKeySuite;

/** The backend's key-suite answer. */
public class FedKeySutieRO {
    /** One key suite, as network.res.FedKeySuite holds it. */
    public static class KeySuite extends FedKeySuite {
    }
}
