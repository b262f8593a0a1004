/*
 * Loading fragment that shows an optional tip text. newInstance puts the tip in the arguments and
 * onCreate reads it back. onCreateView then inflates the binding, and onViewCreated shows or hides
 * the tip. This order matters because updateTipView needs mBinding to be set first.
 */
package com.smart.scan.library.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.smart.library.R
import com.smart.library.databinding.FragmentSimpleLoadingBinding

/**
 * 简单加载中Fragment
 *
 * 通过[newInstance]创建, 可能带tip文案
 */
class SimpleLoadingFragment : Fragment() {

    companion object {

        const val ARG_TIP = "tip"

        @JvmStatic
        fun newInstance(tip: String? = ""): SimpleLoadingFragment {
            val f = SimpleLoadingFragment()
            val b = Bundle()
            // A null tip is stored as an empty string, which later hides the tip view.
            b.putString(ARG_TIP, tip.orEmpty())
            f.arguments = b
            return f
        }

    }


    //提示文案
    private var tip: String? = null

    /**
     * Reading it before onCreateView has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: FragmentSimpleLoadingBinding

    private fun updateTipView() {
        // Null and empty tips both set the view to GONE, so it takes no layout space.
        if (tip.isNullOrEmpty().not()) {
            mBinding.tvTip.text = tip
            mBinding.tvTip.visibility = View.VISIBLE
        } else {
            mBinding.tvTip.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tip = arguments?.getString(ARG_TIP)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_simple_loading,
            container,
            false
        )
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTipView()
    }

}
