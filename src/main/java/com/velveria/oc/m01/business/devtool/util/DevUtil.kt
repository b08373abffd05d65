package com.velveria.oc.m01.business.devtool.util

import android.os.Handler
import com.jalsania.base.utils.ToastUtils
import com.prilania.android.business.common.util.EnvironmentUtils
import com.prilania.android.reactnative.miniprogram.util.LocalMiniAppLoader
import com.prilania.android.util.android.LXActivityStackManage
import preferences.PreferencesManager

object DevUtil {

    private fun deleteMiniPropramRootFile() {
        LocalMiniAppLoader.deleteMiniProgramAll()
    }

    //获取开发的本地环境
    @JvmStatic
    fun getDevEnv(): String {
        // When no value has been saved, this falls back to the environment from the manifest
        // metadata.
        return PreferencesManager.getSingleton()
            .implM01PreferencesHelper
            .getString("dev_app_version_env", EnvironmentUtils.getEnvForMetaData())
    }

    //保存环境
    @JvmStatic
    fun saveDevEvn(evn: String) {
        PreferencesManager.getSingleton().implM01PreferencesHelper
            .putString("dev_app_version_env", evn)
    }

    // 切换环境会关闭APP
    @JvmStatic
    fun setEnv(env: String) {
        //切换环境会退出账号
        val loginStatus = PreferencesManager.getSingleton().implAccountPreferencesHelper.loginStatus
        // Clearing these stores also drops the dev_app_version_env override and the account data,
        // so the app comes back on the new environment signed out.
        PreferencesManager.getSingleton().implM01PreferencesHelper.clear()
        PreferencesManager.getSingleton().implAccountPreferencesHelper.clear()
        PreferencesManager.getSingleton().implApiGetWayPreferencesHelper.clear()
        //切换evn
        EnvironmentUtils.setEvn(env)
        //清除小程序包所有缓存数据包
        deleteMiniPropramRootFile()
        // Handler() binds to the calling thread's Looper, so setEnv must be called on a Looper
        // thread. After 2000 ms it shows the env and closes the app.
        Handler().postDelayed({
            ToastUtils.shortShow(("env:$env"))
            //用stackManager来关闭app
            LXActivityStackManage.getInstance().exitApp()
        }, 2000)
    }
}
