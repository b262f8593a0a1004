/*
 * Displays recognized text beside its source image, lets the user edit it, and then saves it,
 * copies it or searches with it. The companion start methods write either a line list or
 * previously edited text to key-value storage and then launch the activity. onCreate reads both
 * back, decodes the image file on an IO coroutine, and fills the editor from edited text if any,
 * otherwise from the lines. A global layout listener infers whether the soft keyboard is up and
 * stores it in keyboardShown. That flag decides whether tapping a line on the image rebuilds the
 * editor text or moves the cursor to that line.
 */
package com.smart.scan.recognition

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.smart.scan.MainActivity
import com.smart.scan.R
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.homepage.home.model.HomeDataProvider
import com.smart.scan.jsbridge.BridgeWebActivity
import com.smart.scan.jsbridge.WebConfig
import com.smart.scan.lib.data.Line
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.ui.widget.TitleBar
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.ClipboardUtils
import com.smart.scan.library.util.DisplayUtils
import com.smart.scan.library.util.ImageUtils
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.library.util.KeyValueUtils
import com.smart.scan.library.util.ktx.bindView
import com.smart.scan.os.AppRuntime
import com.smart.scan.storage.ScanStorage
import com.smart.scan.utils.VibratorUtils
import com.smart.scan.widget.LineDividerEditText
import com.smart.scan.widget.TwoButtonDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.URLEncoder
import util.ScanKeys

/**
 * State is split between instance fields and two persisted caches in the companion; onDestroy
 * clears the caches only when the activity is not being recreated.
 */
class TextRecognizeResultActivity : ImmersiveActivity() {
    private var resultBean: ScanResultBean? = null
    private var resultBitmap: Bitmap? = null
    private var textEdited = false
    private var lines: List<Line>? = null
    private var keyboardShown = false
    private var selectionIndex = 0
    /**
     * Zero means no window height has been measured yet; the first layout pass only stores a
     * baseline and never counts as a keyboard change.
     */
    private var lastWindowHeight = 0

    private val titleBar: TitleBar by bindView(R.id.title_bar)
    private val resultImage: ExtractTextImageView by bindView(R.id.iv_result)
    private val resultEditor: LineDividerEditText by bindView(R.id.et_result)
    private val imageToggleText: TextView by bindView(R.id.tv_image_toggle)
    private val imageToggleIcon: ImageView by bindView(R.id.iv_image_toggle)
    private val contentLayout: ViewGroup by bindView(R.id.cl_content)
    private val imageScroll: ScrollView by bindView(R.id.sv_image)
    private val textScroll: ScrollView by bindView(R.id.sc_text)
    private val containerLayout: RelativeLayout by bindView(R.id.rl_container)
    private val bottomOperator: FrameLayout by bindView(R.id.fl_bottom_operator)
    private var editedText = ""

    /**
     * Every line is followed by a CRLF separator, and a null or empty name adds an extra CRLF. For
     * example, names "a", null, "b" give "a\r\n\r\n\r\nb\r\n". A null or empty list gives an empty
     * string.
     */
    private fun linesToText(lines: List<Line>?): String {
        if (lines.isNullOrEmpty()) return ""
        val builder = StringBuilder()
        for (line in lines) {
            val name = line.optName()
            if (name.isNullOrEmpty()) {
                builder.append("\r\n")
            } else {
                builder.append(name)
            }
            builder.append("\r\n")
        }
        return builder.toString()
    }

    /**
     * Rebuilds the editor from the lines the image view currently holds, not from the lines field.
     * The cursor moves only when selectionIndex falls inside the new text, so an empty result
     * leaves the selection untouched.
     */
    private fun applyLinesToEditor() {
        val text = linesToText(resultImage.getLines())
        setEditorText(text)
        if (selectionIndex >= 0 && selectionIndex < text.length) {
            resultEditor.setSelection(selectionIndex)
        }
    }

    /**
     * Splitting on CRLF leaves a trailing empty entry when the text ends with a separator:
     * "a\r\nb\r\n" gives "a", "b", "". Line breaks typed as a bare LF do not split.
     */
    private fun getEditorLines(): List<String> {
        val text = resultEditor.text.toString()
        return text.split("\r\n").toList()
    }

    /**
     * The file name of the result bean, which may be null, decides the bottom bar. Search results
     * get a single search button, and every other result gets copy and save.
     */
    private fun updateBottomOperator() {
        if (ScanKeys.isSearchResult(resultBean?.fileName)) {
            showSearchButton()
        } else {
            showCopyAndSaveButtons()
        }
    }

    /**
     * For a search result, back closes the screen at once. Otherwise a dialog asks first: the
     * positive choice saves and finishes only through saveTextFile's success path, and the
     * negative choice just dismisses and stays here.
     */
    private fun setupTitleBar() {
        titleBar.setTitle("识别结果")
        titleBar.setOnBackClickListener {
            if (ScanKeys.isSearchResult(resultBean?.fileName)) {
                finish()
            } else {
                TwoButtonDialog.create(this@TextRecognizeResultActivity)
                    .setTitleText("温馨提示")
                    .setMessageText("是否要保存你的修改")
                    .setCenterMessage(true)
                    .setNegativeText("取消")
                    .setPositiveText("确定")
                    .setNegativeClickListener { it.dismiss() }
                    .setPositiveClickListener { saveTextFile() }
                    .show()
            }
        }
    }

