/*
 * Shows a guide dialog until the user confirms it with the "not prompt again" row selected, which
 * writes a persistent flag so later showIfNeeded calls return without showing it. Every
 * constructor ends in setupViews, which inflates the bound layout and wires both click handlers.
 * The check icon's selected state is the only toggle state, and it is read once at confirm time.
 */
package com.smart.scan.count

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.smart.scan.R
import com.smart.scan.databinding.DialogCountGuideBinding
import com.smart.scan.library.util.DisplayUtils
import com.smart.scan.library.util.KeyValueUtils

class CountGuideDialog : Dialog {
    private lateinit var binding: DialogCountGuideBinding

    constructor(context: Context) : this(context, R.style.Dialog_Common)

    /**
     * The single-argument constructor delegates here, so the default theme also reaches setupViews
     * and binding is set before any click.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setupViews()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        setupViews()
    }

    private fun setupViews() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_count_guide, null, false) as DialogCountGuideBinding
        // Width is fixed at 320dp converted to pixels; height wraps the content.
        setContentView(binding.root, ViewGroup.LayoutParams(DisplayUtils.dp2px(context, 320F), ViewGroup.LayoutParams.WRAP_CONTENT))
        setCancelable(true)
        // The back key can close the dialog but outside touches cannot, and either way of closing
        // without confirming leaves the flag unwritten.
        setCanceledOnTouchOutside(false)
        // It starts unselected, so confirming without tapping the row keeps the guide showing on
        // later calls.
        binding.checkIcon.isSelected = false

        binding.notPromptAgainLayout.setOnClickListener { onCheckClick() }
        binding.buttonText.setOnClickListener { onConfirmClick() }
    }

    private fun onCheckClick() {
        binding.checkIcon.isSelected = !binding.checkIcon.isSelected
    }

    /**
     * The flag is written only when the box is selected, but the dialog is dismissed in both
     * cases.
     */
    private fun onConfirmClick() {
        if (binding.checkIcon.isSelected) {
            markShown()
        }
        dismiss()
    }

    companion object {

        /**
         * A missing key reads as false, so the guide shows on the very first call.
         */
        private fun shouldShow(): Boolean = !KeyValueUtils.getBoolean("key_count_guide_has_shown", false)

        private fun markShown() {
            KeyValueUtils.putBoolean("key_count_guide_has_shown", true)
        }

        fun showIfNeeded(context: Context) {
            if (!shouldShow()) return
            CountGuideDialog(context).show()
        }
    }
}
