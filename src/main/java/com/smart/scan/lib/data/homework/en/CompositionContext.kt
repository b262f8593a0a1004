/*
 * Nests the correction in layers: an overall comment and score, a score per aspect in ScoreCat,
 * and comments per sentence. Every field is nullable and defaults to null.
 */
package com.smart.scan.lib.data.homework.en

import com.smart.scan.library.annotation.NotProguard

/**
 * English composition check result: the recognized text and its correction.
 */
@NotProguard
data class CompositionContext(
    var content: String? = null,
    var correctData: CorrectData? = null
) {
    @NotProguard
    data class CorrectData(
        var comment: String? = null,
        var score: Int? = null,
        var scoreCat: ScoreCat? = null,
        var sentenceComments: List<SentenceCom?>? = null
    )

    /**
     * The score split by aspect.
     */
    @NotProguard
    data class ScoreCat(
        var content: Score? = null,
        var words: Score? = null,
        var structure: Score? = null,
        var sentences: Score? = null
    )

    /**
     * Wraps a single number, so an aspect can be missing as a whole or can lack only its value.
     */
    @NotProguard
    data class Score(
        var score: Int? = null
    )
}
