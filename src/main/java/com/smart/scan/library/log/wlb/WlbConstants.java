package com.smart.scan.library.log.wlb;

/**
 * A final class with an empty body; it declares no fields or methods.
 */
public final class WlbConstants {
}
