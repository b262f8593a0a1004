/*
 * Lists wrong-note entries with image, question text, level and time, and offers an edit mode in
 * which rows can be selected. Selection is a set of note ids, cleared whenever edit mode is
 * assigned. Each change to it is reported through Listener with the count and an all-selected
 * flag. Deleting goes through a confirmation dialog, hands the note to the listener and then
 * announces the row as removed.
 */
package com.smart.scan.homepage.wrongnotes.ui

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.smart.scan.R
import com.smart.scan.dao.WrongNoteBean
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.DateTimeHelper
import com.smart.scan.os.AppRuntime
import com.smart.scan.utils.imageloader.GlideImageLoader
import com.smart.scan.widget.StudyLevelView
import com.smart.scan.widget.TwoButtonDialog
import java.io.File

class WrongNotesAdapter(private var activity: Activity) : BaseQuickAdapter<WrongNoteBean, BaseViewHolder>(R.layout.item_wrong_notes) {

    /**
     * Keyed by note id so selection outlives row recycling and scrolling; repeated ids collapse
     * into one entry.
     */
    private val mSelectedIds = HashSet<Long>()
    /**
     * Assigning the mode, even the same value, drops all selections and rebinds every row, so
     * select boxes and delete icons switch visibility together.
     */
    var editMode = false
        set(value) {
            field = value
            mSelectedIds.clear()
            notifyDataSetChanged()
        }
    var listener: Listener? = null

    override fun convert(helper: BaseViewHolder, item: WrongNoteBean?) {
        // Rows are recycled, so both branches set the visibility; the select click listener is
        // attached only in edit mode, where the box is visible.
        if (item == null) return
        val selectView = helper.getView<ImageView>(R.id.iv_select)
        if (editMode) {
            selectView.setOnClickListener { toggleSelect(selectView, item, helper) }
            selectView.isSelected = mSelectedIds.contains(item.id)
            selectView.visibility = View.VISIBLE
        } else {
            selectView.visibility = View.GONE
        }

        helper.setText(R.id.tv_subject, item.question ?: "")
        helper.getView<StudyLevelView>(R.id.level_view).setLevel(item.score).isSelected = true
        helper.setText(R.id.tv_date_time, DateTimeHelper.formatDateTime(item.sid))
        val imageView = helper.getView<ImageView>(R.id.iv_image)
        // The image path comes from the scan result's category field; a null result or an empty
        // path shows the failure icon.
        val imagePath = item.peekScanResult()?.category
        if (imagePath.isNullOrEmpty()) {
            imageView.setImageResource(R.drawable.ic_image_failed)
        } else {
            GlideImageLoader.loadFileWithIntOption(AppRuntime.getContext(), imageView, File(imagePath), R.drawable.shape_white_bg_radius_12, false)
        }
        helper.getView<ImageView>(R.id.iv_delete).visibility = if (editMode) View.GONE else View.VISIBLE
        helper.getView<ImageView>(R.id.iv_delete).setOnClickListener {
            // The position is read when the delete icon is tapped, so it reflects any moves since
            // the row was bound.
            confirmDelete(item, helper.layoutPosition)
        }

        helper.getView<View>(R.id.cl_content).setOnClickListener {
            // Taps that ClickUtils.isFastClick flags are dropped before AnswerAnalysisActivity is
            // opened.
            if (ClickUtils.isFastClick()) return@setOnClickListener
            AnswerAnalysisActivity.start(item)
        }
    }

    private fun toggleSelect(selectView: ImageView, item: WrongNoteBean, helper: BaseViewHolder) {
        // The view's selected state decides: it is flipped first and the id set follows it.
        selectView.isSelected = !selectView.isSelected
        if (selectView.isSelected) {
            mSelectedIds.add(item.id)
        } else {
            mSelectedIds.remove(item.id)
        }
        listener?.onSelectedChanged(mSelectedIds.size, isAllSelected)
    }

    private fun confirmDelete(item: WrongNoteBean, layoutPosition: Int) {
        TwoButtonDialog.create(activity)
            .setTitleText(R.string.delete_confirm)
            .setMessageText(R.string.delete_tip)
            .setCenterMessage(true)
            .setPositiveClickListener {
                // Runs only on the positive button; the listener receives the note before the
                // position captured at tap time is reported as removed.
                listener?.onClickedDelete(item)
                notifyItemRemoved(layoutPosition)
            }.show()
    }

    /**
     * Returns a copy, so callers can keep or change it without touching the selection; its order
     * follows HashSet iteration and is not defined.
     */
    fun getSelectedIds(): List<Long> {
        val list = ArrayList<Long>()
        list.addAll(mSelectedIds)
        return list
    }

    /**
     * Compares counts only: with 5 rows and 5 selected ids it is true, and with no rows and
     * nothing selected 0 equals 0, so it is also true.
     */
    val isAllSelected: Boolean
        get() = mSelectedIds.size == data.size

    /**
     * Adding ids already selected has no effect because of the set; the listener is told before
     * the rows are redrawn.
     */
    fun selectAll(selectAll: Boolean) {
        if (selectAll) {
            mSelectedIds.addAll(data.map { question -> question.id })
        } else {
            mSelectedIds.clear()
        }
        listener?.onSelectedChanged(mSelectedIds.size, isAllSelected)
        notifyDataSetChanged()
    }

    interface Listener {
        fun onSelectedChanged(selectedSize: Int, allSelected: Boolean)
        fun onClickedDelete(wrongNote: WrongNoteBean)
    }
}
