/*
 * Shows a guide dialog once per title. showOnce checks a flag keyed by the title, builds the
 * dialog, sets its title and calls show. Showing triggers onCreate, which sets the layout and
 * binds the text and image chosen by matching that title. The title therefore has to be set before
 * show. Views are resolved lazily through lazyDialogView and accessed with safe calls. The Lottie
 * animation starts when the views are bound and is cancelled on dismiss.
 */
package com.smart.scan.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.smart.scan.R
import com.smart.scan.library.util.DisplayUtils
import com.smart.scan.library.util.KeyValueUtils
import com.smart.scan.library.util.ktx.lazyDialogView
import kotlin.jvm.JvmStatic

class PaperGuideDialog : Dialog {
    /**
     * This is read only in onBindView during onCreate, so changing it after the first show does
     * not update the views.
     */
    private var title: String = ""
    private val titleText by lazyDialogView<TextView>(R.id.tv_title)
    private val contentText by lazyDialogView<TextView>(R.id.tv_content)
    private val useNowText by lazyDialogView<TextView>(R.id.tv_use_now)
    private val imageView by lazyDialogView<ImageView>(R.id.iv_image)
    private val lottieView by lazyDialogView<LottieAnimationView>(R.id.lottie)

    constructor(context: Context) : this(context, R.style.Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * Passes cancelable as false; onCreate also forces non-cancelable on every constructor path.
     */
    constructor(
        context: Context, cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, false, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Size is fixed at 270 by 380 dp converted to pixels, independent of the content.
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_paper_guide, null),
            ViewGroup.LayoutParams(DisplayUtils.dp2px(270), DisplayUtils.dp2px(380))
        )
        onBindView()
    }

    /**
     * With back and outside touches disabled, this button is the user's only way to close the
     * dialog.
     */
    private fun onUseNowClick(view: View) {
        dismiss()
    }

    private fun onBindView() {
        titleText?.text = title
        // The first branch's two titles share the erasure text and image, and the second branch
        // uses the recognition ones. Any other title keeps whatever the layout provides.
        when(title) {
            "试卷擦除", "试卷还原" -> {
                contentText?.text = "智能擦除试卷上手写/批改痕迹，还原初始空白试卷"
                imageView?.setImageResource(R.drawable.ic_guide_paper_erasure)
            }
            "试卷识别" -> {
                contentText?.text = "智能识别试卷，拍摄后可快速提取试卷内的文字"
                imageView?.setImageResource(R.drawable.ic_guide_paper_recog)
            }
            else -> {}
        }
        lottieView?.playAnimation()
        useNowText?.setOnClickListener { onUseNowClick(it) }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The animation is cancelled before the window is removed; an exception from either call is
     * printed rather than thrown.
     */
    override fun dismiss() {
        try {
            lottieView?.cancelAnimation()
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun showOnce(
            activity: Activity, title: String
        ) {
            // The key is the prefix plus the raw title, so each title has its own flag.
            if (KeyValueUtils.getBoolean(
                    "key_guide_showed_" + title, false
                )
            ) {
                return
            }
            try {
                val dialog = PaperGuideDialog(activity)
                dialog.title = title
                dialog.show()
                // The flag is written as soon as show returns, so this title counts as shown after
                // the first call whether or not the user taps the button.
                KeyValueUtils.putBoolean(
                    "key_guide_showed_" + title, true
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
