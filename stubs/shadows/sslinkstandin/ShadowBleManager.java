package sslinkstandin;

import com.prilania.sslinkbridge.Device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libsslink's receiving end of BleManager: records each event and hands it to VicLink. */
@Implements(className = "com.prilania.sslinkbridge.BleManager", isInAndroidSdk = false)
public class ShadowBleManager {
    @Implementation
    protected void onDeviceFound(String addr, int company, byte[] info) {
        SSLinkNative.call("onDeviceFound", addr, company);
        VicLink.deviceFound(addr, info);
    }

    @Implementation
    protected void onDeviceStatusChanged(Device device, int status, int mtu) {
        SSLinkNative.call("onDeviceStatusChanged", device.getAddr(), status, mtu);
        VicLink.statusChanged(device, status, mtu);
    }

    @Implementation
    protected void onSendStatusChanged(Device device, int status) {
        SSLinkNative.call("onSendStatusChanged", device.getAddr(), status);
    }

    @Implementation
    protected void onDataChanged(Device device, byte[] data) {
        SSLinkNative.call("onDataChanged", device.getAddr(), data);
        VicLink.dataChanged(device, data);
    }

    @Implementation
    protected void onInvalidDataChanged(Device device, byte[] data) {
        SSLinkNative.call("onInvalidDataChanged", device.getAddr(), data);
    }

    @Implementation
    protected void onAdvStatusChanged(String optType, int status) {
        SSLinkNative.call("onAdvStatusChanged", optType, status);
    }

    @Implementation
    protected void onDiscStatusChanged(String optType, int status) {
        SSLinkNative.call("onDiscStatusChanged", optType, status);
    }
}
