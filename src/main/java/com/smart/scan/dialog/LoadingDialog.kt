/*
 * Shows a loading indicator that wraps its content and cannot be closed by back or outside
 * touches, so only dismiss() removes it. show and dismiss catch and print any exception instead of
 * throwing it. showLoading returns null for a destroyed activity, so callers must null-check the
 * result before dismissing it.
 */
package com.smart.scan.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import com.smart.scan.R
import kotlin.jvm.JvmStatic

class LoadingDialog : Dialog {

    /**
     * Uses the loading theme by default; the other constructors use the framework's theme
     * handling.
     */
    constructor(context: Context) : this(context, R.style.Dialog_Loading)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initView()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        initView()
    }

    private fun initView() {
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_loading, null),
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Any exception from the framework dismiss is printed and dropped, so it never reaches the
     * caller.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The same catching applies here, so a failed show returns normally and the dialog simply
     * stays off screen.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun showLoading(context: Context): LoadingDialog? {
            // skip when the activity is already destroyed
            if (context is Activity && context.isDestroyed) {
                return null
            }
            // Contexts that are not activities skip the destroyed check and are always shown; the
            // returned dialog may still be invisible if show failed inside.
            val dialog = LoadingDialog(context)
            dialog.show()
            return dialog
        }
    }
}
