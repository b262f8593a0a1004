/*
 * Stores one integer usage flag in the "scan" key-value group, which reads as FUNC_USED (1) until
 * resetFuncUsed writes 0.
 */
@file:JvmName("FuncUsage")

package com.smart.scan.processor

import com.smart.scan.library.util.KeyValueUtils

private const val KEY_FUNC_USED: String = "key_func_used"
private const val FUNC_USED: Int = 1
private const val FUNC_USED_RESET: Int = 0

fun getFuncUsedFlag(): Int {
    // FUNC_USED is passed as the default value, so the flag reports 1 until a reset has been
    // stored.
    return KeyValueUtils.getInt("scan", KEY_FUNC_USED, FUNC_USED)
}

fun resetFuncUsed() {
    KeyValueUtils.putInt("scan", KEY_FUNC_USED, FUNC_USED_RESET)
}
