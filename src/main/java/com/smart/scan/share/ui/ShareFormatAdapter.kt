/*
 * Lists share formats as single-choice rows in a RecyclerView and exposes the chosen format key.
 * The constructor filters the given key set into keys in a fixed order and preselects index 0, and
 * getFormatInfo maps each key to a label and icon for binding. Taps move selectPosition and rebind
 * every row, so at most one radio button stays checked. getSelectedKey reads the choice back and
 * returns an empty string when nothing is selected.
 */
package com.smart.scan.share.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.smart.scan.R
import com.smart.scan.databinding.ItemShareFormatBinding

class ShareFormatAdapter(
    private val context: Context,
    private val selectableKeys: Set<String>?
) : RecyclerView.Adapter<ShareFormatAdapter.ViewHolder>() {
    /**
     * Index into keys of the chosen row; it stays -1, meaning no selection, when selectableKeys is
     * null or empty.
     */
    private var selectPosition: Int = -1
    private val keys = ArrayList<String>()

    init {
        // Formats are listed in a fixed order, the first one is preselected
        if (!selectableKeys.isNullOrEmpty()) {
            if(selectableKeys.contains("key_img")) {
                keys.add("key_img")
            }
            if(selectableKeys.contains("key_pdf")) {
                keys.add("key_pdf")
            }
            if(selectableKeys.contains("key_word")) {
                keys.add("key_word")
            }
            if(selectableKeys.contains("key_excel")) {
                keys.add("key_excel")
            }
            if(selectableKeys.contains("key_ppt")) {
                keys.add("key_ppt")
            }
            if(selectableKeys.contains("key_txt")) {
                keys.add("key_txt")
            }
            selectPosition = 0
        }
    }

    /**
     * Gives the display label and drawable for a key; an unknown key yields an empty label and
     * resource 0, which onBindViewHolder treats as a signal to hide the row.
     */
    private fun getFormatInfo(key: String): Pair<String, Int> {
        return when (key) {
            "key_pdf" -> Pair("PDF", R.drawable.file_im_pdf)
            "key_word" -> Pair("WORD", R.drawable.file_im_word)
            "key_excel" -> Pair("EXCEL", R.drawable.file_im_excel)
            "key_ppt" -> Pair("PPT", R.drawable.file_im_ppt)
            "key_img" -> Pair("图片", R.drawable.file_im_image)
            "key_txt" -> Pair("TXT", R.drawable.file_im_txt)
            else -> {
                Pair("", 0)
            }
        }
    }

    fun getSelectedKey(): String {
        return if (selectPosition in keys.indices) {
            // A non-empty set of only unknown keys leaves keys empty, which reads as no selection.
            keys[selectPosition]
        } else {
            ""
        }
    }

    class ViewHolder(dataBinding: ItemShareFormatBinding) :
        RecyclerView.ViewHolder(dataBinding.root) {
        var binding: ItemShareFormatBinding = dataBinding
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val key = keys[position]
        val pair = getFormatInfo(key)
        if (pair.first.isNotEmpty()) {
            holder.binding.rootLayout.visibility = View.VISIBLE
            // The label fills a template, so key_pdf produces a title offering to share in PDF
            // format.
            holder.binding.tvTitle.text = String.format("以%s格式分享", pair.first)
            holder.binding.ivImg.setImageResource(pair.second)
        } else {
            holder.binding.rootLayout.visibility = View.GONE
        }

        holder.binding.rbSelect.isChecked = selectPosition == position
        holder.binding.root.setOnClickListener {
            // Only a change to checked moves the selection, so tapping the already checked row
            // unchecks its button on screen while selectPosition stays put and getSelectedKey
            // still returns that key.
            holder.binding.rbSelect.isChecked = !holder.binding.rbSelect.isChecked
            if (holder.binding.rbSelect.isChecked) {
                selectPosition = position
                // A full rebind clears the check on the previously selected row, leaving one
                // checked row.
                notifyDataSetChanged()
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.item_share_format,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return keys.size
    }
}
