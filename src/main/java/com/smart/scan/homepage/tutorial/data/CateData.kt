/*
 * A named tutorial category holding its tutorials; it is valid only when the tutorials list is
 * non-null and non-empty.
 */
package com.smart.scan.homepage.tutorial.data

import com.smart.scan.homepage.home.bean.Entity
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class CateData(var title: String? = "", var tutorials: List<TutorialData>?) : Entity {
    override fun valid(): Boolean {
        return !tutorials.isNullOrEmpty()
    }
}
