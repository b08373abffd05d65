/*
 * Shows a text field and a submit view; on submit it records the click for tracking, opens the
 * "/common/webview" route with the typed text passed as "web_url", and then closes the dialog that
 * was given to it through setDialog. The dialog holds this page as its content and hands itself
 * in, so one submit both navigates and closes the dialog.
 */
package com.velveria.oc.m01.business.devtool.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.jalsania.base.base.BaseFragment
import com.velveria.oc.m01.business.devtool.R
import com.velveria.oc.m01.business.devtool.databinding.DevtoolItemInputBinding
import com.prilania.fed.sdk.track.auto.FedDataAutoTrackHelper

class InputDialogFragment : BaseFragment() {

    private lateinit var mBinding: DevtoolItemInputBinding
    /**
     * Stays null until setDialog is called, so a submit before that navigates but leaves the
     * dialog open.
     */
    private var dialogFragment: AppCompatDialogFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.devtool_item_input,
            container,
            false
        )

        mBinding.submitView.setOnClickListener {
            FedDataAutoTrackHelper.fedTrackViewOnClick(it)
            ARouter.getInstance().build("/common/webview")
                .withString("web_url", mBinding.inputView.text.toString())
                .navigation(activity)
            // Runs after navigation is started, so the web page opens even though the dialog is
            // closed here.
            dialogFragment?.dismiss()
        }

        return mBinding.root
    }

    fun setDialog(dialogFragment: MyDialogFragment) {
        this.dialogFragment = dialogFragment
    }

    /**
     * mBinding is lateinit, so calling this before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    fun getInput(): String {
        return mBinding.inputView.text.toString()
    }
}
