/*
 * Fills the tool page for CommonToolAdapter: banners from the home info first, then one
 * HomePageData row per feature category. ToolCateViewHolder renders these rows from their features
 * and flag.
 */
package com.smart.scan.homepage.tool.adapter

import app.feature.category.groupByCategory
import app.feature.category.HomePageData

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.smart.scan.R
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder
import com.smart.scan.homepage.tool.bean.ToolInfoEntity

class ToolAdapter(act: FragmentActivity) : CommonToolAdapter(act) {
    private val activity2 = act

    override fun addContent(
        homeInfo: HomeInfoEntity?,
        toolInfo: ToolInfoEntity?
    ) {

        addBanners(homeInfo)
        val normalCategories = groupByCategory(toolInfo?.features)
        normalCategories?.forEach {
            val features = it.list
            // Categories with a null or empty feature list add no row. Every added row therefore
            // has at least one feature, which ToolCateViewHolder relies on when it reads
            // features[0].
            if (!features.isNullOrEmpty()) {
                val normalData = HomePageData()
                normalData.status = 0
                normalData.features = features
                // Copies isUseLocal, or false when toolInfo is null. ToolCateViewHolder uses this
                // to choose drawable-resource icons over URL loading.
                normalData.flag = toolInfo?.isUseLocal ?: false
                items.add(normalData)
            }
        }
    }

    override fun createHeaderViewHolder(vp: ViewGroup): IViewHolder {
        val inflate =
            LayoutInflater.from(activity2)
                .inflate(R.layout.item_tool_category_items, vp, false)
        return ToolCateViewHolder(inflate)

    }
}
