package com.smart.scan.lib.utils

/**
 * Thrown when a scan is started without what it needs.
 */
class ScanException(message: String) : RuntimeException(message)
