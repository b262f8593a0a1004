package com.smart.scan.lib.data.homework.en

import com.smart.scan.library.annotation.NotProguard

/**
 * The comment on one sentence of a composition: the sentence and the suggestions for it.
 */
@NotProguard
data class SentenceCom(
    var sentence: Sentence? = null,
    var suggestions: List<SentenceSuggest?>? = null
) {
    /**
     * The sentence text is nested one level, and either level may be null.
     */
    @NotProguard
    data class Sentence(
        var sentence: String? = null
    )
}
