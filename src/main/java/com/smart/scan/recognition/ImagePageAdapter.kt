/*
 * Pager adapter that builds a new full-size ImageView for each page, loads the image path into it
 * through GlideImageLoader, and removes the view when the pager discards the page. The view itself
 * serves as the page key.
 */
package com.smart.scan.recognition

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.smart.scan.R
import com.smart.scan.utils.imageloader.GlideImageLoader

/**
 * One page per image file, each fitted inside the pager.
 */
class ImagePageAdapter(private val context: Context, private val images: List<String>) : PagerAdapter() {

    override fun getCount(): Int = images.size

    /**
     * Pages are keyed by their own view, so the pager matches a child to its page by identity.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        GlideImageLoader.loadFilePathWithCache(context, images[position], imageView, 0)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removing the view drops the page; a later visit to that position creates a new view and
        // loads the image again.
        container.removeView(obj as View)
    }
}
