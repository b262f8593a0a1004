/*
 * Picks a drawable for a document group. Keywords in the name are checked first. If the name is
 * null or empty, or none of the keywords match, the type string decides instead, and an unknown
 * type falls back to ic_group_paizhao.
 */
@file:JvmName("IconResolver")

package app.document.group

import com.smart.scan.R
import util.StringUtil

@JvmName("getIcon")
fun resolveIcon(type: String?, name: String?): Int {
    if (name != null && name.isNotEmpty()) {
        var r = 0
        // Checks run in this order and the first hit wins, so a name that contains several
        // keywords gets the icon of the earliest one.
        if (name.contains("擦除")) {
            r = R.drawable.ic_group_cachu
        } else if (name.contains("语音") || name.contains("录音")) {
            r = R.drawable.ic_group_yuyin
        } else if (name.contains("翻译")) {
            r = R.drawable.ic_group_fanyi
        } else if (name.contains("批改")) {
            r = R.drawable.ic_group_pigai
        } else if (name.contains("搜索")) {
            r = R.drawable.ic_group_sousuo
        } else if (name.contains("转换")) {
            r = R.drawable.ic_group_zhuanhuan
        } else if (name.contains("文字")) {
            r = R.drawable.ic_group_wenzi
        } else if (name.contains("识别")) {
            r = R.drawable.ic_group_shibie
        } else if (name.contains("拍笔记")) {
            r = R.drawable.ic_group_paizhao
        }
        // r stays 0 only when no keyword matched, which hands the choice over to the type lookup
        // below.
        if (r != 0) return r
    }
    
    // Fallback to type-based logic
    return when (StringUtil.safeString(type)) {
        "RECOG" -> R.drawable.ic_group_shibie
        "HANDWRITE" -> R.drawable.ic_group_cachu
        "AUDIO_TRANS" -> R.drawable.ic_group_yuyin
        "TRANS" -> R.drawable.ic_group_fanyi
        "DOC" -> R.drawable.ic_group_zhuanhuan
        "HOMEWORK" -> R.drawable.ic_group_pigai
        "QUESTION_SEARCH" -> R.drawable.ic_group_sousuo
        "WORD" -> R.drawable.ic_group_wenzi
        else -> R.drawable.ic_group_paizhao
    }
}
