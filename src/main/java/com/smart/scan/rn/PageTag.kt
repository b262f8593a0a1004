/*
 * Constant tag values matching the Discount and Group defaults in DebugRNActivity.
 */
package com.smart.scan.rn

interface PageTag {
  companion object {
    const val DISCOUNT = "Discount"
    const val GROUP = "Group"
  }
}
