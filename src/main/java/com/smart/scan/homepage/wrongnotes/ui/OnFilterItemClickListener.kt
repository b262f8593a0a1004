package com.smart.scan.homepage.wrongnotes.ui

/**
 * A click on a row of a filter popup: the row's item and its position.
 */
interface OnFilterItemClickListener<T> {
    /**
     * index is the row's position in the popup, passed with its item.
     */
    fun onClicked(data: T, index: Int)
}
