/*
 * Binds one category row. The heading is the category of the row's first feature, and a nested
 * two-column grid holds all its features. Each grid cell shows an icon, a title and, when the
 * feature is unavailable, an upcoming marker. When the row's flag is set, icons come from a
 * drawable resource. Otherwise they load from a URL with a default placeholder and error image.
 * Taps pass the entity and the same flag to handleItemClick.
 */
package com.smart.scan.homepage.tool.adapter

import app.feature.category.HomePageData

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder
import com.smart.scan.os.AppRuntime
import com.smart.scan.utils.imageloader.GlideImageLoader

class ToolCateViewHolder(itemView: View) :
    IViewHolder(itemView) {

    /**
     * Both views must exist in the inflated layout; the !! makes construction throw otherwise.
     */
    private val categoryView = itemView.findViewById<TextView>(R.id.tv_category)!!
    private val itemsView = itemView.findViewById<RecyclerView>(R.id.rv_items)!!

    override fun bind(
        item: Any?
    ) {
        // Items of any other type are ignored, and the views keep their previous content.
        if (item !is HomePageData) {
            return
        }
        // Requires a non-empty features list; an empty one throws here.
        categoryView.text = item.features[0].category
        itemsView.layoutManager = GridLayoutManager(activity, 2)

        // A new grid adapter is built on every bind, so a recycled holder fully replaces the
        // previous category's cells.
        val adapter = object : BaseQuickAdapter<FeaturesInfoEntity, BaseViewHolder>(
            R.layout.layout_tool_tool_item,
            item.features
        ) {
            override fun convert(
                helper: BaseViewHolder,
                entity: FeaturesInfoEntity?
            ) {
                if (entity == null) {
                    return
                }
                helper.setVisible(R.id.shadow_layout, true)
                val iconView = helper.getView<ImageView>(R.id.iv_icon)
                if (item.flag) {
                    iconView.setImageResource(entity.resId)
                } else {
                    GlideImageLoader.loadUrlWithPlaceholder(
                        AppRuntime.getContext(),
                        iconView,
                        entity.icon,
                        R.drawable.home_tools_default,
                        R.drawable.home_tools_default,
                        false
                    )
                }

                helper.setText(R.id.tv_title, entity.title)
                helper.getView<View>(R.id.ctl_tools)
                    .setOnClickListener {
                        handleItemClick(entity, item.flag)
                    }

                val statusShadow = helper.getView<ImageView>(R.id.iv_upcoming)
                // Visibility is set in both branches because cells are reused. An available entry
                // must hide a marker left by an earlier unavailable one.
                statusShadow.visibility = if (entity.isAvailable) {
                    View.GONE
                } else {
                    statusShadow.setImageResource(R.drawable.home_upcoming)
                    View.VISIBLE
                }
            }
        }
        itemsView.adapter = adapter
    }

}
