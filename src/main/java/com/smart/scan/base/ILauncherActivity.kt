/*
 * Launcher trampoline: on creation it starts FlashActivity only when VisibleObserver reports
 * exactly one created activity, then always finishes itself.
 */
package com.smart.scan.base

import android.content.Intent
import android.os.Bundle
import com.smart.scan.homepage.flash.view.FlashActivity
import com.smart.scan.library.ui.BaseActivity
import com.smart.scan.os.AppRuntime
import com.smart.scan.os.VisibleObserver

/**
 * icon启动中转Activity，根据当前Activity数量判断是否需要启动应用
 */
class ILauncherActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VisibleObserver.getInstance().getCreatedActivities().let {
            // A count of 1 is treated as this activity alone. With more, nothing starts and
            // finishing simply uncovers the activity beneath.
            if (it.size ==1 ) {
                startActivity(Intent(Intent.ACTION_MAIN,null,AppRuntime.getContext(),FlashActivity::class.java))
            }
        }
        finish()
    }
}
