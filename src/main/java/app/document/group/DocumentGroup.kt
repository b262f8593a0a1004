/*
 * Holds a document group's name, item count, icon and selection flag; decrementCount stops at
 * zero.
 */
package app.document.group

import com.smart.scan.R

data class DocumentGroup(
    var name: String?,
    var count: Int,
    var iconResId: Int = R.drawable.ic_group_paizhao,
    var selected: Boolean = false
) {
    /**
     * Starts the count at 1 and leaves the group unselected.
     */
    constructor(name: String?, iconResId: Int) : this(name, 1, iconResId, false)

    fun incrementCount() {
        count++
    }

    fun decrementCount() {
        if (count > 0) {
            count--
        }
    }
}
