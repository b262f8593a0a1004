package com.smart.scan.camera

import com.smart.scan.dao.ScanResultBean

/**
 * Reads back the fields ScanDataManager.createResultFromPath stored: type in fileName, unit in
 * imageUrl, featureName in ocrResult, groupName in extra, groupType in content, statisticsType in
 * folder and model in result. tabType is left at its default empty string.
 */
fun ScanResultBean.toTmpData() = TmpData().also {
    it.type = fileName
    it.unit = imageUrl
    it.featureName = ocrResult
    it.groupName = extra
    it.groupType = content
    it.statisticsType = folderName
    it.model = result
}
