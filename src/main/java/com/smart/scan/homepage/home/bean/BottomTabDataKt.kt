/*
 * Converts server tab data into bottom-bar items. TabFactory picks the item from tabType, and then
 * the text, icons and deeplink are copied onto it.
 */
@file:JvmName("BottomTabDataKt")

package com.smart.scan.homepage.home.bean

import bottombar.BottomTabItem
import bottombar.TabFactory

fun BottomTabData.toTabItem(): BottomTabItem? {
    val tabItem = TabFactory.getInstance().createTab(tabType)
    return tabItem?.apply {
        // this@toTabItem reads the data fields, since the item has same-named properties.
        title = this@toTabItem.tabName
        normalIconUrl = unClickIcon
        selectedIconUrl = clickedIcon
        deeplink = this@toTabItem.deeplink
    }
}

fun List<BottomTabData?>?.toTabItems(): List<BottomTabItem>? {
    this ?: return null
    val items = mutableListOf<BottomTabItem>()
    // Null entries and types the factory returns null for are dropped, so the result may be
    // shorter than the input.
    forEach {
        it?.toTabItem()?.apply {
            items.add(this)
        }
    }
    return items
}
