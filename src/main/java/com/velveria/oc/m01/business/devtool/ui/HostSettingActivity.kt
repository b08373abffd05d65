package com.velveria.oc.m01.business.devtool.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalsania.base.base.BaseApplication
import com.jalsania.base.base.BaseSupportActivity
import com.jalsania.base.utils.ToastUtils
import com.jalsania.base.utils.UuidUtils
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import com.velveria.lib.vehicle.ktexpand.toJson
import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeResult
import com.velveria.oc.m01.business.devtool.BR
import com.velveria.oc.m01.business.devtool.R
import com.velveria.oc.m01.business.devtool.databinding.DevtoolActivityHostSettingBinding
import com.velveria.oc.m01.business.devtool.util.DevUtil
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.prilania.android.business.hq.manager.HqDeviceManager
import com.prilania.android.util.android.AppInfo
import logger.AppLogger
import app.ServiceHub
import app.SecurityHelper

@Route(path = "/dev/setting")
class HostSettingActivity : BaseSupportActivity() {

    private lateinit var mBinding: DevtoolActivityHostSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView<DevtoolActivityHostSettingBinding>(
            this,
            R.layout.devtool_activity_host_setting
        ).apply {
            // Gives the layout's binding expressions a reference to this activity.
            self = this@HostSettingActivity
        }
        initEventAndData()
        initListView()

