/*
 * Lets the user mark points on a scanned image and measure the enclosed area, driven by four
 * operator buttons and callbacks from the drawing view. The launch helper puts the result bean
 * into the intent. onCreate reads it back, decodes its image file on a background dispatcher, then
 * gives the bitmap to the view on the main thread. Each point edit asks the view again whether
 * undo and clear apply and updates those buttons. Done sends the view's bitmap, its area, the bean
 * and the incoming tabType extra to the result screen.
 */
package com.smart.scan.area

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.smart.area.AreaDialog
import com.smart.area.AreaView
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.ActivityAreaCalcBinding
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.util.ImageUtils
import com.smart.scan.os.AppRuntime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AreaCalcActivity : ImmersiveActivity(), AreaView.LineClickListener {
    private lateinit var binding: ActivityAreaCalcBinding
    /**
     * Holds the decoded image so onDestroy can recycle it; it stays null until the background
     * decode finishes.
     */
    private var bitmap: Bitmap? = null
    private var resultBean: ScanResultBean? = null

    companion object {
        @JvmStatic
        fun launch(resultBean: ScanResultBean, params: Map<String, String>?) {
            val appContext = AppRuntime.getContext()
            val intent = Intent(appContext, AreaCalcActivity::class.java)
            intent.putExtra(KEY_RESULT_BEAN, resultBean)
            params?.forEach { (key, value) ->
                intent.putExtra(key, value)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppRuntime.getContext().startActivity(intent)
        }

        private const val KEY_RESULT_BEAN = "key_result_bean"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_area_calc)
        binding.titleBar.setTitle("面积测量")
        resultBean = intent.getParcelableExtra(KEY_RESULT_BEAN)
        // Decode the image off the main thread, then hand it to the view on the main thread
        CoroutineScope(Dispatchers.Default).launch {
            bitmap = ImageUtils.decodeFile(resultBean?.filePath)
            CoroutineScope(Dispatchers.Main).launch {
                binding.areaView.setImageBitmap(bitmap)
                // The listener is registered only after the bitmap is set on the view.
                binding.areaView.setLineClickListener(this@AreaCalcActivity)
            }
        }

        binding.areaOperatorBinding.addPointButton.setOnClickListener {
            binding.areaView.addPoint()
            setUndoEnabled(binding.areaView.canUndo())
            setClearEnabled(binding.areaView.canClear())
        }

        binding.areaOperatorBinding.undoButton.setOnClickListener {
            binding.areaView.undo()
            setUndoEnabled(binding.areaView.canUndo())
            setClearEnabled(binding.areaView.canClear())
        }

        binding.areaOperatorBinding.clearButton.setOnClickListener {
            binding.areaView.clear()
            setUndoEnabled(binding.areaView.canUndo())
            setClearEnabled(binding.areaView.canClear())
        }

        binding.areaOperatorBinding.doneButton.setOnClickListener {
            // Done does nothing unless the view reports it can calculate and a bean was received
            // from the intent.
            if (binding.areaView.canCalculate().not()) {
                return@setOnClickListener
            }
            val resultBeanTemp = resultBean ?: return@setOnClickListener
            AreaResultActivity.launch(
                this,
                binding.areaView.getBitmap(),
                binding.areaView.getArea(),
                resultBeanTemp,
                mutableMapOf<String, String>().also { current ->
                    current["tabType"] = intent.getStringExtra("tabType") ?: ""
                }
            )
        }

        // Both buttons start disabled because no points exist yet.
        setUndoEnabled(false)
        setClearEnabled(false)
    }

    private fun setUndoEnabled(enabled: Boolean) {
        binding.areaOperatorBinding.undoButton.isEnabled = enabled
        // A disabled button is also dimmed to about a third of full opacity.
        binding.areaOperatorBinding.undoButton.alpha = if (enabled) 1.0F else 0.33F
    }

    private fun setClearEnabled(enabled: Boolean) {
        binding.areaOperatorBinding.clearButton.isEnabled = enabled
        binding.areaOperatorBinding.clearButton.alpha = if (enabled) 1.0F else 0.33F
    }

    override fun onStepTip(step: String) {
        // Empty tips are ignored, so the previous tip stays on screen.
        if (step.isNullOrEmpty().not()) {
            binding.tipsView.text = step
        }
    }

    override fun onAreaReady() {
        val area = binding.areaView.getArea()
        binding.tipsView.text = "面积为：$area"
    }

    override fun onPointsChanged() {
        // Does the same refresh as the button handlers, for point changes made inside the view
        // itself.
        setUndoEnabled(binding.areaView.canUndo())
        setClearEnabled(binding.areaView.canClear())
    }

    override fun onDestroy() {
        super.onDestroy()
        bitmap?.recycle()
    }

    override fun onLineTapped() {
        // The length and unit confirmed in the dialog are passed on to the view's setLineLength.
        AreaDialog.show(this, object : AreaDialog.AreaDialogClickedListener {
            override fun onPositiveButtonClicked(length: Float, unit: String) {
                binding.areaView.setLineLength(length, unit
                )
            }
        })
    }

}
