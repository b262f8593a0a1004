/*
 * One tutorial entry; it is valid only when type, title and video are all non-empty, and
 * statisticsType is not checked.
 */
package com.smart.scan.homepage.tutorial.data

import com.smart.scan.homepage.home.bean.Entity
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class TutorialData(
    var type: String? = "",
    var title: String? = "",
    var video: String? = "",
    var statisticsType: String? = ""
) : Entity {
    override fun valid(): Boolean {
        return !type.isNullOrEmpty() && !title.isNullOrEmpty() && !video.isNullOrEmpty()
    }
}
