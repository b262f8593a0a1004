/*
 * Builds and shows two drop-down filter popups under an anchor view, one for study levels and one
 * for subjects, each a RecyclerView list inside a 116dp-wide PopupWindow with a rounded, shadowed
 * white background. Each method fills a list of label/value pairs, binds it to its adapter and
 * creates the popup. Only then does it install a click wrapper that holds the popup, so a tap
 * first reaches the caller's listener and then dismisses the window. The caller's dismiss listener
 * fires for any dismissal, whether from an item tap or a touch outside.
 */
package com.smart.scan.homepage.wrongnotes.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.smart.scan.R
import com.smart.scan.library.ui.RoundedShapeDrawable
import com.smart.scan.library.util.DisplayUtils
import wrongnote.WrongNoteManager.SubjectRepository

class FilterPopupHelper {

    /**
     * Returns silently when context or anchor is null, so neither listener is called in that case.
     * The list is fixed: an all entry with value 0 followed by three levels valued 1 to 3, and the
     * value reaches the caller as the pair's second member.
     */
    fun showLevelFilter(context: Context?, anchor: View?,
                        clickListener: OnFilterItemClickListener<Pair<String, Int>>?,
                        dismissListener: PopupWindow.OnDismissListener?) {
        if (context == null || anchor == null) return
        val data = ArrayList<Pair<String, Int>>()
        data.add(Pair("全部", 0))
        data.add(Pair("全懂", 1))
        data.add(Pair("略懂", 2))
        data.add(Pair("不懂", 3))
        val layout = LayoutInflater.from(context).inflate(R.layout.popup_filter, null, false)
        // The !! fails at once if the inflated layout has no rv_list view.
        val rvList = layout.findViewById<RecyclerView>(R.id.rv_list)!!
        rvList.layoutManager = LinearLayoutManager(context)
        val adapter = LevelFilterPopupAdapter()
        adapter.setNewData(data)
        rvList.adapter = adapter
        val drawable = RoundedShapeDrawable.ShapeBuilder()
            .cornerRadius(DisplayUtils.dp2px(12f))
            .shadowColor(Color.parseColor("#26000000"))
            .color(Color.parseColor("#FFFFFF"))
            .shadowRadius(DisplayUtils.dp2px(12f))
            .shadowDx(DisplayUtils.dp2px(5f))
            .shadowDy(DisplayUtils.dp2px(3f))
            .build()
        layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        ViewCompat.setBackground(layout, drawable)
        // Width is fixed at 116dp while height follows the list's content.
        val popup = PopupWindow(layout, DisplayUtils.dp2px(116f), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Being focusable and outside-touchable with a non-null background drawable lets an
        // outside touch or the back key dismiss the popup. Clipping is turned off, so the window
        // may extend past the screen edge instead of being shifted back inside.
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        popup.setBackgroundDrawable(BitmapDrawable())
        popup.isClippingEnabled = false
        popup.setOnDismissListener(dismissListener)
        // Set only here because the wrapper needs the popup instance to dismiss it after
        // forwarding the click.
        adapter.listener = LevelFilterClickListener(clickListener, popup)
        // Places the popup below the anchor, shifted 40dp right and 6dp down.
        popup.showAsDropDown(anchor, DisplayUtils.dp2px(40f), DisplayUtils.dp2px(6f))
    }

    /**
     * Uses the same null guard and popup setup as the level filter. Entries are an all entry with
     * an empty value, then one per subject from SubjectRepository in its returned order, the name
     * serving as both label and value. If the repository returns no subjects, only the all entry
     * is shown.
     */
    fun showSubjectFilter(context: Context?, anchor: View?,
                          clickListener: OnFilterItemClickListener<Pair<String, String>>?,
                          dismissListener: PopupWindow.OnDismissListener?) {
        if (context == null || anchor == null) return
        val data = ArrayList<Pair<String, String>>()
        data.add(Pair("全部", ""))
        for (subject in SubjectRepository.getSubjectList()) {
            data.add(Pair(subject, subject))
        }
        val layout = LayoutInflater.from(context).inflate(R.layout.popup_filter, null, false)
        val rvList = layout.findViewById<RecyclerView>(R.id.rv_list)!!
        rvList.layoutManager = LinearLayoutManager(context)
        val adapter = SubjectFilterPopupAdapter()
        // This assignment is replaced below by the wrapper that also dismisses the popup, so
        // clicks never reach the raw listener directly while shown.
        adapter.clickListener = clickListener
        adapter.setNewData(data)
        rvList.adapter = adapter
        val drawable = RoundedShapeDrawable.ShapeBuilder()
            .cornerRadius(DisplayUtils.dp2px(12f))
            .shadowColor(Color.parseColor("#26000000"))
            .color(Color.parseColor("#FFFFFF"))
            .shadowRadius(DisplayUtils.dp2px(12f))
            .shadowDx(DisplayUtils.dp2px(5f))
            .shadowDy(DisplayUtils.dp2px(3f))
            .build()
        layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        ViewCompat.setBackground(layout, drawable)
        val popup = PopupWindow(layout, DisplayUtils.dp2px(116f), ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        popup.setBackgroundDrawable(BitmapDrawable())
        popup.isClippingEnabled = false
        popup.setOnDismissListener(dismissListener)
        // Wrapping the caller's listener with the popup means a tap forwards the item and then
        // closes the window.
        adapter.clickListener = SubjectFilterClickListener(clickListener, popup)
        popup.showAsDropDown(anchor, DisplayUtils.dp2px(40f), DisplayUtils.dp2px(6f))
    }

    // Forwards the click to the caller's listener, then closes the popup
    class LevelFilterClickListener(private val listener: OnFilterItemClickListener<Pair<String, Int>>?,
                                   private val popup: PopupWindow) : OnFilterItemClickListener<Pair<String, Int>> {
        /**
         * For the fixed level list the position equals the value, e.g. the third row gives
         * position 2 and value 2.
         */
        override fun onClicked(item: Pair<String, Int>, position: Int) {
            listener?.onClicked(item, position)
            popup.dismiss()
        }
    }

    // Forwards the click to the caller's listener, then closes the popup
    class SubjectFilterClickListener(private val listener: OnFilterItemClickListener<Pair<String, String>>?,
                                    private val popup: PopupWindow) : OnFilterItemClickListener<Pair<String, String>> {
        /**
         * Position 0 is always the all entry with an empty value; subject rows start at position
         * 1.
         */
        override fun onClicked(item: Pair<String, String>, position: Int) {
            listener?.onClicked(item, position)
            popup.dismiss()
        }
    }
}
