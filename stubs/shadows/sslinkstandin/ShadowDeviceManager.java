package sslinkstandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libsslink's paired-device natives: vin id N resolves to "VIN-N". */
@Implements(className = "com.prilania.sslinkjni.device.DeviceManager", isInAndroidSdk = false)
public class ShadowDeviceManager {
    @Implementation
    protected String vinid2Vin(int vinId) {
        return "VIN-" + vinId;
    }

    @Implementation
    protected int addPairedList(com.prilania.sslinkjni.device.PairedDeviceInfo[] list) {
        SSLinkNative.call("addPairedList", list.length);
        return 0;
    }
}
