package com.smart.scan.homepage.home.bean

import com.smart.scan.library.annotation.NotProguard

/**
 * @Description: AR模型数据实体类
 */
@NotProguard
data class ArCoreData(
    var version: String?,
    var url: String?,
)
