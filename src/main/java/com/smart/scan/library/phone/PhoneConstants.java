package com.smart.scan.library.phone;

/**
 * A final class with an empty body; it declares no fields or methods.
 */
public final class PhoneConstants {
}
