/*
 * Declares the lookup contract that custom route handlers implement to resolve a URL to a route
 * method.
 */
package com.prilania.android.route

import android.content.Context

import androidx.annotation.Keep

import okhttp3.HttpUrl

import routing.RouteMethodInfo

/**
 * 自定义路由处理handler接口
 */
@Keep
interface IRouterHandlerDelegate {

    fun findHandlerDelegate(context: Context, url: HttpUrl?): RouteMethodInfo?


}
