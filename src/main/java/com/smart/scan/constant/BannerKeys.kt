/*
 * Top-level string constants, used by reading them directly without a qualifier.
 */
package com.smart.scan.constant

const val HOME = "home"
const val GROUPON_BANNER = "grouponbanner"
const val PAY_BANNER = "paybanner"
