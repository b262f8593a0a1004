/*
 * Shows a HomePageData's feature list as a grid of cards inside this item's nested RecyclerView,
 * with the column count fixed when the holder is created. bind accepts only HomePageData and
 * passes its features and flag to bindData, which builds a new GridLayoutManager and an anonymous
 * BaseQuickAdapter on every call. The flag decides, for each card, whether the icon is a bundled
 * resource id or is loaded from a URL through GlideImageLoader. The click listener receives the
 * same flag.
 */
package com.smart.scan.homepage.home.ui.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feature.category.HomePageData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity
import com.smart.scan.os.AppRuntime
import com.smart.scan.utils.imageloader.GlideImageLoader

class GridListViewHolder(mItemView: View, private val columnNum: Int) : IViewHolder(mItemView) {
    private lateinit var recyclerView: RecyclerView
    private val rootView = mItemView

    init {
        // The !! makes construction throw at once if the item layout has no rv_items view, so
        // recyclerView is always set before bind runs.
        recyclerView = mItemView.findViewById(R.id.rv_items)!!
    }

    private fun bindData(list: List<FeaturesInfoEntity>, isOwnResource: Boolean) {
        // A new layout manager and adapter replace the previous ones on each bind, so a recycled
        // holder does not keep the cards of the data it showed before.
        recyclerView.layoutManager = GridLayoutManager(activity, columnNum)
        recyclerView.adapter = object : BaseQuickAdapter<FeaturesInfoEntity, BaseViewHolder>(
            R.layout.item_feature_for_three_grid, list
        ) {
            override fun convert(helper: BaseViewHolder, entity: FeaturesInfoEntity?) {
                // Null entries are skipped, which leaves that card's views as they were last bound
                // or created.
                if (entity == null) return
                val icon = helper.getView<ImageView>(R.id.iv_icon)
                if (isOwnResource) {
                    icon.setImageResource(entity.resId)
                } else {
                    GlideImageLoader.loadUrlWithPlaceholder(
                        AppRuntime.getContext(), icon, entity.icon,
                        R.drawable.home_tools_default,
                        R.drawable.home_tools_default,
                        false
                    )
                }
                helper.setText(R.id.tv_title, entity.title)
                helper.setText(R.id.tv_desc, entity.desc)
                val corner = helper.getView<ImageView>(R.id.iv_corner)
                val cornerRes = getCornerResId(entity.corner)
                // A corner id of 0 means there is no badge, so the view is hidden. Otherwise the
                // badge is set and made visible again, which matters when card views are reused.
                if (cornerRes == 0) {
                    corner.visibility = View.GONE
                } else {
                    corner.setImageResource(cornerRes)
                    corner.visibility = View.VISIBLE
                }
                // Each convert replaces the card's listener, so a reused card reports the entity
                // it currently shows.
                helper.getView<View>(R.id.item_root).setOnClickListener {
                    handleItemClick(entity, isOwnResource)
                }
            }
        }
    }

    override fun bind(homePage: Any?) {
        if (homePage !is HomePageData) return
        bindData(homePage.features, homePage.flag)
    }
}
