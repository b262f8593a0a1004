/*
 * Shows the text of each (String, Int) pair in a filter popup row and passes row clicks to the
 * optional listener along with the row's position.
 */
package com.smart.scan.homepage.wrongnotes.ui

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.smart.scan.R

class LevelFilterPopupAdapter :
    BaseQuickAdapter<Pair<String, Int>, BaseViewHolder>(R.layout.item_filter_popup) {

    var listener: OnFilterItemClickListener<Pair<String, Int>>? = null

    override fun convert(helper: BaseViewHolder, pair: Pair<String, Int>?) {
        val tvText = pair?.first.orEmpty()
        helper.setText(R.id.tv_text, tvText)
        helper.setOnClickListener(R.id.vg_item_root, View.OnClickListener {
            // A null item is replaced with ("", 0), so the listener never gets null. The position
            // is read when the click happens, not when the row is bound.
            listener?.onClicked(pair ?: Pair("", 0), helper.layoutPosition)
        })
    }
}
