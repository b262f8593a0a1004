/*
 * Builds a dropdown list of length units and shows it under an anchor view. The init block
 * inflates the layout, fills it through a UnitAdapter, paints a rounded, shadowed background and
 * wraps the root in a PopupWindow 116 dp wide. A tapped row passes from the adapter to
 * UnitPopupClickForwarder and then to the caller's listener. The window is then dismissed, which
 * runs the caller's dismiss listener.
 */
package com.smart.area

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.smart.area.databinding.LayoutAreaUnitPopupBinding
import com.smart.scan.library.ui.RoundedShapeDrawable
import com.smart.scan.library.util.DisplayUtils

class UnitPopup(
        mContext: Context,
        mUnitList: List<String>,
        mUnitDescList: List<String>,
        mListener: UnitAdapter.UnitItemClickListener?,
        mDismissListener: PopupWindow.OnDismissListener?
) {

    private val binding: LayoutAreaUnitPopupBinding
    private val popupWindow: PopupWindow

    init {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(mContext), R.layout.layout_area_unit_popup, null, false
        )
        binding.unitList.layoutManager = LinearLayoutManager(mContext)
        val adapter = UnitAdapter(mContext, mUnitList, mUnitDescList)
        binding.unitList.adapter = adapter

        val background = RoundedShapeDrawable.ShapeBuilder()
            .cornerRadius(DisplayUtils.dp2px( 8f))
            .shadowColor(Color.parseColor("#26000000"))
            .color(Color.parseColor("#FFFFFF"))
            .shadowRadius(DisplayUtils.dp2px( 8f))
            .shadowDx(DisplayUtils.dp2px( 5f))
            .shadowDy(DisplayUtils.dp2px( 3f))
            .build()

        binding.root.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        ViewCompat.setBackground(binding.root, background)

        popupWindow = PopupWindow(binding.root, DisplayUtils.dp2px( 116f), ViewGroup.LayoutParams.WRAP_CONTENT)

        // Being focusable and outside-touchable lets both the back key and outside taps close the
        // popup, and each of these ends in the dismiss listener.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // Clipping is off so the window may extend past the screen edge, which the negative x
        // offset in showAt can require.
        popupWindow.isClippingEnabled = false
        popupWindow.setOnDismissListener(mDismissListener)
        adapter.setItemClickListener(UnitPopupClickForwarder(mListener, this))
    }

    private class UnitPopupClickForwarder(
            private val listener: UnitAdapter.UnitItemClickListener?,
            private val popup: UnitPopup
    ) : UnitAdapter.UnitItemClickListener {

        /**
         * The caller hears the pick before the dismiss, so AreaDialog stores the new unit before
         * its arrow is reset.
         */
        override fun onClicked(unit: String, unitDesc: String, index: Int) {
            listener?.onClicked(unit, unitDesc, index)
            popup.popupWindow.dismiss()
        }

    }

    fun showAt(anchor: View) {
        // Both offsets are converted from dp: the popup sits 3 dp left of the anchor's left edge
        // and 12 dp below its bottom.
        popupWindow.showAsDropDown(anchor, -DisplayUtils.dp2px( 3f), DisplayUtils.dp2px( 12f))
    }
}
