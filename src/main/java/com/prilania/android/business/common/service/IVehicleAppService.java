/*
 * An ARouter provider contract whose three methods each take event and extra strings; the delayed
 * one also takes a showToast string.
 */
package com.prilania.android.business.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IVehicleAppService extends IProvider {
    void taskMasterVehicle(String event, String extra);
    void taskMasterVehicleHome(String event, String extra);
    void delayedTaskMasterVehicleHome(String event, String extra, String showToast);
}
