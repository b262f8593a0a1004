package com.smart.scan.homepage.tutorial

import com.smart.scan.homepage.tutorial.data.CateData

/**
 * View contract the tutorial presenter drives with the fetched categories.
 */
interface ITutorialView {
    /**
     * list may be null, so implementations must handle null as well as an empty list.
     */
    fun refreshList(list: List<CateData>?)
}
