package com.smart.scan.camera

import com.smart.scan.dao.ScanResultBean

/**
 * Fields are mapped by position, not by name: result becomes type, fileName becomes unit, and so
 * on. tabType is left at its default empty string.
 */
fun ScanResultBean.toTmpData() = TmpData().also {
    it.type = result
    it.unit = fileName
    it.featureName = type
    it.groupName = category
    it.groupType = state
    it.statisticsType = ocrResult
    it.model = extra
}
