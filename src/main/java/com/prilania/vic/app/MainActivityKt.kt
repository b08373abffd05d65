/*
 * Sets up the account SDK once security activation allows it. When the gateway says activation is
 * needed, it sends the activation request and runs setup only in the success callback. Otherwise
 * it runs setup at once. Both paths use the same sequence: init with the channel and application
 * context, login, turn debug logging off, then pick the network environment from EnvironmentUtils.
 * Exceptions thrown during setup are caught and printed, not passed to the caller.
 */
package com.prilania.vic.app

import com.jalsania.apigetway.ApiGateway
import com.jalsania.apigetway.entity.responsebody.v2.KeySuiteRes
import com.jalsania.apigetway.listener.KeySuiteCallback
import com.jalsania.apigetway.response.BaseResponse
import com.jalsania.base.base.BaseApplication
import com.prilania.android.business.common.util.EnvironmentUtils
import com.prilania.android.util.android.ChannelUtils
import app.account.AccountSdk
import logger.AppLogger

/**
 * 安全激活：需要激活时先请求激活，否则直接初始化数据中心
 */
fun MainActivity.activationSecurity() {
    // The activity itself is the context for the check. On this branch the account SDK is not set
    // up here but later, inside the success callback.
    if (ApiGateway.isNeedActivationSecurity(this)) {
        requestActivationSecurity()
    } else {
        try {
            initDataCenter()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}


private fun initDataCenter() {
    AccountSdk.getInstance().init(
        ChannelUtils.getChannel(),
        BaseApplication.getInstance().applicationContext
    )
    AccountSdk.getInstance().loginAccount("")
    AccountSdk.getInstance().enableDebugLog(false)
    val env: String = EnvironmentUtils.getEnv()
    AppLogger.dTag("本地环境", "env1:  $env")
    // Only the exact string "prod" passes false to setNetEnv; any other env value, including an
    // unexpected one, passes true.
    if ("prod" == env) {
        AccountSdk.getInstance().setNetEnv(false)
    } else {
        AccountSdk.getInstance().setNetEnv(true)
    }
}


private fun requestActivationSecurity() {
    AppLogger.i("requestActivationSecurity")
    ApiGateway.getApiGateway().activationSecurity(object : KeySuiteCallback {
        override fun onSucceed(response: BaseResponse<KeySuiteRes>) {
            AppLogger.i("activationSecurity onSucceed")
            try {
                AccountSdk.getInstance().init(
                    ChannelUtils.getChannel(),
                    BaseApplication.getInstance().applicationContext
                )
                AccountSdk.getInstance().loginAccount("")
                AccountSdk.getInstance().enableDebugLog(false)
                val env: String = EnvironmentUtils.getEnv()
                AppLogger.dTag("本地环境", "env:  $env")
                // This path decides the environment with EnvironmentUtils.isProd() rather than
                // comparing the env string with "prod".
                AccountSdk.getInstance()
                    .setNetEnv(!EnvironmentUtils.isProd())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Failure is only logged and this callback does not retry, so on this path the account SDK
        // is not initialized.
        override fun onFailed(response: BaseResponse<*>) {
            AppLogger.i("activationSecurity onFailed")
        }

    })
}
