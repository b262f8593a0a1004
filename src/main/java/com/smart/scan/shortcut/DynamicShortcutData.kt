/*
 * Holds one dynamic shortcut entry; valid() requires non-empty id, label and link, while the icon
 * may be empty.
 */
package com.smart.scan.shortcut

import android.text.TextUtils
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class DynamicShortcutData(var id: String? = "", var label: String? = "", var link: String? = "",
                               var icon: String? = "") {
    fun valid() = !TextUtils.isEmpty(id) && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(link)
}
