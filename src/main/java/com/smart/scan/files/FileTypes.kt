/*
 * Classifies files by their lowercase extension and maps scan results to drawable icons. The
 * private extension arrays serve both the is*File checks, which test whether a lowercased path
 * ends with a listed suffix, and getIconResByExt, which needs an exact extension and returns 0
 * when nothing matches. getIconResByPath cuts the text from the last dot and passes it on.
 * getFileIconRes chains these lookups and treats 0 as "keep looking", falling back to the image
 * icon at the end.
 */
package com.smart.scan.files

import android.text.TextUtils
import com.smart.scan.R
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.dao.ScanResultBean

object FileTypes {
    const val EXT_JPG = ".jpg"
    const val EXT_JPEG = ".jpeg"
    const val EXT_PNG = ".png"
    const val EXT_WEBP = ".webp"

    const val EXT_PDF = ".pdf"

    const val EXT_DOC = ".doc"
    const val EXT_DOCX = ".docx"

    const val EXT_XLS = ".xls"
    const val EXT_XLSX = ".xlsx"

    const val EXT_PPT = ".ppt"
    const val EXT_PPTX = ".pptx"

    const val EXT_APK = ".apk"
    const val EXT_TXT = ".txt"
    const val EXT_ZIP = ".zip"
    const val EXT_HTML = ".html"

    /**
     * Each array feeds both the suffix checks and the exact-match icon lookup, so an extension
     * added here changes both.
     */
    private val IMAGE_EXTS = arrayOf(EXT_JPG, EXT_JPEG, EXT_PNG, EXT_WEBP)
    private val PDF_EXTS = arrayOf(EXT_PDF)
    private val WORD_EXTS = arrayOf(EXT_DOCX, EXT_DOC)
    private val EXCEL_EXTS = arrayOf(EXT_XLSX, EXT_XLS)
    private val PPT_EXTS = arrayOf(EXT_PPTX, EXT_PPT)


    /**
     * These getters return the private arrays themselves rather than copies, so a write through
     * them changes what every check here sees.
     */
    val pdfExts: Array<String> get() = PDF_EXTS

    val excelExts get() = EXCEL_EXTS

    val imageExts get() = IMAGE_EXTS

    val pptExts get() = PPT_EXTS

    val wordExts get() = WORD_EXTS

    @JvmStatic
    fun isExcelFile(filePath: String?): Boolean {
        // The path is lowercased first, so "Report.XLSX" matches ".xlsx". A null path makes the
        // safe-call chain null, and null == true is false.
        return EXCEL_EXTS.any { filePath?.lowercase()?.endsWith(it) == true }
    }

    @JvmStatic
    fun isImageFile(filePath: String?): Boolean {
        return IMAGE_EXTS.any { filePath?.lowercase()?.endsWith(it) == true }
    }

    @JvmStatic
    fun isPdfFile(filePath: String?): Boolean {
        return PDF_EXTS.any { filePath?.lowercase()?.endsWith(it) == true }
    }

    @JvmStatic
    fun isPptFile(filePath: String?): Boolean {
        return PPT_EXTS.any { filePath?.lowercase()?.endsWith(it) == true }
    }

    @JvmStatic
    fun isWordFile(filePath: String?): Boolean {
        return WORD_EXTS.any { filePath?.lowercase()?.endsWith(it) == true }
    }

    @JvmStatic
    fun isTxtFile(filePath: String?): Boolean {
        // Only ".txt" is checked; no other plain-text extensions are recognised.
        return filePath?.lowercase()?.endsWith(EXT_TXT) == true
    }

    @JvmStatic
    fun getFileIconRes(bean: ScanResultBean?): Int {
        val defaultIcon = R.drawable.file_im_image
        if (bean == null) {
            return defaultIcon
        }
        // The format data supplies the target extension (tarExt) and source extensions (srcExts)
        // that are used below as fallbacks.
        val status = FilePicker.getFormatData(bean.fileName)
        val categories = ScanDataManager.splitTags(bean.category)
        var icon = 0
        // 先按目标后缀获取待处理文件图标
        if (!categories.isNullOrEmpty()) {
            // The first category tag is parsed like a path, so a tag ending in ".pdf" yields the
            // PDF icon before any other source is tried.
            icon = getIconResByPath(categories[0])
            if (icon == 0) {
                // The target extension is only consulted when the bean has at least one category
                // tag.
                icon = getIconResByExt(status.tarExt)
            }
        }

        // 按存储路径获取图标
        if (icon == 0) {
            icon = getIconResByPath(bean.filePath)
        }
        // 按源后缀获取图标
        if (icon == 0) {
            // Each source extension is looked up in turn, and icon keeps only the result of the
            // last one.
            status.srcExts?.forEach {
                icon = getIconResByExt(it)
            }
        }

        // 有对应图标则返回，否则返回默认图标
        return if (icon != 0) icon else defaultIcon
    }

    @JvmStatic
    fun getIconResByPath(filePath: String?): Int {
        if (filePath.isNullOrEmpty()) {
            return 0
        }
        // lastIndexOf picks the final dot, so "a.tar.zip" gives ".zip". The substring keeps the
        // dot so it matches the constants' format.
        val dotIndex = filePath.lastIndexOf(".")
        // 没有后缀时无对应图标
        if (dotIndex < 0) {
            return 0
        }
        val ext = filePath.substring(dotIndex)
        return getIconResByExt(ext)
    }

    @JvmStatic
    fun getIconResByExt(fileExt: String?): Int {
        // The extension must include the leading dot. A null extension matches no branch, because
        // contains(null) is false, so it returns 0.
        val ext = fileExt?.lowercase()
        return when {
            IMAGE_EXTS.contains(ext) -> R.drawable.file_im_image
            PDF_EXTS.contains(ext) -> R.drawable.file_im_pdf
            WORD_EXTS.contains(ext) -> R.drawable.file_im_word
            EXCEL_EXTS.contains(ext) -> R.drawable.file_im_excel
            PPT_EXTS.contains(ext) -> R.drawable.file_im_ppt
            ext == EXT_TXT -> R.drawable.file_im_txt
            ext == EXT_APK -> R.drawable.file_im_apk
            ext == EXT_ZIP -> R.drawable.file_im_zip
            ext == EXT_HTML -> R.drawable.file_im_html
            else -> 0
        }
    }

    @JvmStatic
    fun isZipFile(fileExt: String?): Boolean {
        // Unlike the other checks, this takes an extension rather than a path and compares it
        // exactly and case-sensitively, so ".ZIP" is false. A null value is false.
        return TextUtils.equals(fileExt, EXT_ZIP)
    }
}
