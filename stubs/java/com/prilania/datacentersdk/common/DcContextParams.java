// Stand-in for the data-center SDK's context parameters (com.prilania.datacentersdk, not
// published): the SDK sets mInstance when it starts; here nothing does, so it stays null.
package com.prilania.datacentersdk.common;

public class DcContextParams {
    public static DcContextParams mInstance;
    public String appDeviceId;
}
