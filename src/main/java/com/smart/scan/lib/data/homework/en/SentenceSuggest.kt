/*
 * Holds one suggestion message for a sentence, listed in SentenceCom; the message may be null.
 */
package com.smart.scan.lib.data.homework.en

import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class SentenceSuggest(
    var message: String? = null
)
