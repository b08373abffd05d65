/*
 * Callbacks through which an upgrade check reports its outcome: no new version, success with a
 * new-version flag, failure, or a cancelled upgrade with an optional code.
 */
package com.allenliu.versionchecklib.upgrade

import com.jalsania.user.entity.responsebody.AppUpgradeRes

interface IUpgradeListener {
    /**
     * app没有新版本
     */
    fun noNewVersion(upgradeRes: AppUpgradeRes)

    /**
     * Succeed
     */
    fun onSucceed(upgradeRes: AppUpgradeRes, hasNewVersion: Boolean)

    /**
     * fail
     */
    fun onFailed(upgradeRes: AppUpgradeRes)

    /**
     * 升级取消
     */
    fun canceledUpgrade(code: Int?, upgradeRes: AppUpgradeRes)

}
