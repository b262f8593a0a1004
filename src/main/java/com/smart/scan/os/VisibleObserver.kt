/*
 * Tracks the app's created and started activities through the Application lifecycle callbacks, and
 * tells registered listeners when the app as a whole goes to the background or comes back. One
 * shared instance is built lazily by initialize or getInstance, which also registers it with the
 * Application. onActivityStarted and onActivityStopped maintain the started list and the visible
 * flag. A return to the foreground only sets pendingVisible, and the onVisible broadcast waits for
 * the next onActivityResumed. Listener calls are posted to the main dispatcher, and each listener
 * can opt out for activity class names it lists.
 */
package com.smart.scan.os

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.smart.scan.MainActivity
import com.smart.scan.library.log.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VisibleObserver(val application: Application) : Application.ActivityLifecycleCallbacks {
    companion object {
        private const val TAG = "VisibleObserver"
        /**
         * Stays null until the first initialize or getInstance call, which creates the instance
         * and registers the callbacks once.
         */
        private var instance: VisibleObserver? = null

        /**
         * @return This method is a replacement for getInstance() in the Java language.
         */
        @JvmStatic
        fun obtain(): VisibleObserver {
            return getInstance()
        }

        /**
         * 首次调用时创建并注册生命周期监听，已存在时标记为可见
         */
        @JvmStatic
        fun initialize() {
            if (null == instance) {
                val application = AppRuntime.getApplication()
                instance = VisibleObserver(application)
                application.registerActivityLifecycleCallbacks(instance)
            } else {
                // On an existing instance this only forces visible to true; it sends no listener
                // notification and leaves pendingVisible untouched.
                markVisible()
            }
        }

        fun getInstance(): VisibleObserver {
            if (null == instance) {
                initialize()
            }
            return instance!!
        }

        private fun markVisible() {
            instance?.visible = true
        }
    }

    private val listeners = ArrayList<Listener>()
    private val startedActivities = ArrayList<Activity>()
    private val createdActivities = ArrayList<Activity>()
    private var currentActivity: Activity? = null
    /**
     * Starts as true, so the first onActivityStarted does not set pendingVisible. Only a stop that
     * empties the started list makes it false.
     */
    private var visible = true
    /**
     * Set on a background-to-foreground start and consumed by the next resume. A stop that empties
     * the started list clears it first.
     */
    private var pendingVisible = false

    interface Listener {
        fun onVisible()
        fun onInvisible()

        /**
         * 需要忽略的activity className列表
         * @return activity className
         */
        fun ignoreActivities(): List<String>?

    }

    private fun isIgnored(listener: Listener, activityName: String): Boolean {
        if (!TextUtils.isEmpty(activityName)) {
            val activities = listener.ignoreActivities();
            // A null list from ignoreActivities means the listener ignores no activity.
            return activities?.contains(activityName) ?: false
        }
        return false
    }

    private fun notifyInvisible(activity: Activity) {
        AppLogger.i(TAG, "notifyInvisible: activity = $activity, listeners.size = ${listeners.size}: $listeners")
        // Each notification launches a new coroutine on Main, so listeners run after this callback
        // returns. They iterate the listener list as it is at that moment, so adds or removes in
        // between change who gets called.
        CoroutineScope(Dispatchers.Main).launch {
            for (listener in listeners) {
                // The check uses the fully qualified class name of the activity that triggered the
                // change. For invisible, that is the last activity to stop.
                if (!isIgnored(listener, activity.javaClass.name)) {
                    listener.onInvisible()
                }
            }
        }
    }

    private fun notifyVisible(activity: Activity) {
        AppLogger.i(TAG, "notifyVisible: activity = $activity, listeners.size = ${listeners.size}: $listeners")
        CoroutineScope(Dispatchers.Main).launch {
            for (listener in listeners) {
                if (!isIgnored(listener, activity.javaClass.name)) {
                    listener.onVisible()
                }
            }
        }
    }

    fun getCurrentActivity(): Activity? {
        Log.d(TAG, "getCurrentActivity: $currentActivity")
        return currentActivity
    }

    /**
     * 添加回调监听
     */
    fun addListener(listener: Listener) {
        AppLogger.i(TAG, "addListener: $listener")
        listeners.add(listener)
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter what this class
     * tracks.
     */
    fun getCreatedActivities(): ArrayList<Activity> {
        return createdActivities
    }

    fun getStartedActivities(): ArrayList<Activity> {
        return startedActivities
    }

    fun getMainActivity(): MainActivity? {
        Log.d(TAG, "getMainActivity")
        for (a in startedActivities) {
            if (a is MainActivity) {
                return a
            }
        }
        return null
    }

    fun getTopActivity(): Activity? {
        return if (startedActivities.size == 0) {
            // Starts append to the end of the list, so the last element is the most recently
            // started activity that has not yet stopped.
            null
        } else startedActivities[startedActivities.size - 1]
    }

    /**
     * 替换成此次监听
     * @param listener 监听
     */
    fun replaceListener(listener: Listener) {
        AppLogger.i(TAG, "removeAllAndAddListener: $listener")
        listeners.clear()
        listeners.add(listener)
    }

    /**
     * 移除回调监听
     */
    fun removeListener(listener: Listener) {
        AppLogger.i(TAG, "removeListener: $listener")
        listeners.remove(listener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AppLogger.i(TAG, "onActivityCreated: $activity")
        // The contains check keeps a repeated callback for the same instance from adding a
        // duplicate entry.
        if (!createdActivities.contains(activity)) {
            createdActivities.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        AppLogger.i(TAG, "onActivityDestroyed: $activity")
        createdActivities.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        AppLogger.i(TAG, "onActivityPaused: $activity")
    }

    override fun onActivityResumed(activity: Activity) {
        AppLogger.i(TAG, "onActivityResumed: $activity")
        this.currentActivity = activity
        // For example, the app is in the background and activity A starts: onActivityStarted sets
        // pendingVisible. onActivityResumed(A) then sends onVisible, filtered by A's class name,
        // and clears the flag.
        if (pendingVisible) {
            notifyVisible(activity)
            pendingVisible = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        AppLogger.i(TAG, "onActivitySaveInstanceState: $activity")
    }

    override fun onActivityStarted(activity: Activity) {
        AppLogger.i(TAG, "onActivityStarted: $activity")
        if (!startedActivities.contains(activity)) {
            startedActivities.add(activity)
        }
        // visible is cleared only when the last started activity stops, so this start is a return
        // from background and pendingVisible is set when it is the sole started activity.
        if (!visible) {
            if (startedActivities.size == 1) {
                pendingVisible = true
            }
            visible = true
        }
    }

    override fun onActivityStopped(activity: Activity) {
        AppLogger.i(TAG, "onActivityStopped: $activity")
        startedActivities.remove(activity)
        // Stopping one of two started activities leaves currentActivity pointing at the last
        // resumed one. It is cleared only when nothing is started.
        if (startedActivities.size == 0) {
            currentActivity = null
        }
        // The flag is cleared, and notifyInvisible fires, only once the started list is empty.
        if (visible) {
            if (startedActivities.size == 0) {
                // Clearing the flag here means a start followed by a stop before any resume
                // produces only onInvisible, with no stale onVisible afterwards.
                pendingVisible = false
                notifyInvisible(activity)
                visible = false
            }
        }
    }
}
