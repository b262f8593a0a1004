/*
 * Shows one saved wrong-note record passed in through the launching intent and lets the user edit
 * its mastery level, analysis text and remark text. start() parcels the bean into an intent,
 * onCreate reads it back into wrongNoteBean, and bindData fills the views and attaches the
 * listeners. That bean is the state every handler shares: level clicks change its score at once,
 * and the save button copies both text fields into it before passing it to the repository update.
 * Nothing is written to the repository until save is tapped.
 */
package com.smart.scan.homepage.wrongnotes.ui

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.smart.scan.R
import com.smart.scan.dao.WrongNoteBean
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.DateTimeHelper
import com.smart.scan.library.util.ktx.lazyActivityView
import com.smart.scan.os.AppRuntime
import com.smart.scan.utils.imageloader.GlideImageLoader
import com.smart.scan.widget.StudyLevelView
import wrongnote.WrongNoteManager
import java.io.File

class AnswerAnalysisActivity : ImmersiveActivity(), View.OnClickListener {

    companion object {
        private const val EXTRA_WRONG_NOTE_BEAN = "key_wrong_note_bean"

        @JvmStatic
        fun start(bean: WrongNoteBean) {
            val context = AppRuntime.getContext()
            val intent = Intent(AppRuntime.getContext(), AnswerAnalysisActivity::class.java)
            intent.putExtra(EXTRA_WRONG_NOTE_BEAN, bean)
            // The context comes from AppRuntime rather than from an activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val tvDateTime: TextView by lazyActivityView(R.id.tv_date_time)
    private val ivImage: ImageView by lazyActivityView(R.id.iv_image)
    private val fullyLevelView: StudyLevelView by lazyActivityView(R.id.v_level_fully)
    private val partlyLevelView: StudyLevelView by lazyActivityView(R.id.v_level_partly)
    private val missedLevelView: StudyLevelView by lazyActivityView(R.id.v_level_missed)
    private val etAnalysis: EditText by lazyActivityView(R.id.et_analysis)
    private val etRemark: EditText by lazyActivityView(R.id.et_remark)
    private val tvSave: TextView by lazyActivityView(R.id.tv_save)

    /**
     * Null until loadWrongNoteBean runs, and stays null if the intent carried no bean. Every later
     * use goes through ?. so it quietly does nothing in that case.
     */
    private var wrongNoteBean: WrongNoteBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_analysis)
        loadWrongNoteBean()
        // bindData still runs after finish() has been requested for a missing bean. Its let block
        // then skips all view filling, and only the listeners get attached.
        bindData()
    }

    private fun loadWrongNoteBean() {
        wrongNoteBean = intent?.getParcelableExtra(EXTRA_WRONG_NOTE_BEAN)
        if (wrongNoteBean == null) {
            ToastCompat.showShort("数据异常")
            finish()
        }
    }

    private fun bindData() {
        wrongNoteBean?.let { dataSource ->
            tvDateTime.text = DateTimeHelper.formatDateTime(dataSource.sid)
            // The scan result's category is used as a local file path for the image. A null or
            // empty value shows the failure drawable instead of loading anything.
            val category = dataSource.peekScanResult()?.category
            if (category.isNullOrEmpty()) {
                ivImage.setImageResource(R.drawable.ic_image_failed)
            } else {
                GlideImageLoader.loadFileWithIntOption(
                    AppRuntime.getContext(),
                    ivImage,
                    File(category),
                    R.drawable.shape_white_bg_radius_12,
                    false
                )
            }
            // Selecting the level here also writes the score back into the bean, which is a no-op
            // for 1 to 3 because the value is unchanged.
            setLevel(dataSource.score)
            val answer = dataSource.answer
            if (!answer.isNullOrEmpty()) {
                etAnalysis.setText(dataSource.answer)
            }
            val note = dataSource.note
            if (!note.isNullOrEmpty()) {
                etRemark.setText(dataSource.note)
            }
        }
        fullyLevelView.setOnClickListener(this)
        partlyLevelView.setOnClickListener(this)
        missedLevelView.setOnClickListener(this)
        tvSave.setOnClickListener(this)
        // Keep the parent from stealing touches so the edit text can scroll its own content
        etAnalysis.setOnTouchListener { view: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                view.parent?.requestDisallowInterceptTouchEvent(true)
            }
            // Returning false leaves the event unconsumed, so the EditText still handles it and
            // can scroll and place the cursor.
            false
        }
        etRemark.setOnTouchListener { view: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                view.parent?.requestDisallowInterceptTouchEvent(true)
            }
            false
        }
    }

    /**
     * Selects exactly one of the three views for levels 1, 2 or 3 and stores that level as the
     * bean's score. Any other value, such as 0, deselects all three and leaves the score as it
     * was. The change stays in memory until save.
     */
    private fun setLevel(level: Int) {
        fullyLevelView.isSelected = level == 1
        partlyLevelView.isSelected = level == 2
        missedLevelView.isSelected = level == 3
        if (fullyLevelView.isSelected) {
            wrongNoteBean?.score = 1
        }
        if (partlyLevelView.isSelected) {
            wrongNoteBean?.score = 2
        }
        if (missedLevelView.isSelected) {
            wrongNoteBean?.score = 3
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.v_level_fully -> setLevel(1)
            R.id.v_level_partly -> setLevel(2)
            R.id.v_level_missed -> setLevel(3)
            R.id.tv_save -> {
                // Ignores a save tap that follows another tap too quickly, so one press does not
                // trigger two updates.
                if (ClickUtils.isFastClick()) return
                wrongNoteBean?.let {
                    // The fields are copied even when blank, so clearing a field and saving stores
                    // an empty string instead of keeping the old text.
                    it.answer = etAnalysis.text.toString()
                    it.note = etRemark.text.toString()
                    WrongNoteManager.SubjectRepository.update(it)
                    ToastCompat.showShort("保存成功！")
                }
            }
        }
    }
}
