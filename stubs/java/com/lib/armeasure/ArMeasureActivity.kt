/*
 * start puts the type and the option JSON (as text, or null) into the intent; onCreate labels the
 * screen by that type, and the button draws the current layout into a bitmap at least 1x1 pixels
 * for the main service.
 */
package com.lib.armeasure

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.google.gson.JsonObject
import com.lib.service.ServicesProvider
import com.lib.service.constant.IArMeasureType

/**
 * Stand-in for the AR measure screen (no AR camera here): a plain view that names the measure
 * type; its button takes the screenshot of the view and hands it to the main service with the
 * option JSON.
 */
class ArMeasureActivity : FragmentActivity() {

    private lateinit var content: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent.getStringExtra(KEY_TYPE)
        content = FrameLayout(this)
        content.setBackgroundColor(Color.DKGRAY)
        content.addView(TextView(this).apply {
            id = android.R.id.text1
            setTextColor(Color.WHITE)
            text = if (type == IArMeasureType.HEIGHT) "AR 测高" else "AR 测距"
        }, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        content.addView(Button(this).apply {
            id = android.R.id.button1
            text = "拍照"
            setOnClickListener { shot() }
        }, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        setContentView(content)
    }

    private fun shot() {
        val bitmap = Bitmap.createBitmap(maxOf(content.width, 1), maxOf(content.height, 1), Bitmap.Config.ARGB_8888)
        content.draw(Canvas(bitmap))
        ServicesProvider.getMainService()?.onArMeasureScreenShot(this, bitmap, intent.getStringExtra(KEY_OPTION))
    }

    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_OPTION = "option"

        fun start(context: Context, type: String, option: JsonObject?) {
            val intent = Intent(context, ArMeasureActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_OPTION, option?.toString())
            context.startActivity(intent)
        }
    }
}
