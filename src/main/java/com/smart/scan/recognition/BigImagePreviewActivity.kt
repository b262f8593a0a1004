/*
 * Shows a scan result's images in a swipeable pager, with a title and a share trigger. start()
 * packs the result bean and any extra string pairs into an intent and launches it from the
 * application context. onCreate reads the bean and the "tabType" extra back, sets the title,
 * builds the pages, and binds the save text view as the share button. The sharing and statistics
 * hooks then read the bean and tab type stored during onCreate.
 */
package com.smart.scan.recognition

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.smart.scan.R
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.ui.widget.TitleBar
import com.smart.scan.library.util.ktx.lazyActivityView
import com.smart.scan.os.AppRuntime
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareDialogHelper

class BigImagePreviewActivity : ImmersiveActivity(),
    SharablePage {
    private val titleBar: TitleBar by lazyActivityView(R.id.title_bar)
    private val vpImages: ViewPager by lazyActivityView(R.id.vp_big_image)
    private val tvSave: TextView by lazyActivityView(R.id.tv_save)
    private var resultBean: ScanResultBean? = null
    private var tabType : String? = null

    companion object {
        private const val EXTRA_RESULT_BEAN = "key_result_bean"
        @JvmStatic
        fun start(bean: ScanResultBean,extra: Map<String, String>?) {
            val intent = Intent(AppRuntime.getContext(), BigImagePreviewActivity::class.java)
            intent.putExtra(EXTRA_RESULT_BEAN, bean)
            extra?.entries?.forEach {
                intent.putExtra(it.key, it.value)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppRuntime.getContext().startActivity(intent)
        }
    }


    /**
     * The pager gets an adapter only when a bean exists and the category splits into at least one
     * tag. Otherwise the pager is left without an adapter.
     */
    private fun loadImages(category: String?){
        resultBean?.let {
            val lists = ScanDataManager.splitTags(category)
            if(lists.isNullOrEmpty().not()){
                vpImages.adapter = ImagePageAdapter(this,lists)
            }

        }
    }

    override fun doShare() {
        ShareDialogHelper.buildAndShow(this,resultBean)
    }

    override fun getStatisticsType(): String? {
        return resultBean?.folderName
    }

    override fun getTabType(): String? {
        return tabType
    }

    override fun injectShareButton(shareView: View?) {
        SharablePage.ShareButtonBinder.bind(this, shareView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_image_preview)
        resultBean = intent.getParcelableExtra(EXTRA_RESULT_BEAN)
        tabType = intent.getStringExtra("tabType")
        // Falls back to a fixed title when the bean or its OCR result is null.
        titleBar.setTitle(resultBean?.ocrResult?:"预览")
        loadImages(resultBean?.category)
        // This runs after setContentView because tvSave is looked up lazily from the inflated
        // layout.
        injectShareButton(tvSave)
    }
}
