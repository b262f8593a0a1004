/*
 * Root service interface; init has an empty default and accepts a null context.
 */
package com.lib.service.services

import android.content.Context

interface IBaseService {
    fun init(context: Context?): Unit {}
}
