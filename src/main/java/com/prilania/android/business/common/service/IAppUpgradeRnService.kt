/*
 * Declares an ARouter provider that React Native code uses for app upgrades: it gets upgrade info,
 * checks the app version and downloads an APK. Async results come back through nullable Promises.
 */
package com.prilania.android.business.common.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

interface IAppUpgradeRnService : IProvider {
    fun initVehicleRN(context: ReactApplicationContext)
    fun getUpgradeInfo(promise: Promise?)
    fun checkAppVersion()
    fun downloadApk(params: ReadableMap, promise: Promise?)
}
