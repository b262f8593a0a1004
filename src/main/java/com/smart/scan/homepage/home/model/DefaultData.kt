/*
 * Builds fallback home, tool and tutorial data from bundled JSON assets, and fills in drawable
 * resource ids that the JSON does not carry. loadAsset reads and parses each file. The home and
 * tool loaders then mark a parsed entity as local and walk its banners and features, mapping
 * titles to drawables through resIdForTitle and, for large cards, through getBigFuncBgRes, whose
 * choice depends on the platform build. Every load call re-reads and re-parses its asset, so
 * nothing is cached, and callers reach these methods through the lazily created singleton
 * instance.
 */
package com.smart.scan.homepage.home.model

import android.text.TextUtils
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.BannersInfoEntity
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.homepage.home.bean.InputLanguage
import com.smart.scan.homepage.tool.bean.ToolInfoEntity
import com.smart.scan.homepage.tutorial.data.TutorialInfoData
import com.smart.scan.library.util.FileUtils
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.os.AppRuntime
import com.smart.scan.platform.MPlatform
import com.smart.scan.utils.ArConstant
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class DefaultData private constructor() {

    /**
     * Returns null when parsing yields null; only a non-null entity is flagged local and
     * decorated.
     */
    fun loadDefaultHome(): HomeInfoEntity? {
        val entity = loadAsset("data/def_home.json", HomeInfoEntity::class.java)

        if (entity != null) {
            entity.isUseLocal = true
            applyHomeRes(entity)
        }
        return entity
    }

    /**
     * Parses the whole home asset again on every call just to read its languages, and gives null
     * if the asset yields no entity.
     */
    fun getDefaultLanguages(): List<InputLanguage>? = loadDefaultHome()?.languages

    fun loadDefaultTool(): ToolInfoEntity? {
        val entity = loadAsset("data/def_tool.json", ToolInfoEntity::class.java)
        if (entity != null) {
            entity.isUseLocal = true
            applyToolRes(entity)
        }
        return entity
    }

    /**
     * Unlike the home and tool loaders, the tutorial data is returned as parsed, with no local
     * flag and no resource ids applied.
     */
    fun loadDefaultTutorial() = loadAsset("data/def_tutorial.json", TutorialInfoData::class.java)

    private fun applyHomeRes(entity: HomeInfoEntity) {
        entity.let {
            // Null lists and null entries in them are skipped.
            it.banners?.forEach { banner ->
                banner?.let { applyBannerRes(banner) }
            }

            it.features?.forEach { feature ->
                feature?.let { applyFeatureRes(it) }
            }
        }
    }

    private fun applyBannerRes(entity: BannersInfoEntity) {
        entity.apply {
            // Only a banner whose link equals the full VIP URL built by ArConstant.addBaseUrl gets
            // the bundled VIP image; other banners keep whatever resId the JSON gave them.
            if (TextUtils.equals(link, ArConstant.addBaseUrl(ArConstant.WebUrl.VIP))) {
                resId = R.drawable.icon_banner_vip
            }
        }
    }

    private fun applyFeatureRes(entity: FeaturesInfoEntity) {
        entity.apply {
            // Styles 1 and 5 are treated as large cards that need a background; other styles leave
            // bgImageResId untouched, and a title with no match sets it to 0.
            if (style == 1 || style == 5) {
                bgImageResId = getBigFuncBgRes(entity.title)
            }

            // Always overwritten, so a feature with an unlisted title ends up with 0 even if the
            // JSON set a value.
            resId = resIdForTitle(title)

            subFeatures?.forEach { sub ->
                sub?.let {
                    // A null sub-title becomes the empty string, which matches no branch in
                    // resIdForTitle and so yields 0.
                    val subTitle = sub.title ?: ""
                    sub.resId = resIdForTitle(subTitle)
                }
            }
        }
    }

    private fun applyToolRes(entity: ToolInfoEntity) {
        entity.let {
            // Order matters: applyFeatureRes first sets resId from the shared table, then the when
            // below overrides it for the listed titles. Tool screens thus show tool_ic_doc_* and
            // storage_* icons, while the home screen keeps the resIdForTitle ones. For example,
            // "PDF转Word" first gets ic_doc_pdf_word, then tool_ic_doc_pdf_word. A null feature
            // matches no branch.
            it.features?.forEach { feature ->
                feature?.let { applyFeatureRes(feature) }

                when (feature?.title) {
                    "PDF转图片" -> feature.resId = R.drawable.tool_ic_doc_pdf_img
                    "Word转图片" -> feature.resId = R.drawable.tool_ic_doc_word_img
                    "PDF转Word" -> feature.resId = R.drawable.tool_ic_doc_pdf_word
                    "图片转PDF" -> feature.resId = R.drawable.tool_ic_doc_img_pdf
                    "Excel转PDF" -> feature.resId = R.drawable.tool_ic_doc_excel_pdf
                    "PDF转Excel" -> feature.resId = R.drawable.tool_ic_doc_pdf_excel
                    "拍照测距" -> feature.resId = R.drawable.storage_ic_ceju
                    "PDF转PPT" -> feature.resId = R.drawable.tool_ic_doc_pdf_ppt
                    "Word转PDF" -> feature.resId = R.drawable.tool_ic_doc_word_pdf
                    "文件扫描" -> feature.resId = R.drawable.storage_ic_file
                    "证件扫描" -> feature.resId = R.drawable.storage_ic_id
                }
            }
        }
    }

    // Background of a large feature card, which differs per platform build
    private fun getBigFuncBgRes(title: String): Int {
        // 0 means no background.
        val def = 0
        val res1 = R.drawable.icon_big_func_bg_1
        val res2 = R.drawable.icon_big_func_bg_2

        val cur = MPlatform
        // The three build branches map overlapping titles differently. "文件扫描" gets res1 in the AI
        // scan build, res2 in the cloud master build and res1 otherwise. "拍照测距" gets a
        // second-style background, res1 and res2 respectively.
        if (cur.isAiScanBuild()) {
            return when (title) {
                "文件扫描" -> res1
                "拍照测距" -> R.drawable.icon_second_big_func_bg_1
                "证件扫描" -> R.drawable.icon_second_big_func_bg_2
                else -> def
            }
        } else if (cur.isCloudMasterBuild()) {
            return when (title) {
                "拍照测距" -> res1
                "文件扫描" -> res2
                else -> def
            }
        } else {
            return when (title) {
                "试卷还原", "试卷擦除", "文件扫描" -> res1
                "试卷识别", "拍照测距" -> res2
                else -> def
            }
        }
    }

    /**
     * Reads the asset text with the application context from AppRuntime and hands it to JsonUtils;
     * a null from the parse is passed on to the callers, which check it.
     */
    private fun <T> loadAsset(assetsPath: String, tClass: Class<T>): T? {
        val text = FileUtils.readAssetFile(AppRuntime.getContext(), assetsPath)
        return JsonUtils.fromJson(text, tClass)
    }

    /**
     * Exact string match on the title; any title not listed, including the empty string, maps to
     * 0. The "证件扫描" entry also depends on the platform build.
     */
    private fun resIdForTitle(title: String): Int {
        return when (title) {
            "拍照识物" -> R.drawable.storage_ic_object
            "证件扫描" -> if (MPlatform.isAiScanBuild()) R.drawable.home_ic_zhengjian else R.drawable.storage_ic_id
            "拍照翻译" -> R.drawable.storage_ic_trans
            "文字识别" -> R.drawable.storage_ic_text
            "作业批改" -> R.drawable.storage_ic_pigai
            "拍照测距" -> R.drawable.home_ic_ceju
            "噪音计算" -> R.drawable.storage_ic_fenbei
            "通用物体识别和场景识别" -> R.drawable.icon_recog_tongti
            "红酒识别" -> R.drawable.icon_recog_wine
            "菜品识别" -> R.drawable.icon_recog_caiping
            "地标识别" -> R.drawable.icon_recog_landmark
            "果蔬识别" -> R.drawable.icon_recog_fruits
            "品牌Logo识别" -> R.drawable.icon_recog_logo
            "货币识别" -> R.drawable.icon_recog_currency
            "身份证（反面）" -> R.drawable.icon_card_shengfengzhen_fan
            "身份证（正面）" -> R.drawable.icon_card_shengfengzhen_zhen
            "银行卡" -> R.drawable.icon_card_yinghang
            "驾驶证" -> R.drawable.icon_card_jiashi
            "营业执照" -> R.drawable.icon_card_yingyezhizhao
            "户口本" -> R.drawable.icon_card_hukou
            "行驶证" -> R.drawable.icon_card_xinshizheng
            "亲戚关系计算" -> R.drawable.storage_ic_relative
            "英语作文批改（初中）" -> R.drawable.storage_ic_czyy
            "英语作文批改（小学）" -> R.drawable.storage_ic_xxyy
            "英语作文批改（高中）" -> R.drawable.storage_ic_gzyy
            "数学作业批改" -> R.drawable.storage_ic_shuxue
            "扫描计数" -> R.drawable.storage_ic_amount
            "文件扫描" -> R.drawable.home_ic_wenjian
            "题目搜索" -> R.drawable.storage_ic_tmss
            "错题整理" -> R.drawable.storage_ic_ctzl
            "拍照测高" -> R.drawable.storage_ic_cegao
            "录音翻译" -> R.drawable.storage_ic_lyfy
            "动物识别" -> R.drawable.storage_ic_dwsb
            "植物识别" -> R.drawable.storage_ic_zwsb
            "擦除手写" -> R.drawable.storage_ic_cachu
            "拍错题" -> R.drawable.storage_ic_pct
            "拍笔记" -> R.drawable.storage_ic_pbj
            "测亩仪" -> R.drawable.storage_ic_cmy
            "长度测量" -> R.drawable.storage_ic_length
            "面积测量" -> R.drawable.storage_ic_area
            "震动除尘" -> R.drawable.storage_ic_zhendong
            "PDF转换" -> R.drawable.storage_ic_doc
            "Word转图片" -> R.drawable.ic_doc_word_img
            "PDF转图片" -> R.drawable.ic_doc_pdf_img
            "图片转PDF" -> R.drawable.ic_doc_img_pdf
            "PDF转Word" -> R.drawable.ic_doc_pdf_word
            "PDF转PPT" -> R.drawable.ic_doc_pdf_ppt
            "Word转PDF" -> R.drawable.ic_doc_word_pdf
            "Excel转PDF" -> R.drawable.ic_doc_excel_pdf
            "PDF转Excel" -> R.drawable.ic_doc_pdf_excel
            "轮扣" -> R.drawable.icon_count_lunkou
            "药丸" -> R.drawable.icon_count_yaowan
            "钢管" -> R.drawable.icon_count_gangguan
            "竹签" -> R.drawable.icon_count_yaqian
            "螺母" -> R.drawable.icon_count_nut
            "钢筋" -> R.drawable.icon_count_gangjin
            "螺丝" -> R.drawable.icon_count_bolt
            "圆木" -> R.drawable.icon_count_yuanmu
            "珍珠" -> R.drawable.icon_count_zhenzhu
            else -> 0
        }
    }

    companion object {
        const val SEARCH_URL_FORMAT = "https://www.baidu.com/s?wd=%s"

        @JvmStatic
        val instance: DefaultData by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DefaultData()
        }
    }
}
