package com.prilania.sslinkjni.feature;

/** Java side of the native feature manager; SSLinkJni.init creates it. */
public class FeatureManager {
}
