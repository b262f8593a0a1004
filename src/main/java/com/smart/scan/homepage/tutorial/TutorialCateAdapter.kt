/*
 * Lists the tutorial page: a header section followed by one row per tutorial category.
 * rebuildItems fills items with a header first. On cloud master builds that header is a VIP entry,
 * added only for logged-out users. On other builds it is a banner followed by a spacer object. The
 * CateData entries come after the header. Each item's type decides its view type in
 * resolveViewType, and onCreateViewHolder uses that type to pick the holder. setDataList stores a
 * new list and rebuilds, while refresh rebuilds from the stored list.
 */
package com.smart.scan.homepage.tutorial

import app.feature.category.HomePageData

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.smart.scan.R
import com.smart.scan.databinding.LayoutBannerItemBinding
import com.smart.scan.databinding.LayoutNormalItemBinding
import com.smart.scan.databinding.LayoutTutorialCateItemBinding
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.homepage.home.model.HomeDataProvider
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder
import com.smart.scan.homepage.home.ui.viewholder.NormalViewHolder
import com.smart.scan.homepage.home.ui.viewholder.VipEntryViewHolder
import com.smart.scan.homepage.tutorial.data.CateData
import com.smart.scan.platform.FeatureGate
import com.smart.scan.platform.MPlatform

class TutorialCateAdapter(
    private val activity: FragmentActivity,
    private val dataList: List<CateData>?,
    private val homeInfo: HomeInfoEntity?,
) :
    RecyclerView.Adapter<IViewHolder>() {

    private val items = arrayListOf<Any>()
    /**
     * Holds -1 until addBannerItem or addVipEntry adds a header item, then the index of that item.
     */
    private var anchorPosition = -1

    /**
     * Kept apart from the constructor argument so refresh rebuilds from whatever setDataList last
     * supplied.
     */
    private var currentDataList: List<CateData>? = dataList

    init {
        rebuildItems(dataList)
    }

    private fun addBannerItem() {
        val banners = HomeDataProvider.getBanners()
        // A null banner list counts as empty, so no banner or spacer is added.
        hasBanner = banners?.isNotEmpty() ?: false
        if (hasBanner) {
            val bannerItem = HomePageData()
            bannerItem.status = 2
            bannerItem.banners = banners
            bannerItem.flag = homeInfo?.isUseLocal ?: false
            items.add(bannerItem)
            anchorPosition = items.size - 1
            // Extra item shown with the default view type
            items.add(Object())
        }
    }

    private fun addVipEntry(homeInfo: HomeInfoEntity?) {
        // Logged-in users get no VIP entry. On a cloud master build they get no header at all.
        if (FeatureGate.isLoggedIn()) {
            return
        }
        // A missing VIP entry adds nothing and leaves anchorPosition as it was.
        val vipEntry = homeInfo?.vipEntry ?: return
        vipEntry.let {
            val data = HomePageData()
            data.vipEntry = vipEntry
            data.status = 13
            items.add(data)
            anchorPosition = items.size - 1
        }
    }

    private fun rebuildItems(dataList: List<CateData>?) {
        // Clearing first keeps repeated rebuilds from duplicating headers or categories.
        items.clear()
        if (MPlatform.isCloudMasterBuild()) {
            addVipEntry(homeInfo)
        } else {
            addBannerItem()
        }
        if (!dataList.isNullOrEmpty()) {
            items.addAll(dataList)
        }
    }

    /**
     * Kotlin runs this initializer after the init block above, so it resets any value the first
     * rebuild set. It is only read inside addBannerItem, right after being assigned.
     */
    private var hasBanner: Boolean = false

    private fun resolveViewType(position: Int): Int {
        // An empty list or an out-of-range position gets type 1, the same as an unknown item.
        // onCreateViewHolder turns type 1 into a NormalViewHolder.
        return if (items.isEmpty() || position < 0 || position >= items.size) {
            1
        } else {
            val item = items[position]
            when (item) {
                is HomePageData -> item.status
                is CateData -> 7
                else -> 1
            }
        }
    }

    fun refresh() {
        // This rebuilds from the latest list, given to the constructor or to setDataList.
        rebuildItems(currentDataList)
        // A full change notice is needed because items is rebuilt wholesale and no per-position
        // changes are tracked.
        notifyDataSetChanged()
    }

    fun getAnchorPosition(): Int {
        return anchorPosition
    }

    override fun onBindViewHolder(holder: IViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IViewHolder {
        val holder: IViewHolder

        // Each case must match a value resolveViewType can return: 2 gives the banner, 7 a
        // category and 13 the VIP holder. Any other value gives the normal item holder.
        when (viewType) {
            2 -> holder = BannerViewHolder(
                DataBindingUtil.inflate<LayoutBannerItemBinding>(
                    LayoutInflater.from(activity),
                    R.layout.layout__banner_item,
                    parent,
                    false
                ).root
            )

            7 -> holder = ViewHolder(
                DataBindingUtil
                    .inflate(
                        LayoutInflater.from(activity),
                        R.layout.layout_tutorial_cate_item,
                        parent,
                        false
                    )
            )

            13 -> {
                val vipView =
                    LayoutInflater.from(activity).inflate(R.layout.layout_vip_entry, parent, false)
                holder = VipEntryViewHolder(vipView)
            }

            else -> {
                val root = DataBindingUtil.inflate<LayoutNormalItemBinding>(
                    LayoutInflater.from(activity),
                    R.layout.layout_normal_item, parent, false
                ).root
                holder = NormalViewHolder(root)
            }

        }
        // Every holder gets the activity and the teach tab type before it is bound.
        holder.setActivity(activity)
        holder.setTabType("teach")
        return holder
    }

    fun setDataList(dataList: List<CateData>?) {
        currentDataList = dataList
        rebuildItems(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return resolveViewType(position)
    }

    class ViewHolder(var binding: LayoutTutorialCateItemBinding) :
        IViewHolder(
            binding.root
        ) {
        override fun bind(item: Any?) {
            // Items that are not CateData are ignored.
            if (item !is CateData) {
                return
            }
            val tutorials = item.tutorials
            binding.titleItem.tvTitle.text = item.title ?: ""
            // Categories without tutorials show their title over an empty grid.
            if (tutorials.isNullOrEmpty()) {
                // Removing the adapter keeps a recycled holder from showing another category's
                // tutorials.
                binding.teachItems.adapter = null
                return
            }
            binding.teachItems.layoutManager = GridLayoutManager(activity, 2)
            val adapter =
                TutorialItemAdapter(activity, tutorials)
            binding.teachItems.adapter = adapter
        }

    }
}
