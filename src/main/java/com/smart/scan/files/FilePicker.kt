/*
 * Finds and picks files for a document conversion. getFormatData maps a conversion type to its
 * source extensions, names and icons. findFiles scans external storage for those extensions, and
 * pickFiles opens the system document picker filtered by the same extensions. matchesFormat and
 * filterByName then narrow a picked or scanned list. While all-files access is missing,
 * checkAllFilesAccess opens the settings screen and returns false.
 */
package com.smart.scan.files

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.webkit.MimeTypeMap
import com.smart.scan.R
import java.io.File

object FilePicker {
    /**
     * 999: back from the all-files access settings screen (see FileListActivity.onActivityResult)
     */
    private const val REQUEST_ALL_FILES_ACCESS = 999

    // 查找文件时向下的最大目录层数
    private const val MAX_DEPTH = 6

    /**
     * This format has no source extensions, so it only serves as a target whose target fields
     * convert copies.
     */
    private val IMAGES = FileFormatData(null, "图片", FileTypes.EXT_ZIP, "图片", 0, R.drawable.file_im_image)

    /**
     * 转换类型对应的源/目标格式；未知类型得到空的格式
     */
    @JvmStatic
    fun getFormatData(type: String?): FileFormatData {
        val pdf = FileFormatData(FileTypes.pdfExts, "PDF", FileTypes.EXT_PDF, "PDF", R.drawable.file_im_pdf, R.drawable.file_im_pdf)
        val word = FileFormatData(FileTypes.wordExts, "Word", FileTypes.EXT_DOCX, "Word", R.drawable.file_im_word, R.drawable.file_im_word)
        val excel = FileFormatData(FileTypes.excelExts, "Excel", FileTypes.EXT_XLSX, "Excel", R.drawable.file_im_excel, R.drawable.file_im_excel)
        val ppt = FileFormatData(FileTypes.pptExts, "PPT", FileTypes.EXT_PPTX, "PPT", R.drawable.file_im_ppt, R.drawable.file_im_ppt)
        return when (type) {
            "DOC_PDF_WORD" -> convert(pdf, word)
            "DOC_PDF_EXCEL" -> convert(pdf, excel)
            "DOC_PDF_PPT" -> convert(pdf, ppt)
            "DOC_PDF_IMG" -> convert(pdf, IMAGES)
            "DOC_WORD_PDF" -> convert(word, pdf)
            "DOC_WORD_IMG" -> convert(word, IMAGES)
            "DOC_EXCEL_PDF" -> convert(excel, pdf)
            else -> FileFormatData()
        }
    }

    private fun convert(src: FileFormatData, tar: FileFormatData): FileFormatData {
        // Source fields come from src and target fields from tar. For "DOC_WORD_PDF" that gives
        // wordExts with the Word icon, and EXT_PDF with the PDF icon.
        return FileFormatData(src.srcExts, src.srcFormatName, tar.tarExt, tar.tarFormatName, src.srcIconResId, tar.tarIconResId)
    }

    /**
     * The file's name, path or Uri ends with one of the format's source extensions.
     */
    @JvmStatic
    fun matchesFormat(data: FilePickData?, format: FileFormatData?): Boolean {
        val exts = format?.srcExts
        if (data == null || exts.isNullOrEmpty()) {
            return false
        }
        // Only the names are lowercased, and the extensions are compared as given. A null name,
        // path or Uri is left out of the list.
        val names = listOfNotNull(data.fileName, data.filePath, data.uri?.toString()).map { it.lowercase() }
        return exts.any { ext -> names.any { it.endsWith(ext) } }
    }

    @JvmStatic
    fun filterByName(files: List<FilePickData>, keyword: String): List<FilePickData> {
        // A null file name never matches, and an empty keyword keeps every file that has a name.
        return files.filter { it.fileName?.contains(keyword, ignoreCase = true) == true }
    }

    /**
     * 在外部存储中查找给定后缀的文件（跳过隐藏目录），最新的在前；没有后缀时什么也不找
     */
    @JvmStatic
    fun findFiles(exts: Array<String>?): List<FilePickData> {
        val result = ArrayList<FilePickData>()
        if (exts.isNullOrEmpty()) {
            return result
        }
        val root = Environment.getExternalStorageDirectory()
        // Hidden directories are pruned when entered, but hidden files inside visible directories
        // still count, and the root is entered whatever its name. A file such as "Scan.PDF"
        // matches ".pdf" because its name is lowercased. The walk runs on the calling thread.
        root.walkTopDown()
            .maxDepth(MAX_DEPTH)
            .onEnter { it == root || !it.name.startsWith(".") }
            .filter { file -> file.isFile && exts.any { file.name.lowercase().endsWith(it) } }
            .forEach { result.add(FilePickData(null, it.absolutePath, it.name, it.lastModified(), it.length())) }
        // lastModified serves as createTime, so the newest files come first.
        result.sortByDescending { it.createTime }
        return result
    }

    /**
     * Android 11 起读取全部文件需要授权：未授权时打开授权设置页并返回 false
     */
    @JvmStatic
    fun checkAllFilesAccess(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
            return true
        }
        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
        // The package Uri opens the settings page for this app rather than the list of all apps.
        intent.data = Uri.parse("package:" + activity.packageName)
        activity.startActivityForResult(intent, REQUEST_ALL_FILES_ACCESS)
        return false
    }

    /**
     * 打开系统文件选择器，只列出给定后缀的文件
     */
    @JvmStatic
    fun pickFiles(activity: Activity, exts: Array<String>?, requestCode: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        // MimeTypeMap takes extensions without the dot, and extensions it doesn't know are
        // dropped. If none remain, no MIME filter is set and every file type is offered. distinct
        // removes repeats when several extensions share one type.
        val mimeTypes = exts?.mapNotNull { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.removePrefix(".")) }
        if (!mimeTypes.isNullOrEmpty()) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.distinct().toTypedArray())
        }
        activity.startActivityForResult(intent, requestCode)
    }
}
