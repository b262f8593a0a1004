package resulttype

import util.ScanKeys

/**
 * How the documents tab shows a record, by its type.
 */
object ResultTypeUtils {
    /**
     * Conversions to images keep several pages, joined with "|".
     */
    @JvmStatic
    fun isMultiPage(type: String?): Boolean {
        return type == "DOC_PDF_IMG" || type == "DOC_WORD_IMG"
    }

    /**
     * Conversions to documents keep a file that has no picture of its own.
     */
    @JvmStatic
    fun isNoThumbnailType(type: String?): Boolean {
        // The multi-page types start with "DOC_" too, so they are excluded first. DOC_PDF_IMG
        // gives false, and PDF gives true.
        return type != null && !isMultiPage(type) && (type.startsWith("DOC_") || type == "PDF")
    }

    @JvmStatic
    fun getFeatureType(type: String?, subType: String?): String {
        // The same key ScanKeys.scanKey builds, so both places agree on it.
        return ScanKeys.scanKey(type, subType)
    }
}
