/*
 * Shows a list of FilePickData rows, each with the same icon resource, name, formatted creation
 * time and size. setFiles replaces the whole list and redraws every row, and a tap on a row passes
 * that row's item to the optional listener.
 */
package com.smart.scan.files

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.smart.scan.R
import com.smart.scan.databinding.ItemFileInfoBinding

class FileInfoAdapter(
    private val mContext: Context,
    private val mIconResId: Int,
    private val mListener: OnClickListener? = null
) : RecyclerView.Adapter<FileInfoAdapter.ViewHolder>() {

    private val files = ArrayList<FilePickData>()

    override fun getItemCount(): Int {
        return files.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Items handed in from Java callers may be null; such rows are left unbound
        val data = files[position] ?: return
        holder.binding.ivIcon.setImageResource(mIconResId)
        holder.binding.tvName.text = data.fileName ?: ""
        holder.binding.tvCreateTime.text = data.getFormattedCreateTime()
        holder.binding.tvSize.text = data.getFormattedFileSize()
        // The lambda captures the item bound at this position, and rebinding the holder replaces
        // it, so a recycled row reports its current item.
        holder.binding.rootLayout.setOnClickListener {
            mListener?.run {
                onClicked(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val binding = DataBindingUtil.inflate<ItemFileInfoBinding>(LayoutInflater.from(mContext), R.layout.item_file_info, parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(dataBinding: ItemFileInfoBinding) : RecyclerView.ViewHolder(dataBinding.rootLayout) {
        var binding: ItemFileInfoBinding = dataBinding
    }

    fun setFiles(list: List<FilePickData>?) {
        // A null or empty list just leaves the adapter empty, and elements are copied into the
        // adapter's own list, so later changes to the caller's list are not shown until setFiles
        // runs again.
        files.clear()
        if (!list.isNullOrEmpty()) {
            files.addAll(list)
        }
        // Redraws every row with no diffing.
        notifyDataSetChanged()
    }

    interface OnClickListener {
        fun onClicked(data: FilePickData)
    }
}
