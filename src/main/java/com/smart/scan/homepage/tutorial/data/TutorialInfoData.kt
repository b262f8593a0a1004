/*
 * The top-level tutorial payload wrapping the category list; it is valid only when that list is
 * non-null and non-empty.
 */
package com.smart.scan.homepage.tutorial.data

import com.smart.scan.homepage.home.bean.Entity
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class TutorialInfoData(var cates: List<CateData>?) : Entity {
    override fun valid(): Boolean {
        return !cates.isNullOrEmpty()
    }
}
