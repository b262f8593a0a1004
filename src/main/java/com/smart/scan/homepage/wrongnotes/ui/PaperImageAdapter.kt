/*
 * Shows one image per file path in a list row. A null or empty path shows a fixed failure icon;
 * any other path is loaded through GlideImageLoader with the application context rather than an
 * activity.
 */
package com.smart.scan.homepage.wrongnotes.ui

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.smart.scan.R
import com.smart.scan.os.AppRuntime
import com.smart.scan.utils.imageloader.GlideImageLoader

class PaperImageAdapter(list: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_paper_image, list) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        val view = helper.getView<ImageView>(R.id.iv_image)
        if (item.isNullOrEmpty()) {
            view.setImageResource(R.drawable.ic_image_failed)
        } else {
            GlideImageLoader.loadFilePathWithCache(AppRuntime.getContext(), item, view, R.drawable.shape_white_bg)
        }
    }
}
