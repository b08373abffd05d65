package com.prilania.android.route.bean

/**
 * 路由url与handler路径映射关系，path路由路径，compatParams 兼容字段转换
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RouterMapping(val path: String, val compatParams: String = "")
