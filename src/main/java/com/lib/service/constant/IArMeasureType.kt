/*
 * Lint checks annotated strings against these two constants; no trace of the annotation is kept at
 * runtime.
 */
package com.lib.service.constant

import androidx.annotation.StringDef

/**
 * AR 测量的类型，与入口页的 measureType 取值一致：0 表示普通测距，1 表示测高。
 */
@StringDef(IArMeasureType.NORMAL, IArMeasureType.HEIGHT)
@Retention(AnnotationRetention.SOURCE)
annotation class IArMeasureType {
    companion object {
        const val NORMAL = "0"
        const val HEIGHT = "1"
    }
}
