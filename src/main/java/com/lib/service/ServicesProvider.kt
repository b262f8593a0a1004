/*
 * Acts as a process-wide lookup for feature services. registerAll creates each known
 * implementation by reflection from its class name and files it under a route path in a private
 * registry, and the typed getters read it back. A getter returns null until its service is
 * registered and again after it is unregistered. An implementation that fails to load is skipped,
 * so the getter for its route stays null.
 */
package com.lib.service

import android.util.Log

import com.lib.service.constant.ServicesRoute
import com.lib.service.services.IArMeasureService
import com.lib.service.services.IBaseService
import com.lib.service.services.ICountService
import com.lib.service.services.IDownloadService
import com.lib.service.services.IMainService
import com.lib.service.services.IMapService
import com.lib.service.services.IVideoService

object ServicesProvider {

    private val registry = ServiceRegistry()

    /**
     * Needs a no-argument constructor it can call. Any reflection failure, such as a missing
     * class, is printed and yields null, as does an instance that is not an IBaseService.
     */
    private fun createService(fullPath: String): IBaseService? {
        return kotlin.runCatching {
            val clazz = Class.forName(fullPath)
            val constructor = clazz.getDeclaredConstructor() ?: return null
            return constructor.newInstance() as? IBaseService?
        }.getOrElse {
            it.printStackTrace()
            return null
        }
    }

    /**
     * The cast to T is unchecked at runtime because T is erased; an unregistered path simply gives
     * null.
     */
    @JvmStatic
    private fun <T> getService(path: String): T? {
        return try {
            registry.getService(path) as T
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun getArMeasureService(): IArMeasureService? {
        return getService(ServicesRoute.PATH_AR_MEASURE)
    }

    @JvmStatic
    fun getCountService(): ICountService? {
        return getService(ServicesRoute.PATH_COUNT)
    }

    @JvmStatic
    fun getDownloadService(): IDownloadService? {
        return getService(ServicesRoute.PATH_DOWNLOAD)
    }

    @JvmStatic
    fun getMainService(): IMainService? {
        return getService(ServicesRoute.PATH_MAIN)
    }

    @JvmStatic
    fun getMapService(): IMapService? {
        return getService(ServicesRoute.PATH_MAP)
    }

    @JvmStatic
    fun getVideoService(): IVideoService? {
        return getService(ServicesRoute.PATH_VIDEO)
    }

    /**
     * Calling this again creates fresh instances, and each one replaces the previous service under
     * its route.
     */
    @JvmStatic
    fun registerAll() {
        createService("com.smart.scan.MainServiceImpl")?.let {
            registerService(ServicesRoute.PATH_MAIN, it)
        }
        createService("com.smart.count.CountServiceImpl")?.let {
            registerService(ServicesRoute.PATH_COUNT, it)
        }
        createService("com.lib.armeasure.ArMeasureServiceImpl")?.let {
            registerService(ServicesRoute.PATH_AR_MEASURE, it)
        }
        createService("com.lib.video.VideoServiceImpl")?.let {
            registerService(ServicesRoute.PATH_VIDEO, it)
        }
        createService("com.lib.map.MapServiceImpl")?.let {
            registerService(ServicesRoute.PATH_MAP, it)
        }
        createService("com.lib.download.DownloadServiceImpl")?.let {
            registerService(ServicesRoute.PATH_DOWNLOAD, it)
        }
    }

    @JvmStatic
    fun registerService(path: String, service: IBaseService) {
        Log.d("ServicesProvider", "register: ${path}, ${service::class.java.name}")
        registry.register(path, service)
    }

    /**
     * After this, every getter returns null until services are registered again.
     */
    @JvmStatic
    fun unregisterAll() {
        Log.d("ServicesProvider", "unregisterAll")
        registry.clear()
    }

    @JvmStatic
    fun unregisterService(path: String) {
        Log.d("ServicesProvider", "unregister: ${path}")
        registry.unregister(path)
    }
}
