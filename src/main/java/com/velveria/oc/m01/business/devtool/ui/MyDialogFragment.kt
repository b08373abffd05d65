/*
 * Shows a BaseFragment inside a centered, wrap-content dialog with a transparent window
 * background. The secondary constructor stores the fragment, and onCreateView places it into
 * contentLayout through the child fragment manager. When the system rebuilds the dialog, it uses
 * the no-arg constructor, and onCreate takes the restored fragment back from that child manager.
 * onActivityCreated also closes the dialog when the hosted fragment has no activity, and show logs
 * any exception instead of throwing it.
 */
package com.velveria.oc.m01.business.devtool.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.jalsania.base.base.BaseFragment
import com.velveria.oc.m01.business.devtool.R
import com.velveria.oc.m01.business.devtool.databinding.DevtoolDialogCommonBinding
import logger.AppLogger

class MyDialogFragment() : AppCompatDialogFragment() {
    /**
     * Set by the secondary constructor or, after recreation, in onCreate; both onActivityCreated
     * and onCreateView read it, so it must be set before they run.
     */
    lateinit var fragment: BaseFragment
    private lateinit var mBinding: DevtoolDialogCommonBinding

    constructor(fragment: BaseFragment) : this() {
        this.fragment = fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system (configuration change, restored process): the shown fragment was
        // restored with it, and an input page closes this dialog again.
        if (savedInstanceState != null) {
            fragment = childFragmentManager.findFragmentById(R.id.contentLayout) as BaseFragment
            (fragment as? InputDialogFragment)?.setDialog(this)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // By onActivityCreated the DialogFragment has built its dialog, so the window attributes
        // can be changed here; the transparent background lets the layout's own shape show.
        dialog!!.window!!.let {
            val params = it.attributes
            params.gravity = Gravity.CENTER
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = params
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // addObserver replays lifecycle events up to the fragment's current state, so this
        // onCreate fires at once if the fragment is already created. It then dismisses the dialog
        // whenever the fragment is not attached to an activity.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
                if (fragment.activity == null) {
                    dismiss()
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.devtool_dialog_common,
            container,
            false
        )
        // commitAllowingStateLoss does not throw if the host state is already saved, but such a
        // transaction may be lost on restore; after recreation, replace puts the restored fragment
        // back into the same container.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.contentLayout, fragment)
            commitAllowingStateLoss()
        }

        return mBinding.root
    }

    /**
     * Exceptions from showing, for example after the host has saved its state, are printed and
     * logged, so the call returns without showing the dialog.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.d(e.message ?: "", e)
        }
    }
}
