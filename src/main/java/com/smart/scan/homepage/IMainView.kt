package com.smart.scan.homepage

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * The main screen as MainLifecycleObserver and HomeIntentProcessor see it.
 */
interface IMainView {

    /**
     * type may be null.
     */
    fun changeTab(type: String?)

    fun hideFloatingView()

    /**
     * @return the floating view, or null when the layout has none
     */
    fun showFloatingView(imgUrl: String): View?

    fun optActivity(): FragmentActivity

    /**
     * May be null, so callers must check before reading extras.
     */
    fun optIntent(): Intent?
}
