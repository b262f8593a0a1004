/*
 * Service-layer exception; the companion holds the message text for a service that is not
 * registered.
 */
package com.lib.service.exception

class MServiceException(msg: String) : Exception(msg) {
    companion object {
        const val SERVICE_NOT_REGISTER = "service not register"
    }
}