    /**
     * Saves the trimmed editor text as a .txt file named from the bean. Only the success callback
     * is implemented here, so the activity finishes only after a successful save. Success records
     * the new path on the result, opens the main screen on its document section, and finishes.
     */
    private fun saveTextFile() {
        val text = resultEditor.text.toString().trim()
        ScanStorage.saveText(this, text, resultBean?.fileName, ".txt", object : ScanStorage.IStorageCallback<String> {
            override fun onSuccess(path: String) {
                ScanDataManager.replaceResultAltImage(resultBean, path)
                MainActivity.start("document")
                finish()
            }
        })
    }

    /**
     * Every programmatic fill that goes through here also marks the text as edited.
     */
    private fun setEditorText(text: String) {
        textEdited = true
        resultEditor.setText(text)
    }

    /**
     * The save-button layout is reused and relabeled, and any previously added bottom views are
     * removed first, so repeated calls do not stack buttons.
     */
    private fun showSearchButton() {
        bottomOperator.removeAllViews()
        bottomOperator.addView(
            LayoutInflater.from(this).inflate(R.layout.layout_save_btn, null, false),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        val btSearch = bottomOperator.findViewById<TextView>(R.id.tv_save)!!
        btSearch.text = "立即搜索"
        btSearch.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            // The untrimmed editor text is URL-encoded as UTF-8 and then substituted into the
            // search URL by String.format.
            val query = URLEncoder.encode(resultEditor.text.toString(), "UTF-8")
            val url = String.format(HomeDataProvider.getSearchUrl(), query)
            BridgeWebActivity.start(
                url, WebConfig()
                    .setImmersiveStatusBar(false)
                    .setShowTitleBar(true)
                    .setTitle(resultBean?.ocrResult)
                    .setAppendCommonParams(false)
                    .setForbidSysLongClick(false)
                    .setStatusBarFontDark(true)
            )
        }
    }

    /**
     * Both buttons ignore rapid repeat taps; copying and saving both use the trimmed editor text.
     */
    private fun showCopyAndSaveButtons() {
        bottomOperator.removeAllViews()
        bottomOperator.addView(
            LayoutInflater.from(this).inflate(R.layout.layout_copy_and_save, null, false),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        val btCopy = bottomOperator.findViewById<Button>(R.id.btn_copy)!!
        val btSave = bottomOperator.findViewById<Button>(R.id.btn_save)!!
        btCopy.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            ClipboardUtils.copyText(applicationContext, resultEditor.text.toString().trim())
            ToastCompat.showShort("已复制完成")
        }
        btSave.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            saveTextFile()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before any bindView-backed property is read.
        setContentView(R.layout.activity_text_recognize_result)
        setupTitleBar()

        resultBean = intent.getParcelableExtra(RESULT_BEAN_KEY)
        // The file is decoded off the main thread, and the bitmap is handed to the image view on
        // the main dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            resultBitmap = ImageUtils.decodeFile(resultBean?.filePath)
            CoroutineScope(Dispatchers.Main).launch {
                resultImage.setImageBitmap(resultBitmap)
            }
        }

        // Lines come from the persisted cache rather than the intent, so they are still available
        // after the activity is recreated.
        lines = resultCache
        editedText = getEditedTextCache()
        resultImage.setLines(lines)
        resultImage.setOnLineClickListener(object : ExtractTextImageView.OnLineClickListener {
            override fun onClick(index: Int, text: String?) {
                if (!keyboardShown) {
                    VibratorUtils.vibrate(applicationContext, 50L)
                    applyLinesToEditor()
                } else if (lines?.get(resultImage.selectPos) != null) {
                    // Walks the editor lines and adds each line's length plus its two separator
                    // characters until the selected index is reached. For "ab\r\ncde\r\nf" with
                    // index 2, the offset is 4 + 5 = 9, the start of "f". Index 0 keeps offset 0.
                    val allLines = getEditorLines()
                    var offset = 0
                    for (i in allLines.indices) {
                        if (i == resultImage.selectPos) {
                            VibratorUtils.vibrate(applicationContext, 50L)
                            textEdited = true
                            resultEditor.setSelection(offset)
                        } else if (resultImage.selectPos != 0) {
                            // each line is followed by a "\r\n" separator
                            offset += allLines[i].length + 2
                        }
                    }
                }
            }
        })

