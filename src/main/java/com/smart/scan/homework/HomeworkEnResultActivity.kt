/*
 * Shows the grading result for an English composition. start() stores the result as JSON in the
 * key-value store, passes the scan record and any extra strings through the intent, and launches
 * this screen; onCreate binds the views, reads the intent, and fills the scores, the comment and
 * the suggestion text from that stored JSON. Sharing goes through the SharablePage binder. When
 * the record has no category, doShare first renders the result container to a bitmap and saves it,
 * then saves the stored result as JSON, updates the record with both paths, and only then opens
 * the share dialog; a failure at either save step shows a toast and ends the chain.
 */
package com.smart.scan.homework

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.smart.scan.R
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.lib.data.homework.en.CompositionContext
import com.smart.scan.lib.data.homework.en.SentenceCom
import com.smart.scan.lib.data.homework.en.SentenceSuggest
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.ui.widget.TitleBar
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.library.util.KeyValueUtils
import com.smart.scan.os.AppRuntime
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareDialogHelper
import com.smart.scan.storage.ScanStorage

class HomeworkEnResultActivity : ImmersiveActivity(), SharablePage {
    private var totalScoreView: TextView? = null
    private var contentScoreView: TextView? = null
    private var jzScoreView: TextView? = null
    private var wordScoreView: TextView? = null
    private var jgScoreView: TextView? = null
    private lateinit var resultContainer: LinearLayout
    private var textView: TextView? = null
    private var commentView: TextView? = null
    private var saveView: TextView? = null
    private var resultBean: ScanResultBean? = null
    private var recommendView: TextView? = null
    /**
     * Comes from the string extra "tabType", which start() sets when its map has that key; it is
     * null when the extra is absent and is returned unchanged by getTabType.
     */
    private var tabType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework_en_result)
        bindViews()
        // Stays null if the extra is missing, so every later use of resultBean goes through safe
        // calls.
        resultBean = intent.getParcelableExtra(KEY_RESULT_BEAN)
        tabType = intent.getStringExtra("tabType")
        injectShareButton(saveView)
        // Has to run after bindViews, because fillResultViews quietly skips any view that is still
        // null.
        fillResultViews()
    }

    private fun bindViews() {
        totalScoreView = findViewById(R.id.tv_total_score)
        contentScoreView = findViewById(R.id.tv_content_score)
        jzScoreView = findViewById(R.id.tv_jz_score)
        wordScoreView = findViewById(R.id.tv_word_score)
        jgScoreView = findViewById(R.id.tv_jg_score)
        textView = findViewById(R.id.tv_text)
        commentView = findViewById(R.id.tv_comment)
        recommendView = findViewById(R.id.tv_recommend)
        saveView = findViewById(R.id.tv_save)
        // The non-null assertion throws here if the layout lacks this id; captureResultBitmap
        // depends on this container.
        resultContainer = findViewById(R.id.ll_result_container)!!
        (findViewById<View>(R.id.title_bar) as TitleBar).setTitle("批改结果")
    }

    private fun fillResultViews() {
        // With no stored JSON the screen keeps its layout defaults.
        val result = getCachedResult() ?: return
        if (textView != null) {
            textView!!.text = result.content
        }
        if (commentView != null) {
            commentView!!.text = result.correctData?.comment
        }
        if (totalScoreView != null) {
            // String concatenation turns a null anywhere in the safe-call chain into the literal
            // text "null", and the four sub-scores below behave the same way.
            totalScoreView!!.text = "" + result.correctData?.score
        }
        if (contentScoreView != null) {
            contentScoreView!!.text = "" + result.correctData?.scoreCat?.content?.score
        }
        if (wordScoreView != null) {
            wordScoreView!!.text = "" + result.correctData?.scoreCat?.words?.score
        }
        if (jgScoreView != null) {
            jgScoreView!!.text = "" + result.correctData?.scoreCat?.structure?.score
        }
        if (jzScoreView != null) {
            jzScoreView!!.text = "" + result.correctData?.scoreCat?.sentences?.score
        }
        if (recommendView != null) {
            recommendView!!.text = buildCommentText(true, result.correctData?.sentenceComments)
        }
    }

    /**
     * Returns null for a null or empty list. For each entry that has a sentence, it appends two
     * newlines, a "原文n:" header, and the sentence, then a "建议m:" header and message for each
     * non-null suggestion. In rich mode it also collects each sentence's suggestion lines as one
     * separate string. For example, [A with 2 suggestions, null, B with none] gives 原文1 with 建议1
     * and 建议2, then 原文3 alone, and a list with one block.
     */
    private fun buildCommentText(richText: Boolean, sentenceComments: List<SentenceCom?>?): CharSequence? {
        if (sentenceComments != null && !sentenceComments.isEmpty()) {
            val commentText = StringBuilder()
            var recomTextCommentBuilder = StringBuilder()
            val list: MutableList<String> = ArrayList()
            val size = sentenceComments.size
            var i = 0
            while (i < size) {
                val comment: SentenceCom? = sentenceComments[i]
                // Skipped entries still advance i, so the header numbers follow list positions and
                // can have gaps.
                if (comment == null || comment.sentence == null) {
                    ++i
                    continue
                }
                commentText.append("\n").append("\n")
                commentText.append("原文" + (i + 1) + ":").append("\n")
                commentText.append(comment.sentence?.sentence).append("\n")
                // A sentence with no suggestions still appears in the text but adds no highlight
                // block.
                if (comment.suggestions == null) {
                    ++i
                    continue
                }
                val num = comment.suggestions!!.size
                if (num <= 0) {
                    ++i
                    continue
                }
                if (richText) {
                    // A fresh builder for each sentence keeps every list entry limited to that
                    // sentence's suggestions, which lets it be found verbatim in the full text.
                    recomTextCommentBuilder = StringBuilder()
                }
                var j = 0
                while (j < num) {
                    val suggest: SentenceSuggest? = comment.suggestions!![j]
                    if (suggest != null) {
                        commentText.append("建议" + (j + 1) + ":").append("\n")
                        commentText.append(suggest.message).append("\n")
                        if (richText) {
                            recomTextCommentBuilder.append("建议" + (j + 1) + ":").append("\n")
                            recomTextCommentBuilder.append(suggest.message).append("\n")
                        }
                    }
                    ++j
                }
                if (richText) {
                    list.add(recomTextCommentBuilder.toString())
                }
                ++i
            }
            val commentStr = commentText.toString()
            val sp = SpannableStringBuilder(commentStr)
            // Highlight each sentence's suggestion block inside the full text
            if (richText && "" != commentStr) {
                // Each block is searched from the start of the full text and coloured at its first
                // occurrence. Blocks that are not found are skipped by the inner loop, and the
                // text is returned once the iterator runs out.
                val iterator: Iterator<String> = list.iterator()
                while (true) {
                    var start: Int
                    var replacement: String
                    do {
                        if (!iterator.hasNext()) {
                            return sp
                        }
                        replacement = iterator.next()
                        start = commentStr.indexOf(replacement, 0)
                    } while (start < 0)
                    var end = start + replacement.length
                    if (end > commentStr.length) {
                        end = commentStr.length
                    }
                    sp.setSpan(ForegroundColorSpan(Color.parseColor("#314ABF")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                // In plain mode, or when the text is empty, the uncoloured spannable is returned.
                return sp
            }
        }
        return null
    }

    override fun injectShareButton(view: View?) {
        SharablePage.ShareButtonBinder.bind(this, view)
    }

    override fun doShare() {
        // A null or empty category sends the user through the image-and-JSON save first; any other
        // category opens the share dialog straight away.
        if (TextUtils.isEmpty(resultBean?.category)) {
            saveResultImage()
        } else {
            ShareDialogHelper.buildAndShow(this, resultBean)
        }
    }

    override fun getTabType(): String? {
        return tabType
    }

    override fun getStatisticsType(): String? {
        return resultBean?.folderName
    }

    /**
     * Only works after layout, because Bitmap.createBitmap rejects a width or height of zero.
     */
    private fun captureResultBitmap(): Bitmap {
        val width = resultContainer.width
        val height = resultContainer.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Opaque white, so transparent areas do not come out black in the saved image.
        bitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(bitmap)
        val saveCount = canvas.save()
        val scrollX = resultContainer.scrollX.toFloat()
        val scrollY = resultContainer.scrollY.toFloat()
        // Shifting by the negative scroll offset draws the currently scrolled content at the
        // bitmap's origin.
        canvas.translate(-scrollX, -scrollY)
        // Both widths are read from the same container, so for a laid-out view the factor is 1 and
        // the scale around the scroll point leaves the drawing unchanged.
        val scaleX = width.toFloat() / resultContainer.width
        canvas.scale(scaleX, scaleX, scrollX, scrollY)
        resultContainer.draw(canvas)
        // Undoes the translate and scale, then detaches the bitmap so the returned image is no
        // longer tied to this canvas.
        canvas.restoreToCount(saveCount)
        canvas.setBitmap(null)
        return bitmap
    }

    private fun saveResultImage() {
        // Saves under the record's fileName; only a successful image save continues to the JSON
        // save, which receives the image path.
        ScanStorage.saveBitmap(this, captureResultBitmap(), resultBean?.fileName,
            object : ScanStorage.IStorageCallback<String> {
            override fun onSuccess(imagePath: String) {
                saveResultRecord(imagePath)
            }

            override fun onFailed() {
                ToastCompat.showShort("保存失败")
            }
        })
    }

    private fun saveResultRecord(imagePath: String) {
        // The result is read again from the key-value store, so the saved JSON is whatever is
        // stored at this moment.
        ScanStorage.saveText(this, JsonUtils.toJson(getCachedResult()), resultBean?.fileName, "",
            object : ScanStorage.IStorageCallback<String> {
            override fun onSuccess(jsonPath: String) {
                // The image path becomes the record's alt image and the JSON path its thumbnail,
                // and only then is the share dialog shown.
                ScanDataManager.replaceResultAltImage(resultBean, imagePath)
                ScanDataManager.replaceResultThumbnail(resultBean, jsonPath)
                ShareDialogHelper.buildAndShow(this@HomeworkEnResultActivity, resultBean)
            }

            override fun onFailed() {
                ToastCompat.showShort("保存失败")
            }
        })
    }

    companion object {
        private const val KEY_RESULT_BEAN = "key_result_bean"
        private const val KEY_CACHED_RESULT_JSON = "key_homework_en_result_cache"

        // The result is kept as JSON in the key-value store instead of the intent
        fun cacheResult(result: CompositionContext?) {
            // Passing null removes the key, so the next screen shows nothing instead of an older
            // result.
            if (result != null) {
                KeyValueUtils.putString(KEY_CACHED_RESULT_JSON, JsonUtils.toJson(result))
            } else {
                KeyValueUtils.remove(KEY_CACHED_RESULT_JSON)
            }
        }

        @JvmStatic
        fun start(
            resultBean: ScanResultBean,
            result: CompositionContext?,
            bundleDataMap: Map<String, String>?
        ) {
            // The result has to be stored before launch, because onCreate reads it back from the
            // store, not from the intent.
            cacheResult(result)
            val intent = Intent(AppRuntime.getContext(), HomeworkEnResultActivity::class.java)
            // Needed because the launch uses the application context rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(KEY_RESULT_BEAN, resultBean)
            bundleDataMap?.let {
                for ((key, value) in it) {
                    // Every map entry becomes a string extra; a "tabType" key is the one onCreate
                    // reads.
                    intent.putExtra(key, value)
                }
            }
            AppRuntime.getContext().startActivity(intent)
        }

        fun getCachedResult(): CompositionContext? {
            // The empty-string default combined with isEmpty returns null when nothing is stored;
            // anything else is parsed into CompositionContext.
            val json = KeyValueUtils.getString(KEY_CACHED_RESULT_JSON, "")
            return if (TextUtils.isEmpty(json)) null
            else JsonUtils.fromJson(json, CompositionContext::class.java)
        }
    }
}
