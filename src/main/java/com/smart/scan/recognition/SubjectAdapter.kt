/*
 * Lists subject strings and keeps at most one of them selected through selectedSubject. Tapping a
 * row toggles its selection.
 */
package com.smart.scan.recognition

import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.smart.scan.R

class SubjectAdapter constructor(
    list: List<String>,
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_subject, list) {
    var selectedSubject: String? = null
        set(category) {
            // Both the new and the previous subject's rows are refreshed, so choosing "B" while
            // "A" is selected redraws both.
            val oldCategory = field
            field = category
            if (!category.isNullOrEmpty()) {
                notifyItemChanged(data.indexOf(category))
            }
            if (!oldCategory.isNullOrEmpty()) {
                notifyItemChanged(data.indexOf(oldCategory))
            }
        }

    override fun convert(helper: BaseViewHolder, s: String?) {
        helper.setText(R.id.tv_text, s ?: "")
        // Selection state is rebound on each bind, so recycled rows never keep a stale highlight.
        helper.getView<View>(R.id.vg_item_root).isSelected = TextUtils.equals(selectedSubject, s)
        helper.setOnClickListener(R.id.vg_item_root) { v ->
            onItemClick(s, v)
        }
    }

    private fun onItemClick(s: String?, v: View?) {
        if (v != null) {
            v.isSelected = !v.isSelected
            // Clearing sets null, which still triggers a refresh of the previously selected row.
            selectedSubject = if (v.isSelected) s else null
        }
    }
}
