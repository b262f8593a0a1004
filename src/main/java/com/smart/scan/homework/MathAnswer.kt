package com.smart.scan.homework

/**
 * 数学单题批改状态常量。
 *
 * 每个 Item.item 为以下之一：
 *  - YES：判对
 *  - NO：判错
 *  - EMPTY：未作答
 */
class MathAnswer {
    companion object {
        /**
         * These match the literals MathResultView compares Item.item against.
         */
        const val ANSWER_YES: String = "YES"
        const val ANSWER_NO: String = "NO"
        const val ANSWER_EMPTY: String = "EMPTY"
    }
}
