/*
 * Shows image file paths in a RecyclerView with a checkbox each and tracks which ones are picked.
 * selectItems maps adapter position to path, starts with the first image selected, and is changed
 * by row taps, selectAll and clearSelection. Each of these reports the new count and the selected
 * paths to the optional listener, while isAllSelected and hasSelection compare the map size
 * against itemCount.
 */
package com.smart.scan.share.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.smart.scan.R
import com.smart.scan.databinding.ItemShareImgBinding
import com.smart.scan.utils.imageloader.GlideImageLoader
import java.io.File
import java.util.HashMap

class ShareImageAdapter(
    private val context: Context,
    private val dataList: MutableList<String>?,
    private val listener: OnSelectListener? = null
) : RecyclerView.Adapter<ShareImageAdapter.ViewHolder>() {
    /**
     * Keyed by position, so duplicate paths still count as separate picks; getSelectedItems
     * returns values in the map's iteration order, not necessarily list order.
     */
    private val selectItems = HashMap<Int, String>()

    init {
        if (!dataList.isNullOrEmpty()) {
            selectItems[0] = dataList[0]
        }
    }

    class ViewHolder(dataBinding: ItemShareImgBinding) :
        RecyclerView.ViewHolder(dataBinding.root) {
        var binding: ItemShareImgBinding = dataBinding
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataList?.get(position)?.let { data ->
            GlideImageLoader.loadFileWithIntOption(
                context,
                holder.binding.ivImage,
                File(data),
                R.drawable.shape_white_bg_radius_12,
                false
            )
            holder.binding.rbSelect.isChecked = selectItems.containsKey(position)

            holder.binding.root.setOnClickListener {
                // The checkbox flips first and its new state is then mirrored into selectItems, so
                // the map and the visible state of this row agree.
                holder.binding.rbSelect.isChecked = !holder.binding.rbSelect.isChecked
                if (holder.binding.rbSelect.isChecked) {
                    selectItems[position] = data
                } else {
                    selectItems.remove(position)
                }
                listener?.onSelectChanged(selectItems.size, getSelectedItems())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.item_share_img,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    fun selectAll() {
        // Adds every position, overwriting existing entries, so the count ends equal to the list
        // size; with a null list nothing is added but the listener still fires.
        dataList?.forEachIndexed { index, str ->
            selectItems[index] = str
        }
        listener?.onSelectChanged(selectItems.size, getSelectedItems())
        notifyDataSetChanged()
    }

    fun isAllSelected(): Boolean {
        // Also true for an empty or null list, since both sides are then 0.
        return itemCount == selectItems.size
    }

    fun getSelectedItems(): List<String> {
        return selectItems.values.toList()
    }

    fun hasSelection(): Boolean {
        return selectItems.size > 0
    }

    fun clearSelection() {
        selectItems.clear()
        listener?.onSelectChanged(selectItems.size, getSelectedItems())
        notifyDataSetChanged()
    }

    interface OnSelectListener {
        fun onSelectChanged(count: Int, selectedItems: List<String>?)
    }
}
