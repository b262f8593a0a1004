/*
 * Declares an empty event class with no fields, so an instance carries only its type.
 */
package com.smart.scan.upgrade

import com.smart.scan.library.annotation.NotProguard

@NotProguard
class CheckAppUpgradeEvent
