/*
 * Carries three nullable strings, image, button and text, as a Feature subtype.
 */
package com.smart.scan.homepage.home.bean

import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class VipEntryData(
    var image: String?,
    var button: String?,
    var text: String?
) : Feature()