        // Edited text takes priority over the lines. Each start method clears the other cache, so
        // normally only one of them is present.
        if (editedText.isEmpty()) {
            resultEditor.setText(linesToText(lines))
        } else {
            resultEditor.setText(editedText)
        }
        // The editor takes focus with the cursor at the start, so it is ready for typing as soon
        // as the screen opens.
        resultEditor.isLongClickable = true
        resultEditor.isFocusableInTouchMode = true
        resultEditor.requestFocus()
        resultEditor.requestFocusFromTouch()
        resultEditor.setSelection(0)
        imageToggleText.setOnClickListener {
            imageToggleIcon.isSelected = !imageToggleIcon.isSelected
            val layoutParams = contentLayout.layoutParams as RelativeLayout.LayoutParams
            val visibility: Int
            // The selected state shows the text full-height below the title bar and hides the
            // image. The unselected state restores the fixed 323 dp height and shows the image.
            if (imageToggleIcon.isSelected) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar)
                layoutParams.topMargin = DisplayUtils.dp2px(10f)
                imageToggleText.text = "原图校对"
                visibility = View.GONE
            } else {
                layoutParams.height = DisplayUtils.dp2px(323f)
                layoutParams.removeRule(RelativeLayout.BELOW)
                layoutParams.topMargin = DisplayUtils.dp2px(0f)
                imageToggleText.text = "关闭原图"
                visibility = View.VISIBLE
            }
            imageScroll.visibility = visibility
        }
        updateBottomOperator()

        // A large change of the visible window height means the soft keyboard was shown or hidden
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
            // In edited-text mode there are no lines, so keyboard tracking is skipped and
            // keyboardShown stays false. Line taps then always take the rebuild path.
            if (lines.isNullOrEmpty()) return@addOnGlobalLayoutListener
            val rect = Rect()
            containerLayout.getWindowVisibleDisplayFrame(rect)
            val windowHeight = rect.height()
            if (lastWindowHeight == 0) {
                lastWindowHeight = windowHeight
            } else if (lastWindowHeight != windowHeight) {
                val layoutParams = textScroll.layoutParams as ConstraintLayout.LayoutParams
                // A shrink of more than 200 px counts as the keyboard opening, and a growth of
                // more than 200 px counts as it closing. For example, going from 2000 to 1200 px
                // gives a bottom margin of 800 − 190 = 610 and sets the flag. Smaller changes keep
                // the flag but still move the baseline.
                if (lastWindowHeight - windowHeight > 200) {
                    layoutParams.bottomMargin = lastWindowHeight - windowHeight - 190
                    keyboardShown = true
                } else if (windowHeight - lastWindowHeight > 200) {
                    layoutParams.bottomMargin = 0
                    keyboardShown = false
                }
                // Keeps the image view's select mode in step with the keyboard state on every
                // height change.
                resultImage.setSelectMode(keyboardShown)
                lastWindowHeight = windowHeight
                textScroll.layoutParams = layoutParams
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both caches are cleared here unless the activity is being recreated for a configuration
        // change, so the recreated activity still finds its lines and edited text.
        resultBitmap?.recycle()
        if (!isChangingConfigurations) {
            resultCache = null
            setEditedTextCache(null)
        }
        // Cancels any vibration started by line taps.
        VibratorUtils.cancel()
    }

    companion object {
        private const val RESULT_BEAN_KEY = "key_result_bean"

        /**
         * A null or empty text removes the key, so a later getEditedTextCache returns an empty
         * string and onCreate falls back to the lines.
         */
        fun setEditedTextCache(text: String?) {
            if (text.isNullOrEmpty()) {
                KeyValueUtils.remove("key_edited_text")
            } else {
                KeyValueUtils.putString("key_edited_text", text)
            }
        }

        /**
         * The getter parses the stored JSON on every access, so each read returns a new parse. The
         * setter removes the key for a null or empty list instead of storing an empty array.
         */
        var resultCache: List<Line>?
            get() {
                val json = KeyValueUtils.getString("key_text_result_cache", "")
                return JsonUtils.parseList(json, Line::class.java)
            }
            set(value) {
                if (value.isNullOrEmpty()) {
                    KeyValueUtils.remove("key_text_result_cache")
                } else {
                    KeyValueUtils.putString("key_text_result_cache", JsonUtils.toJson(value))
                }
            }

        fun getEditedTextCache(): String {
            return KeyValueUtils.getString("key_edited_text", "")
        }

        /**
         * Clears any edited text before storing the lines, so onCreate takes the lines path.
         * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
         * context rather than from an Activity.
         */
        @JvmStatic
        fun startWithLines(bean: ScanResultBean?, lines: List<Line>?) {
            setEditedTextCache(null)
            resultCache = lines
            val intent = Intent(AppRuntime.getContext(), TextRecognizeResultActivity::class.java)
            intent.putExtra(RESULT_BEAN_KEY, bean)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppRuntime.getContext().startActivity(intent)
        }

        /**
         * Clears the line cache, so the editor shows this text and keyboard tracking stays off in
         * the new activity.
         */
        @JvmStatic
        fun startWithEditedText(bean: ScanResultBean?, editedText: String) {
            resultCache = null
            setEditedTextCache(editedText)
            val intent = Intent(AppRuntime.getContext(), TextRecognizeResultActivity::class.java)
            intent.putExtra(RESULT_BEAN_KEY, bean)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppRuntime.getContext().startActivity(intent)
        }
    }
}
