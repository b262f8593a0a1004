/*
 * Defines the path strings under which each service is registered and looked up, each paired with
 * a display name; all paths sit below the /service prefix.
 */
package com.lib.service.constant

interface ServicesRoute {
    companion object {
        private const val SERVICE_SEGMENT = "service"

        const val PATH_AR_MEASURE = "/service/armeasure"
        const val NAME_AR_MEASURE = "AR测量服务"

        const val PATH_COUNT = "/service/count"
        const val NAME_COUNT = "计数服务"

        const val PATH_DOWNLOAD = "/service/download"
        const val NAME_DOWNLOAD = "地图服务"

        const val PATH_MAIN = "/service/main"
        const val NAME_MAIN = "主服务"

        const val PATH_MAP = "/service/map"
        const val NAME_MAP = "地图服务"

        const val PATH_VIDEO = "/service/video"
        const val NAME_VIDEO = "视频服务"

    }

}
