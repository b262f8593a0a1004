/*
 * Holds services in a map keyed by path. Registering a path again replaces the earlier service,
 * and getAllServices returns a new list that is detached from the map.
 */
package com.lib.service

import com.lib.service.services.IBaseService

class ServiceRegistry {
    private val services = HashMap<String, IBaseService>()

    fun getService(path: String): IBaseService? {
        return services[path]
    }

    fun getAllServices(): List<IBaseService> {
        val list = ArrayList<IBaseService>()
        list.addAll(services.values)
        return list
    }

    fun register(path: String, service: IBaseService) {
        services.put(path, service)
    }

    fun unregister(path: String) {
        services.remove(path)
    }

    fun clear() {
        services.clear()
    }

}