        HqDeviceManager.init(this)
    }

    private fun initEventAndData() {
        for (dataMap in dataMap()) {
            mBinding.contentLayout.addView(createContentText(dataMap.key, dataMap.value))
        }
        mBinding.toolbarView.setTitle(resources.getString(R.string.dev_net_chagre))
    }

    val miniAppDefault: String = "全量包:使用配置中心"
    val miniAppUse: String = "全量包:强制使用"
    val miniAppUnUse: String = "全量包:强制禁用"

    private fun initListView() {
        val dataList = ArrayList<String>()
        // funList matches these exact strings, so a label changed here must be changed in its when
        // branch too.
        dataList.add("测试组件")
        dataList.add("H5调试")
        dataList.add("HTTP")
        dataList.add("复制日志")
        dataList.add("设置时间戳")
        dataList.add("百度输入法")
        dataList.add("签名")
        dataList.add("测试车机版本接口请求")

        val adapter = DataBindingAdapter<String>(
            R.layout.devtool_item_object,
            dataList,
            BR.item
        )
        adapter.onItemClickListener = object : DataBindingAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // position indexes the same dataList that was handed to the adapter, so it always
                // resolves to the tapped label.
                funList(dataList[position])
            }
        }

        // Row direction with wrap lays the labels left to right and starts a new line when a row
        // is full.
        mBinding.funListView.layoutManager = FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP)
        mBinding.funListView.adapter = adapter
    }

    fun chargeClick(view: View?) {
        // -1 is the RadioGroup value for no checked button; a toast is shown and the environment
        // is left unchanged.
        if (mBinding.radioLayout.checkedRadioButtonId == -1) {
            ToastUtils.show(resources.getString(R.string.dev_net_charge_p))
            return
        }
        updateRadioEvn()
    }

    private fun updateRadioEvn() {
        // Each radio id maps to one environment name that is both applied and saved, for example
        // testtwoLogin2 gives "testtwo1"; an id not listed here changes nothing.
        val id: Int = mBinding.radioLayout.checkedRadioButtonId
        if (id == R.id.prodView) {
            DevUtil.setEnv("prod")
            DevUtil.saveDevEvn("prod")
        } else if (id == R.id.devView) {
            DevUtil.setEnv("dev")
            DevUtil.saveDevEvn("dev")
        } else if (id == R.id.testView) {
            DevUtil.setEnv("test")
            DevUtil.saveDevEvn("test")
        } else if (id == R.id.ontestView) {
            DevUtil.setEnv("ontest")
            DevUtil.saveDevEvn("ontest")
        } else if (id == R.id.testoneView) {
            DevUtil.setEnv("testone")
            DevUtil.saveDevEvn("testone")
        } else if (id == R.id.exercisesView) {
            DevUtil.setEnv("exercises")
            DevUtil.saveDevEvn("exercises")
        } else if (id == R.id.preprodView) {
            DevUtil.setEnv("preprod")
            DevUtil.saveDevEvn("preprod")
        } else if (id == R.id.testtwoLogin1) {
            DevUtil.setEnv("testtwo")
            DevUtil.saveDevEvn("testtwo")
        } else if (id == R.id.testtwoLogin2) {
            DevUtil.setEnv("testtwo1")
            DevUtil.saveDevEvn("testtwo1")
        } else if (id == R.id.ptestView) {
            DevUtil.setEnv("ptest")
            DevUtil.saveDevEvn("ptest")
        }
    }

    private fun dataMap(): Map<String, String> {
        val dataMap: MutableMap<String, String> = LinkedHashMap()
        val accountId = ServiceHub.getSingleton().implAccountPreferencesHelper.accountid
        val deviceId = ServiceHub.getSingleton().implApiGetWayPreferencesHelper.deviceId
        AppLogger.i("accountId:$accountId,deviceId:$deviceId")
        // The info row joins the current environment, version name and version code with spaces.
        dataMap["info"] =
            "${DevUtil.getDevEnv()} ${AppInfo.getAppVersionName()} ${AppInfo.getAppVersionCode()}"
        dataMap["accountId"] = accountId
        dataMap["deviceId"] = deviceId
        dataMap["是否混淆"] = isR8Str()
        return dataMap
    }

    // The class is only found under its original name when the build is not obfuscated
    private fun isR8Str(): String {
        var aClass: Class<*>? = null
        // The lookup's outcome picks the label: "否" when the class loads, "是" when Class.forName
        // throws any Exception, ClassNotFoundException included.
        return try {
            aClass = Class.forName("com.velveria.car.fingerprintmanger.FingerprintUiHelper")
            Log.i("HostSettingActivity", "forName===================${aClass}")
            "否"
        } catch (e: Exception) {
            e.printStackTrace()
            "是"
        }
    }

    private fun createContentText(key: String, value: String): TextView {
        val textView = TextView(this)
        textView.text = String.format("%s:%s", key, value)
        // The click handler only checks whether this tag is non-null to choose between its two
        // toasts.
        textView.tag = value
        textView.setTextColor(Color.BLACK)
        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.tag != null) {
                    ToastUtils.show("copy success")
                } else {
                    ToastUtils.show("copy fail")
                }
            }
        })
        return textView
    }

    private fun funList(itemTag: String) {

        when (itemTag) {
            "H5调试" -> {
                // The input fragment is wrapped by the dialog fragment and is given a reference
                // back to it before the dialog is shown under the wrapper's class name.
                val permissionsDialogFragment = InputDialogFragment()
                val myDialogFragment = MyDialogFragment(permissionsDialogFragment)
                permissionsDialogFragment.setDialog(myDialogFragment)
                val fm: FragmentManager = supportFragmentManager
                myDialogFragment.show(fm, MyDialogFragment::class.java.name)
            }

            "HTTP" -> {
                // A fresh short UUID is passed in for each tap; the returned parameters become the
                // "cmdJson" entry of the map nested in the triple below.
                val params: String? =
                    HqDeviceManager.sysManager.getOtaRegisterParam(UuidUtils.generateShortUuid())
                AppLogger.dTag("请求参数", "params:  ${params?.toJson()}")
                val map = linkedMapOf<String, String?>()
                map["cmdJson"] = params
                val params1 =
                    linkedMapOf<String, Triple<Int, String, Map<String, String?>>>("vic_control_key" to Triple(
                        5,
                        "6003",
                        map
                    ))
                AppLogger.dTag("请求参数", "params1:  ${params1.toJson()}")
                // The nested map is sent under "vic_control_key" in a single call, and the
                // callback only logs its boolean result and the InvokeResult.
                LXVehicleHelper.getInstance()
                    .executeVicBleOperation(
                        "889.0",
                        params1,
                        object : CallbackFunParams2<Boolean, InvokeResult?>() {
                            override fun callback(args: Boolean, args2: InvokeResult?) {
                                AppLogger.iTag("Test", "screen disConnectBle:$args:$args2")
                            }
                        })

            }

            "设置时间戳" -> {
                // The same fixed millisecond value is passed on every tap.
                HqDeviceManager.sysManager.setSysTime(1723602366000)
            }

            "百度输入法" -> {
                startActivity(Intent(this, TestStreamActivity::class.java))
            }

            "签名" -> {
                // Receives the application instance rather than this activity.
                SecurityHelper.initSecurity(BaseApplication.getInstance())
            }
            "测试车机版本接口请求" -> {
                // otaManager is nullable, and the safe call skips the version check when it is
                // null.
                HqDeviceManager.otaManager?.checkAppVersion()
            }
        }

    }
}
