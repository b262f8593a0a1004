package util

/**
 * A non-null string is returned as it is, never trimmed.
 */
object StringUtil {
    /**
     * The string itself, or an empty string for null.
     */
    @JvmStatic
    fun safeString(s: String?): String = s ?: ""
}
