/*
 * Base fragment that inflates getLayoutId() once, keeps that view, and calls initViews() on every
 * onCreateView; rootView() returns the kept view.
 */
package com.smart.scan.library.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class SimpleBaseFragment : Fragment(), IRootView {

    private var contentView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A kept view is reused instead of being inflated again, so initViews runs again on the
        // same view when the fragment's view is recreated.
        contentView = contentView ?: inflater.inflate(getLayoutId(), container, false)
        initViews()
        return contentView
    }

    @LayoutRes
    public abstract fun getLayoutId(): Int
    public abstract fun initViews()

    /**
     * Returns the root view of this fragment.
     *
     * @return fragment's root view
     */
    override fun rootView(): View? {
        return contentView
    }

}
