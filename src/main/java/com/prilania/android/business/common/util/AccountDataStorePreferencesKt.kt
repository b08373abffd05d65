package com.prilania.android.business.common.util

import com.prilania.android.datastore.AccountDataStorePreferences

/**
 * 获取用户名
 */
val AccountDataStorePreferences.realName: String?
    get() = getString("real_name", "")

/**
 * 获取手机号
 */
val AccountDataStorePreferences.phone: String?
    get() = getString("phone", "")

/**
 * 获取是否绑定车
 */
val AccountDataStorePreferences.boundCar: Boolean
    get() = getBoolean("isBoundCar", false)

/**
 * 获取用户标签
 */
val AccountDataStorePreferences.labels: String?
    get() = getString("labels", null)
