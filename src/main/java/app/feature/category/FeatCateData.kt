package app.feature.category

import com.smart.scan.homepage.home.bean.FeaturesInfoEntity

/**
 * DESC: 每个分类的功能数据
 */
data class FeatCateData(
    val category: String = "", val list: List<FeaturesInfoEntity>? = ArrayList<FeaturesInfoEntity>()
)
