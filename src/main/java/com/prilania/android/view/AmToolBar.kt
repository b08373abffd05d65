package com.prilania.android.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/** Page tool bar: a back button on the left and the title in the middle. */
class AmToolBar(context: Context) : FrameLayout(context) {
    private val height = (48 * resources.displayMetrics.density).toInt()
    val navLeft = ImageView(context).apply {
        setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        setColorFilter(Color.WHITE)
        scaleType = ImageView.ScaleType.CENTER
    }
    val titleView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 17f
        gravity = Gravity.CENTER
    }

    init {
        addView(navLeft, LayoutParams(height, height, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER))
        minimumHeight = height
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setNavLeftOnClickListener(listener: View.OnClickListener?) {
        navLeft.setOnClickListener(listener)
    }
}
