package types

/**
 * Scan types by how their input travels.
 */
object ScanType {
    /**
     * Document conversions and audio send the source file as it is (uploaded, never compressed);
     * every other type sends an image.
     */
    @JvmStatic
    fun isNeedFile(scanType: String?): Boolean {
        // A null type counts as an image type. AUDIO_TRANS must match exactly, while any "DOC_"
        // type qualifies.
        return scanType != null && (scanType.startsWith("DOC_") || scanType == "AUDIO_TRANS")
    }
}
