// Robolectric shadow standing in for object-storage bucket sub-domains (bucket.host) that a local
// server on loopback cannot answer: the BOS client keeps its endpoint, so requests go path-style
// (/v1/<bucket>/<key>) to the local object store. Use with @Config(instrumentedPackages = "com.baidubce").
package com.baidubce;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AbstractBceClient.class)
public class ShadowPathStyleBceClient {
    @Implementation
    protected void computeBktVirEndpoint(String bucketName) {
    }
}
