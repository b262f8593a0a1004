/*
 * Fills a three-slot home layout (tool_1 to tool_3) from a HomePageData whose feature list must
 * hold exactly three entries. The init block collects each slot's root, background, icon, title
 * and description views into five parallel lists, so one index reaches the same slot in all of
 * them. bind walks the features by index. For each entry, bindTool picks either a full card with
 * text and icon or an image-only card, then sets the click listener. The flag chooses between
 * bundled resource ids and URL loading for both backgrounds and icons.
 */
package com.smart.scan.homepage.home.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.feature.category.HomePageData
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity
import com.smart.scan.os.AppRuntime
import com.smart.scan.utils.imageloader.GlideImageLoader

class LeftOneRightTwoViewHolder(mItemView: View) : IViewHolder(mItemView) {
    private val rootView = mItemView
    /**
     * These five lists are indexed by slot and stay aligned only while every slot that is found
     * adds exactly one view to each list.
     */
    private val toolViews = mutableListOf<View>()
    private val iconViews = mutableListOf<ImageView>()
    private val bgViews = mutableListOf<ImageView>()
    private val titleViews = mutableListOf<TextView>()
    private val descViews = mutableListOf<TextView>()

    init {
        // A slot absent from the layout adds nothing to any list. A slot that exists but lacks one
        // of its four child views throws during construction through !!.
        itemView.findViewById<View>(R.id.tool_1)?.let { v ->
            toolViews.add(v)
            bgViews.add(v.findViewById(R.id.iv_bg)!!)
            iconViews.add(v.findViewById(R.id.iv_icon)!!)
            titleViews.add(v.findViewById(R.id.tv_title)!!)
            descViews.add(v.findViewById(R.id.tv_desc)!!)
        }
        itemView.findViewById<View>(R.id.tool_2)?.let { v ->
            toolViews.add(v)
            bgViews.add(v.findViewById(R.id.iv_bg)!!)
            iconViews.add(v.findViewById(R.id.iv_icon)!!)
            titleViews.add(v.findViewById(R.id.tv_title)!!)
            descViews.add(v.findViewById(R.id.tv_desc)!!)
        }
        itemView.findViewById<View>(R.id.tool_3)?.let { v ->
            toolViews.add(v)
            bgViews.add(v.findViewById(R.id.iv_bg)!!)
            iconViews.add(v.findViewById(R.id.iv_icon)!!)
            titleViews.add(v.findViewById(R.id.tv_title)!!)
            descViews.add(v.findViewById(R.id.tv_desc)!!)
        }
    }

    /**
     * Gives the slot's fallback background, used directly when there is no bgImage URL or as both
     * placeholder and error image while a URL loads. Any index other than 0, 1 or 2 returns 0.
     */
    private fun getBackgroundRes(pos: Int): Int = when (pos) {
        0 -> R.drawable.icon_big_func_bg_1
        1 -> R.drawable.icon_second_big_func_bg_1
        2 -> R.drawable.icon_second_big_func_bg_2
        else -> 0
    }

    private fun bindTool(index: Int, entity: FeaturesInfoEntity, isOwnResource: Boolean) {
        // Without an icon but with a background image, the tool is shown as a plain image card
        when {
            // Only an empty icon combined with a non-empty bgImage leads to the image-only card.
            // An entry with neither an icon nor a bgImage still gets the full card, and its icon
            // falls back to the default drawable.
            entity.icon.isNullOrEmpty() ->
                if (entity.bgImage.isNullOrEmpty()) {
                    bindFullTool(index, entity, isOwnResource)
                } else {
                    bindImageOnlyTool(index, entity, isOwnResource)
                }
            else -> bindFullTool(index, entity, isOwnResource)
        }
        // The listener is replaced on every bind, so the slot always acts on the entity it
        // currently shows.
        toolViews[index].setOnClickListener { handleItemClick(entity, isOwnResource) }
    }

    private fun bindFullTool(index: Int, entity: FeaturesInfoEntity, isOwnResource: Boolean) {
        // With the flag set, bgImageResId is used and any bgImage URL is ignored. Without the
        // flag, the slot default from getBackgroundRes is shown directly when there is no URL, or
        // serves as placeholder and error image during the Glide load.
        when {
            isOwnResource ->
                bgViews[index].setImageResource(entity.bgImageResId)
            else ->
                getBackgroundRes(index).let { bgRes ->
                    if (entity.bgImage.isNullOrEmpty()) bgViews[index].setImageResource(bgRes)
                    else
                        GlideImageLoader.loadUrlWithPlaceholder(
                            AppRuntime.getContext(), bgViews[index],
                            entity.bgImage, bgRes, bgRes, false
                        )
                }
        }

        // A null title or desc becomes an empty string, so no text from an earlier binding of this
        // slot remains.
        titleViews[index].text = entity.title ?: ""
        descViews[index].text = entity.desc ?: ""
        titleViews[index].visibility = View.VISIBLE
        descViews[index].visibility = View.VISIBLE
        iconViews[index].visibility = View.VISIBLE

        when {
            // The icon is chosen in this order: the resource id when the flag is set, then the
            // default drawable for an empty URL, then a Glide load that uses that same default as
            // placeholder and error image.
            isOwnResource -> iconViews[index].setImageResource(entity.resId)
            entity.icon.isNullOrEmpty() ->
                iconViews[index].setImageResource(R.drawable.home_tools_default)
            else ->
                GlideImageLoader.loadUrlWithPlaceholder(
                    AppRuntime.getContext(), iconViews[index],
                    entity.icon, R.drawable.home_tools_default,
                    R.drawable.home_tools_default, false
                )
        }
    }

    /**
     * Any image-only card hides title, desc and icon, and bindFullTool sets them visible
     * again, so a recycled card bound as a full tool later shows its text and icon.
     */
    private fun bindImageOnlyTool(index: Int, entity: FeaturesInfoEntity, isOwnResource: Boolean) {

        when {
            isOwnResource ->
                bgViews[index].setImageResource(entity.bgImageResId)
            else ->
                getBackgroundRes(index).let { bgRes ->
                    if (entity.bgImage.isNullOrEmpty()) bgViews[index].setImageResource(bgRes)
                    else
                        GlideImageLoader.loadUrlWithPlaceholder(
                            AppRuntime.getContext(), bgViews[index],
                            entity.bgImage, bgRes, bgRes, false
                        )
                }
        }

        titleViews[index].visibility = View.GONE
        descViews[index].visibility = View.GONE
        iconViews[index].visibility = View.GONE
    }

    override fun bind(homePage: Any?) {
        if (homePage !is HomePageData) return
        // A list with any size other than three leaves the whole layout unchanged, since each
        // feature index must match a slot.
        if (homePage.features.size != 3) return
        homePage.features.forEachIndexed { index, entity ->
            bindTool(index, entity, homePage.flag)
        }
    }
}
