package util

/**
 * Keys and names of the scan types as the stored records and the home config carry them.
 */
object ScanKeys {
    /**
     * The scan key of a record: its type, refined by its model when one is set, e.g. COUNT and
     * BY_YOLO4 give COUNT_BY_YOLO4, RECOG and FRUIT give RECOG_FRUIT. A model that already starts
     * with the type is the key itself.
     */
    @JvmStatic
    fun scanKey(type: String?, model: String?): String {
        // A null type acts as empty, so the model alone becomes the key.
        val base = type ?: ""
        // null with null gives "". COUNT with COUNT gives COUNT.
        if (model.isNullOrEmpty() || model == base) {
            return base
        }
        // The underscore is part of the test. COUNT with COUNT_BY_YOLO4 gives COUNT_BY_YOLO4, but
        // COUNT with COUNTER gives COUNT_COUNTER.
        if (base.isEmpty() || model.startsWith(base + "_")) {
            return model
        }
        return base + "_" + model
    }

    @JvmStatic
    fun isSearchResult(type: String?): Boolean {
        return type == "QUESTION_SEARCH"
    }

    @JvmStatic
    fun isWrongQuestionResult(type: String?): Boolean {
        return type == "WRONG_QUESTION"
    }

    /**
     * The feature name shown for a type; a sub-type such as RECOG_FRUIT falls back to its family.
     */
    @JvmStatic
    fun getFuncName(type: String?): String {
        val key = type ?: return ""
        // when takes the first match, so exact keys go before prefixes. A HOMEWORK_ key that is
        // neither HOMEWORK_MATH nor HOMEWORK_EN-prefixed gets "".
        return when {
            key == "WORD" -> "文字识别"
            key == "QUESTION_SEARCH" -> "拍照搜题"
            key == "TRANS" -> "拍照翻译"
            key == "FILE" -> "文件扫描"
            key == "WRONG_QUESTION" -> "错题整理"
            key == "HANDWRITE" -> "擦除手写"
            key == "AREA" -> "面积测量"
            key == "ACRE" -> "亩数测量"
            key == "MEASURE" -> "AR测量"
            key == "PAPER" -> "生成试卷"
            key == "PDF" -> "图片转PDF"
            key == "HOMEWORK_MATH" -> "数学作业批改"
            key.startsWith("HOMEWORK_EN") -> "英语作文批改"
            key.startsWith("DOC_") -> "文件转换"
            key.startsWith("CERT") -> "证件扫描"
            key.startsWith("COUNT") -> "扫描计数"
            key.startsWith("RECOG") -> "拍照识物"
            else -> ""
        }
    }

    /**
     * The group a type is listed under in the documents tab.
     */
    @JvmStatic
    fun getGroupName(type: String?): String {
        val key = type ?: return ""
        // Groups differ from names. PDF files under scanned files, QUESTION_SEARCH and TRANS under
        // text recognition, and every HOMEWORK prefix under study tools.
        return when {
            key == "WORD" || key == "QUESTION_SEARCH" || key == "TRANS" -> "文字识别"
            key == "FILE" || key == "PDF" || key.startsWith("CERT") -> "扫描文件"
            key.startsWith("DOC_") -> "文件转换"
            key.startsWith("HOMEWORK") || key == "WRONG_QUESTION" || key == "HANDWRITE" || key == "PAPER" -> "学习工具"
            key == "AREA" || key == "ACRE" || key == "MEASURE" || key.startsWith("COUNT") -> "测量工具"
            key.startsWith("RECOG") -> "拍照识物"
            else -> ""
        }
    }
}
