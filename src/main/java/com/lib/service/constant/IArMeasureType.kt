package com.lib.service.constant

import androidx.annotation.StringDef

/**
 * The measure types that startHwArActivity accepts.
 */
@StringDef
@Retention(AnnotationRetention.SOURCE)
annotation class IArMeasureType
