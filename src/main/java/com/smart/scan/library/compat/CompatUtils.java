/*
 * Empty final class: it declares no fields or methods.
 */
package com.smart.scan.library.compat;

public final class CompatUtils {
}
