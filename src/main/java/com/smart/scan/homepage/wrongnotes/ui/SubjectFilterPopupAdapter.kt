/*
 * Renders subject filter rows, showing each pair's label and handing the whole pair with its
 * current position to clickListener when the row is tapped.
 */
package com.smart.scan.homepage.wrongnotes.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.smart.scan.R

class SubjectFilterPopupAdapter : BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_filter_popup) {

    var clickListener: OnFilterItemClickListener<Pair<String, String>>? = null

    override fun convert(helper: BaseViewHolder, item: Pair<String, String>?) {
        helper.setText(R.id.tv_text, item?.first ?: "")
        helper.setOnClickListener(R.id.vg_item_root) {
            // A null item is reported as a pair of empty strings, and the position is read when
            // the tap happens, not when the row was bound.
            clickListener?.onClicked(item ?: Pair("", ""), helper.layoutPosition)
        }
    }
}
