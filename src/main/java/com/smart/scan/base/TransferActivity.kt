/*
 * Relays every extra from the incoming intent to MainActivity, starts it and finishes right away,
 * so this activity never stays on the back stack.
 */
package com.smart.scan.base

import android.content.Intent
import android.os.Bundle
import com.smart.scan.MainActivity
import com.smart.scan.library.ui.BaseActivity

//中转页面，将参数转交给MainActivity
class TransferActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val main = Intent(this@TransferActivity, MainActivity::class.java)
        val bundle = intent?.extras
        bundle?.let { main.putExtras(it) }
        // With both flags, an existing MainActivity at the top is reused and gets the intent
        // through onNewIntent instead of a second copy being created.
        main.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(main)
        finish()
    }
}
