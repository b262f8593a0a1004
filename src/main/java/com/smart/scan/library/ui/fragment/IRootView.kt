/*
 * Exposes a component's root view, which may be null.
 */
package com.smart.scan.library.ui.fragment

import android.view.View

interface IRootView {

    fun rootView(): View?
}
