/*
 * Converts between bytes and Base64 text with Android's Base64 using DEFAULT flags. Null, empty or
 * failing input gives an empty array or string instead of throwing. Inputs longer than
 * maxInputLength are read from a ByteArrayInputStream in 3072-unit chunks, each coded separately
 * and appended to a ByteArrayOutputStream. Shorter inputs are coded in one call.
 */
package com.smart.scan.library.util

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets

object Base64Codec {

    /**
     * The threshold is 2,097,152 (2 MiB), counted in characters for decoding and in bytes for
     * encoding; only inputs strictly longer take the chunked path.
     */
    private const val maxInputLength = 1024 * 1024 * 2

    /**
     * 解码 base64，超长输入分块处理
     */
    @JvmStatic
    fun decodeBase64(base64: String?): ByteArray {
        if (base64.isNullOrEmpty()) {
            return ByteArray(0)
        }
        // Compared against the raw length, so whitespace counts toward the threshold even though
        // it is stripped before chunking.
        if (base64.length > maxInputLength) {
            try {
                val bytes = base64.filterNot { it.isWhitespace() }.toByteArray()
                val inputStream = ByteArrayInputStream(bytes)
                var outputStream: ByteArrayOutputStream? = null
                try {
                    outputStream = ByteArrayOutputStream()
                    // 3072 is a multiple of 4 and whitespace was removed above, so each chunk
                    // holds whole 4-char groups.
                    val buffer = ByteArray(1024 * 3)
                    var len: Int
                    // ByteArrayInputStream fills the whole buffer on every read but the last, so
                    // only the final chunk can be shorter than 3072.
                    while (inputStream.read(buffer).also { len = it } != -1) {
                        val decoded = Base64.decode(buffer, 0, len, Base64.DEFAULT)
                        if (decoded != null) {
                            outputStream.write(decoded, 0, decoded.size)
                        }
                    }
                    outputStream.flush()
                    return outputStream.toByteArray()
                } catch (e: Exception) {
                    // A failure here is logged and falls through to the empty result at the end
                    // rather than returning partial output.
                    e.printStackTrace()
                } finally {
                    try {
                        outputStream?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        inputStream.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                return Base64.decode(base64, Base64.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached after any caught exception in either path.
        return ByteArray(0)
    }

    /**
     * 获取 base64 编码，超长输入分块处理
     */
    @JvmStatic
    fun encodeBase64(byteArray: ByteArray?): String {
        // A null or empty array yields an empty string, just as decodeBase64 gives an empty array
        // for empty input.
        if (byteArray == null || byteArray.isEmpty()) {
            return ""
        }
        if (byteArray.size > maxInputLength) {
            try {
                val inputStream = ByteArrayInputStream(byteArray)
                var outputStream: ByteArrayOutputStream? = null
                try {
                    outputStream = ByteArrayOutputStream()
                    // 3072 bytes is a multiple of 3, so padding can appear only after the final
                    // chunk.
                    val buffer = ByteArray(1024 * 3)
                    var len: Int
                    while (inputStream.read(buffer).also { len = it } != -1) {
                        val encoded = Base64.encode(buffer, 0, len, Base64.DEFAULT)
                        if (encoded != null) {
                            outputStream.write(encoded, 0, encoded.size)
                        }
                    }
                    outputStream.flush()
                    // Base64 output is pure ASCII, so US_ASCII converts it without loss.
                    return String(outputStream.toByteArray(), StandardCharsets.US_ASCII)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        outputStream?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        inputStream.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        } else {
            try {
                return Base64.encodeToString(byteArray, Base64.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
    }
}
