/*
 * Shortens view lookup by id for activities, dialogs, views and IRootView holders, casting the
 * found view to the caller's type either at once or on first access through lazy.
 */
package com.smart.scan.library.util.ktx

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.smart.scan.library.ui.fragment.IRootView

fun <T : View> Activity.bindActivityView(id: Int): T {
    return findViewById<View>(id) as T
}

fun <T : View> Dialog.bindDialogView(id: Int): T {
    return findViewById<View>(id) as T
}

fun <T : View> View.bindViewChild(id: Int): T {
    return findViewById<View>(id) as T
}

/**
 * Gives null when rootView() is null or no view has the id, rather than failing on a cast.
 */
fun <T : View> IRootView.bindRootView(id: Int): T? {
    return this.rootView()?.findViewById(id)
}

// lazy
fun <T : View> Dialog.lazyDialogView(id: Int) = lazy { findViewById<T>(id) as T }

/**
 * The lookup runs only on first access, so the content view must be set by then.
 */
fun <T : View> Activity.lazyActivityView(id: Int) = lazy { findViewById<T>(id) as T }

fun <T : View> Activity.bindView(id: Int) = lazy { findViewById<T>(id) as T }

fun <T : View> View.lazyViewChild(id: Int) = lazy { findViewById<T>(id) as T }

fun <T : View> IRootView.lazyRootView(id: Int) = lazy { this.rootView()?.findViewById<T>(id) }
