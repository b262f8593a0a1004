/*
 * Binds each DocumentGroup to a folder row that shows its icon, name and count, with "其他" used
 * when the name is null. When isSelectable is true, the row also gets a select toggle that flips
 * the group's own selected flag in place. The rows, hasSelectedItems, selectAll and deselectAll
 * all read and write those same flags on the data objects. Row taps and selection changes go to
 * the optional GroupCallback, which the listeners read only at click time.
 */
package com.smart.scan.homepage.document.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.smart.scan.R
import com.smart.scan.library.util.ClickUtils
import app.document.group.DocumentGroup

class DocumentGroupAdapter : BaseQuickAdapter<DocumentGroup, BaseViewHolder>(R.layout.item_document_group) {

    // 是否处于选择模式
    var isSelectable = false

    private var callback: GroupCallback? = null

    fun setCallback(callback: GroupCallback?) {
        this.callback = callback
    }

    /**
     * A null item is skipped, which leaves the recycled row showing whatever it was last bound to.
     */
    override fun convert(helper: BaseViewHolder, item: DocumentGroup?) {
        if (item == null) {
            return
        }
        helper.setOnClickListener(R.id.vg_root) {
            // Taps that ClickUtils.isFastClick reports as too quick are dropped before reaching
            // the callback.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            callback?.onItemClicked(item)
        }
        // 设置文件夹图标
        helper.setImageResource(R.id.iv_icon, item.iconResId)
        // 设置文件夹名称
        helper.setText(R.id.tv_name, item.name ?: "其他")
        // 设置文件数量
        helper.setText(R.id.tv_count, "${item.count}")

        // 设置选择图标
        val selectIcon = helper.getView<View>(R.id.iv_select)
        // Guarded so a layout without iv_select still binds.
        if (selectIcon != null) {
            if (isSelectable) {
                selectIcon.visibility = View.VISIBLE
                // 根据选择状态设置图标
                helper.setImageResource(
                    R.id.iv_select,
                    if (item.selected) R.drawable.icon_select else R.drawable.icon_un_select
                )
                // The click redraws only this row's icon rather than notifying the adapter, and it
                // mutates the captured item directly.
                helper.setOnClickListener(R.id.iv_select) {
                    if (ClickUtils.isFastClick()) {
                        return@setOnClickListener
                    }
                    // 切换选择状态
                    item.selected = !item.selected
                    // 更新图标
                    helper.setImageResource(
                        R.id.iv_select,
                        if (item.selected) R.drawable.icon_select else R.drawable.icon_un_select
                    )
                    // 通知回调
                    callback?.selectedStatusChange()
                }
            } else {
                selectIcon.visibility = View.GONE
            }
        }
    }

    /**
     * 是否有选中的文件夹
     */
    fun hasSelectedItems(): Boolean {
        // return@forEach exits only the current lambda call, so every group is still visited;
        // result stays true once set. Null or empty data gives false.
        var result = false
        mData?.forEach {
            if (it.selected) {
                result = true
                return@forEach
            }
        }
        return result
    }

    /**
     * 全选所有文件夹
     */
    fun selectAll() {
        // If mData is null, no flags change, but the list is still refreshed and the callback
        // still fires. deselectAll instead does nothing.
        mData?.forEach { group ->
            group.selected = true
        }
        // Refresh so visible select icons show the new state, as deselectAll does.
        notifyDataSetChanged()
        // The callback fires once after all flags are set, not once per group.
        callback?.selectedStatusChange()
    }

    /**
     * 取消全选所有文件夹
     */
    fun deselectAll() {
        mData?.let { data ->
            data.forEach { group ->
                group.selected = false
            }
            notifyDataSetChanged()
            callback?.selectedStatusChange()
        }
    }

    /**
     * 文件夹回调接口
     */
    interface GroupCallback {
        /**
         * 文件夹被点击
         */
        fun onItemClicked(group: DocumentGroup)

        /**
         * 选择状态改变
         */
        fun selectedStatusChange()
    }
}
