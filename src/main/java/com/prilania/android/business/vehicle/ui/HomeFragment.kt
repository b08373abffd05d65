package com.prilania.android.business.vehicle.ui

import android.os.Bundle
import com.prilania.android.reactnative.ReactFragment

/** The home page MainActivity shows: the React Native component "Home" of the app's bundle. */
class HomeFragment : ReactFragment() {
    companion object {
        const val COMPONENT = "Home"

        @JvmStatic
        fun newInstance(): HomeFragment = HomeFragment().apply {
            arguments = Bundle().apply { putString("_React_Component_", COMPONENT) }
        }
    }
}
