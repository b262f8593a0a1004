/*
 * Binds each TutorialData as a titled card in a RecyclerView. Tapping a card opens its video when
 * the URL is non-empty, and always sends a click statistic tagged with the item's statisticsType
 * under page name teach. A null list yields zero items.
 */
package com.smart.scan.homepage.tutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.smart.scan.R
import com.smart.scan.databinding.LayoutTutorialItemBinding
import com.smart.scan.homepage.tutorial.data.TutorialData
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticSender
import com.smart.scan.video.VideoActivity

class TutorialItemAdapter(private val context: Context, private val dataList: List<TutorialData>?) :
    RecyclerView.Adapter<TutorialItemAdapter.ViewHolder>() {
    class ViewHolder(var binding: LayoutTutorialItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * Shows an empty title when the list or the item is null.
         */
        holder.binding.tvTitle.text = dataList?.get(position)?.title ?: ""
        /**
         * The click handler uses the position captured at bind time, and each rebind replaces the
         * listener.
         */
        holder.binding.shadowLayout.setOnClickListener { onItemClick(position, it) }
    }

    private fun onItemClick(position: Int, view: View) {
        val url = dataList?.get(position)?.video
        // Cards without a video open nothing, but the click event below is still sent.
        if (!url.isNullOrEmpty()) {
            VideoActivity.openVideo(url)
        }
        val type = dataList?.get(position)?.statisticsType
        sendEvent(type)
    }

    private fun sendEvent(statisticsType: String?) {
        StatisticSender.sendEvent(
            StatisticEvent.Builder()
                .setActionId("click")
                .setType(statisticsType)
                .setPageNameField("teach")
                .build()
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the adapter's context, not the parent's.
        val binding = DataBindingUtil.inflate<LayoutTutorialItemBinding>(
            LayoutInflater.from(context),
            R.layout.layout_tutorial_item,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }
}
