/*
 * Abstract common supertype for the service data classes; it declares no members.
 */
package com.lib.service.data

import com.smart.scan.library.annotation.NotProguard

@NotProguard
abstract class BaseData
