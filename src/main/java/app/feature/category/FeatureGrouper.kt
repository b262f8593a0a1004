/*
 * Groups features by category and keeps the categories in first-seen order. A null or empty
 * category is grouped under the empty-string key.
 */
package app.feature.category

import android.text.TextUtils
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity

fun groupByCategory(features: List<FeaturesInfoEntity>?): List<FeatCateData> {
    val order = ArrayList<String>()
    val groups = HashMap<String, MutableList<FeaturesInfoEntity>>()
    features?.forEach { item ->
        val key = if (TextUtils.isEmpty(item.category)) "" else item.category!!
        if (!order.contains(key)) order.add(key)
        groups.getOrPut(key) { ArrayList() }.add(item)
    }
    // Every key in order was put into groups, so each list is non-null. A null or empty input
    // gives an empty result.
    return order.map { cat -> FeatCateData(cat, groups[cat]) }
}
