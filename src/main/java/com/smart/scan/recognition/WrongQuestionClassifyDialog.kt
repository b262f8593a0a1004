/*
 * Shows a dialog anchored at the bottom of the screen. In it the user picks a subject from a
 * four-column grid and one of three levels, and the choice goes back through Listener. showDialog
 * sets listener, subject and level on a new instance before calling show(). show() leads to
 * onCreate, which inflates the layout and runs setupViews, so those presets must already be in
 * place. setupViews seeds the adapter's selection and the level highlight from the presets. After
 * that, onClick either changes the level, cancels, or validates the choice, confirms it and
 * dismisses.
 */
package com.smart.scan.recognition

import wrongnote.WrongNoteManager
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.smart.scan.R
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.DisplayUtils
import com.smart.scan.library.util.ktx.lazyDialogView
import com.smart.scan.widget.StudyLevelView

class WrongQuestionClassifyDialog : Dialog, View.OnClickListener {
    /**
     * Defaults to the R.style.Dialog_Common theme, and showDialog uses this constructor.
     */
    constructor(context: Context) : this(context, R.style.Dialog_Common)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    /**
     * Passes false as cancelable, so a dialog built this way cannot be closed with back either.
     */
    constructor(context: Context, cancelListener: DialogInterface.OnCancelListener?) : super(
        context, false, cancelListener
    )

    private var listener: Listener? = null

    private val tvSure: TextView? by lazyDialogView(R.id.tv_sure)
    private val levelFullyView: StudyLevelView? by lazyDialogView(R.id.v_level_fully)
    private val levelPartlyView: StudyLevelView? by lazyDialogView(R.id.v_level_partly)
    private val levelMissedView: StudyLevelView? by lazyDialogView(R.id.v_level_missed)
    private val rvSubject: RecyclerView? by lazyDialogView(R.id.rv_subject)
    /**
     * Assigned only in setupViews, which runs from onCreate. onClick reads it, but onClick can
     * only fire after that point because the click listeners are attached in the same method.
     */
    private lateinit var subjectAdapter: SubjectAdapter
    private val tvCancel: TextView? by lazyDialogView(R.id.tv_cancel)

    /**
     * Presets written by showDialog before show(). level is 0 for none and 1 to 3 for the three
     * level views, and later it holds the current pick.
     */
    private var subject: String? = null
    private var level: Int = 0

    private fun setupViews() {
        rvSubject?.layoutManager = GridLayoutManager(context, 4)
        subjectAdapter = SubjectAdapter(WrongNoteManager.SubjectRepository.getSubjectList())
        rvSubject?.adapter = subjectAdapter

        levelFullyView?.setOnClickListener(this@WrongQuestionClassifyDialog)
        levelPartlyView?.setOnClickListener(this@WrongQuestionClassifyDialog)
        levelMissedView?.setOnClickListener(this@WrongQuestionClassifyDialog)
        tvCancel?.setOnClickListener(this@WrongQuestionClassifyDialog)
        tvSure?.setOnClickListener(this@WrongQuestionClassifyDialog)

        // This read is why showDialog must set subject before show(): onCreate is what calls this
        // method.
        subjectAdapter.selectedSubject = subject
        updateLevelSelection(level)
    }

    /**
     * Highlights the view matching i, then copies the highlight back into level. For example, i =
     * 2 selects only the partly view and sets level to 2. A value outside 1..3 clears all three
     * highlights and leaves level unchanged.
     */
    private fun updateLevelSelection(i: Int) {
        levelFullyView?.isSelected = (i == 1)
        levelPartlyView?.isSelected = (i == 2)
        levelMissedView?.isSelected = (i == 3)

        if (levelFullyView?.isSelected == true) {
            level = 1
        }
        if (levelPartlyView?.isSelected == true) {
            level = 2
        }
        if (levelMissedView?.isSelected == true) {
            level = 3
        }
    }


    override fun dismiss() {
        // Any exception from the platform dismiss is printed and swallowed, so callers never see a
        // failure from closing.
        try {
            super.dismiss()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.v_level_fully -> {
                updateLevelSelection(1)
            }

            R.id.v_level_partly -> {
                updateLevelSelection(2)
            }

            R.id.v_level_missed -> {
                updateLevelSelection(3)
            }

            R.id.tv_cancel -> {
                listener?.onCancel()
                dismiss()
            }

            R.id.tv_sure -> {
                // When ClickUtils.isFastClick() returns true, the tap does nothing.
                if (!ClickUtils.isFastClick()) {
                    // Each missing choice shows a short toast and returns early, leaving the
                    // dialog open. A level of 0 means no level was picked.
                    if (subjectAdapter.selectedSubject.isNullOrEmpty()) {
                        ToastCompat.showShort("请选择学科~")
                        return
                    }
                    if (level == 0) {
                        ToastCompat.showShort("请选择难度~")
                        return
                    }
                    // The !! cannot throw here, because the check above returned on null or empty.
                    listener?.onSure(subjectAdapter.selectedSubject!!, level)
                    dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Gravity and the window animation are set before super.onCreate, anchoring the dialog at
        // the bottom.
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.dialog_anim_bottom)
        }

        super.onCreate(savedInstanceState)
        // Neither back nor a touch outside closes the dialog, so only cancel or a valid confirm
        // dismisses it.
        setCancelable(false)
        this.setCanceledOnTouchOutside(false)
        // The content is as wide as the screen and as tall as its layout needs.
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_wrong_question_classify, null),
            ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        setupViews()
    }

    override fun show() {
        // Handled the same way as dismiss: a failure to show is printed, not thrown.
        try {
            super.show()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    interface Listener {
        fun onSure(subject: String, level: Int)
        fun onCancel()
    }

    companion object {
        @JvmStatic
        fun showDialog(
            activity: Activity,
            subject: String?,
            level: Int?,
            listener: Listener,
        ) {
            try {
                WrongQuestionClassifyDialog(activity).apply {
                    this.listener = listener
                    this.subject = subject
                    // A null level becomes 0, so no level is highlighted and confirm is blocked
                    // until the user picks one.
                    this.level = level ?: 0
                }.show()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }
}
