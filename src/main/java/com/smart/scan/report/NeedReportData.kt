/*
 * Response of ReportRepository.checkNeedReport: the orders still awaiting a report.
 */
package com.smart.scan.report

import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class NeedReportData(
    var orderList: List<OrderData>?
)
