/*
 * Shows a modal dialog that takes one positive number and a length unit, and reports both to a
 * listener on confirm. Every constructor path runs initViews right after super, so the binding
 * exists before any click arrives. selectedIndex is the shared cursor into the parallel units and
 * unitDescs lists: the unit popup writes it and the confirm path reads it. AreaDialogLauncher.show
 * builds the dialog, attaches the listener and shows it in one call.
 */
package com.smart.area

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import com.smart.area.databinding.DialogAreaBinding
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.util.DisplayUtils

class AreaDialog : Dialog {

    /**
     * Kept parallel to unitDescs, so one index picks both the code reported to the listener and
     * the label shown.
     */
    private val units = listOf("mm", "cm", "m", "km")
    private val unitDescs = listOf("毫米", "厘米", "米", "千米")

    private lateinit var dataBinding: DialogAreaBinding
    private var listener: AreaDialogClickedListener? = null
    /**
     * Starts at 1, the cm entry; after that it only takes indexes reported by the unit popup,
     * which is built from these same lists.
     */
    private var selectedIndex = 1

    interface AreaDialogClickedListener {
        fun onPositiveButtonClicked(value: Float, unit: String)
    }

    companion object AreaDialogLauncher {

        fun show(context: Context, listener: AreaDialogClickedListener?) {
            val dialog = AreaDialog(context)
            dialog.setListener(listener)
            dialog.show()
        }
    }

    private fun dismissDialog(view: View) {
        dismiss()
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        // No parent is given, so the layout params come from setContentView below: 320 dp
        // converted to pixels wide, with the height wrapping the content.
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_area, null, false)
        setContentView(dataBinding.root, ViewGroup.LayoutParams(DisplayUtils.dp2px(context, 320f), ViewGroup.LayoutParams.WRAP_CONTENT))

        setCancelable(true)
        // The back key cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false)

        // 默认值是cm
        dataBinding.inputWidth.hint = "注意单位是${unitDescs[selectedIndex]}"
        dataBinding.tvUnitResult.text = "${unitDescs[selectedIndex]}(${units[selectedIndex]})"

        dataBinding.negativeButton.setOnClickListener { v -> dismissDialog(v) }
        // The positive button runs the confirm path, which validates the input and reports it to
        // the listener.
        dataBinding.positiveButton.setOnClickListener { v -> onConfirmClicked(v) }
        dataBinding.inputClear.setOnClickListener { v -> onClearClicked(v) }
        dataBinding.tvUnitResult.setOnClickListener { v -> onUnitClicked(v) }
    }

    constructor(context: Context) : this(context, R.style.Area_Dialog_Common) {

    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initViews()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null) {

    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        initViews()
    }

    /**
     * Checks run in this order: empty or unparsable, then zero, then negative. Each failure shows
     * a toast and leaves the dialog open. For example, "2.5" with the default index reaches the
     * listener as 2.5f and "cm", while "-3" stops at the third check.
     */
    private fun onConfirmClicked(v: View) {
        val widthText = dataBinding.inputWidth.text.toString()
        // toFloatOrNull gives null for an empty string and for text it cannot parse, such as a
        // lone "." or "-"; both are rejected here.
        val value = widthText.toFloatOrNull()
        if (value == null) {
            ToastCompat.showShort("输入的数值不能为空")
            return
        }
        if (value == 0f) {
            ToastCompat.showShort("输入的数值不能为0")
            return
        }
        if (value < 0) {
            ToastCompat.showShort("输入的数值不能小于0")
            return
        }
        // With no listener the valid value is dropped, but the dialog still closes.
        listener?.onPositiveButtonClicked(value, units[selectedIndex])
        dismiss()
    }

    private fun onClearClicked(v: View) {
        dataBinding.inputWidth.setText("")
    }

    private fun onUnitClicked(v: View) {
        showUnitPopup()
    }

    /**
     * A new popup is built on every tap on the unit label. Its item callback updates the hint, the
     * label and selectedIndex. The arrow stays flipped until the popup's dismiss listener resets
     * it, whether the popup closed by a pick or by an outside touch.
     */
    private fun showUnitPopup() {
        val clickListener = object : UnitAdapter.UnitItemClickListener {
            override fun onClicked(unit: String, unitDesc: String, index: Int) {
                dataBinding.inputWidth.hint = "注意单位是${unitDesc}"
                dataBinding.tvUnitResult.text = "${unitDesc}(${unit})"
                selectedIndex = index
            }
        }
        val dismissListener = PopupWindow.OnDismissListener {
            onUnitPopupDismissed()
        }
        val popup = UnitPopup(context, units, unitDescs, clickListener, dismissListener)
        popup.showAt(dataBinding.tvUnitResult)
        dataBinding.unitArrow.rotation = 180f
    }

    private fun onUnitPopupDismissed() {
        dataBinding.unitArrow.rotation = 0f
    }

    fun setListener(listener: AreaDialogClickedListener?) {
        this.listener = listener
    }
}
