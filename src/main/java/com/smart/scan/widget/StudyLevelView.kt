/*
 * Shows one of three understanding levels as an icon plus a label inside a rounded box, with
 * level-specific colors. The constructor inflates a child layout and reads sizing, padding,
 * spacing and the initial level from XML attributes. It pushes these onto the child views and
 * finally calls setLevel. setLevel stores the level and rebuilds the box background, label color,
 * icon and text from it. Every public setter returns the view itself so calls can be chained.
 */
package com.smart.scan.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import com.smart.scan.R
import com.smart.scan.library.util.ColorStateUtils
import com.smart.scan.library.util.DisplayUtils
import com.smart.scan.library.util.ktx.lazyViewChild

class StudyLevelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Level codes accepted by setLevel and by the level attribute. Any other value, including the
     * default 0, shows no icon, an empty label and the neutral background.
     */
    companion object {
        const val LEVEL_FULLY = 1
        const val LABEL_FULLY = "全懂"
        const val LEVEL_PARTLY = 2
        const val LEVEL_MISSED = 3
        const val LABEL_PARTLY = "略懂"
        const val LABEL_MISSED = "不懂"
    }

    private val root by lazyViewChild<ViewGroup>(R.id.cl_root)
    private val ivIcon by lazyViewChild<ImageView>(R.id.iv_level_icon)
    private val tvDesc by lazyViewChild<TextView>(R.id.tv_level_desc)

    private val descTextSize: Int
    private val iconRatio: Float
    private val iconSize: Int

    private var paddingLeft: Int
    private var paddingTop: Int
    private var paddingRight: Int
    private var paddingBottom: Int
    private val spacing: Int
    private var level: Int = 0

    private val iconView: ImageView get() = ivIcon
    private val rootLayout: ViewGroup get() = root
    private val descView: TextView get() = tvDesc

    init {
        // Inflated without attaching so the child can be added with its own full-width,
        // wrap-content, centered layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_study_level, this, false)
        val lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        addView(view, lp)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StudyLevelView, defStyleAttr, 0)
        descTextSize =
            typedArray.getDimensionPixelSize(R.styleable.StudyLevelView_levelDescTextSize, DisplayUtils.dp2px(13f))
        iconRatio = typedArray.getFloat(R.styleable.StudyLevelView_levelSymbolRatio, 9f)
        iconSize =
            typedArray.getDimensionPixelSize(R.styleable.StudyLevelView_levelSymbolSize, DisplayUtils.dp2px(27f))
        paddingLeft = typedArray.getDimensionPixelSize(R.styleable.StudyLevelView_levelPaddingLeft, 0)
        paddingTop = typedArray.getDimensionPixelSize(R.styleable.StudyLevelView_levelPaddingTop, 0)
        paddingRight = typedArray.getDimensionPixelSize(R.styleable.StudyLevelView_levelPaddingRight, 0)
        paddingBottom = typedArray.getDimensionPixelSize(R.styleable.StudyLevelView_levelPaddingBottom, 0)
        // Fall back to the shared horizontal / vertical padding attributes
        if (paddingLeft == 0) {
            paddingLeft = typedArray.getDimensionPixelSize(R.styleable.StudyLevelView_levelPaddingHorizontal, 0)
        }
        if (paddingRight == 0) {
            paddingRight = typedArray.getDimensionPixelSize(R.styleable.StudyLevelView_levelPaddingHorizontal, 0)
        }
        if (paddingTop == 0) {
            paddingTop = typedArray.getDimensionPixelSize(R.styleable.StudyLevelView_levelPaddingVertical, 0)
        }
        if (paddingBottom == 0) {
            paddingBottom = typedArray.getDimensionPixelSize(R.styleable.StudyLevelView_levelPaddingVertical, 0)
        }
        spacing = typedArray.getDimensionPixelSize(R.styleable.StudyLevelView_levelSpacing, 0)
        // Defaults to 0, the no-level state, when the attribute is absent.
        level = typedArray.getInt(R.styleable.StudyLevelView_level, 0)
        typedArray.recycle()

        // Applied only after every attribute is read and the array recycled. The text size here is
        // in pixels, unlike in setDescTextSizeDp.
        setIconSizePx(iconSize)
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize.toFloat())
        setSpacingPx(spacing)
        setPaddingPx(paddingLeft, paddingTop, paddingRight, paddingBottom)

        // Runs last so the initial background, colors, icon and label reflect the level attribute.
        setLevel(level)
    }

    private fun createNormalBackground() = ColorStateUtils.createRoundRectDrawable(
        "#00000000", "#c0c0c0", 0.5f, 8f
    )

    /**
     * Reads the level field, so it reflects whatever setLevel stored last. Unknown levels reuse
     * the neutral drawable, making both background states look the same.
     */
    private fun createLevelBackground() = when (level) {
        LEVEL_FULLY -> ColorStateUtils.createRoundRectDrawable("#1a20d7b8", "#20d7b8", 0.5f, 8f)
        LEVEL_PARTLY -> ColorStateUtils.createRoundRectDrawable("#1a779fff", "#779fff", 0.5f, 8f)
        LEVEL_MISSED -> ColorStateUtils.createRoundRectDrawable("#1aff7376", "#ff7073", 0.5f, 8f)
        else -> createNormalBackground()
    }

    /**
     * Pairs the neutral drawable with the level drawable; which view state shows which is decided
     * inside ColorStateUtils.
     */
    private fun createBackground(): Drawable {
        return ColorStateUtils.createStateListDrawable(
            createNormalBackground(), createLevelBackground()
        )
    }

    /**
     * Black is the first color and the level color the second. An unknown level gives black for
     * both, so the label never changes color.
     */
    private fun createTextColor(): ColorStateList {
        val selectedColor = when (level) {
            LEVEL_FULLY -> "#00bd9d"
            LEVEL_PARTLY -> "#457cff"
            LEVEL_MISSED -> "#ff7073"
            else -> "#000000"
        }
        return ColorStateUtils.createColorStateList("#000000", selectedColor)
    }

    fun setPaddingDp(left: Float, top: Float, right: Float, bottom: Float): StudyLevelView {
        return setPaddingPx(
            DisplayUtils.dp2px(left),
            DisplayUtils.dp2px(top),
            DisplayUtils.dp2px(right),
            DisplayUtils.dp2px(bottom)
        )
    }

    /**
     * 设置水平、垂直内边距
     * */
    fun setSymmetricPaddingDp(horizontal: Float, vertical: Float): StudyLevelView {
        return setPaddingDp(horizontal, vertical, horizontal, vertical)
    }

    /**
     * Padding goes on the inner root layout, not on this FrameLayout, so the background set on
     * that root also covers the padded area.
     */
    fun setPaddingPx(left: Int, top: Int, right: Int, bottom: Int): StudyLevelView {
        rootLayout.setPadding(left, top, right, bottom)
        return this
    }

    /**
     * Sets only the label's start margin, which is the gap after the icon. It does nothing when
     * the label's layout params carry no margins.
     */
    fun setSpacingPx(spacing: Int): StudyLevelView {
        val lp = descView.layoutParams
        if (lp != null && lp is MarginLayoutParams) {
            lp.marginStart = spacing
        }
        return this
    }

    fun setSpacingDp(spacing: Float): StudyLevelView {
        return setSpacingPx(DisplayUtils.dp2px(spacing))
    }

    fun setDescTextSizeDp(size: Float): StudyLevelView {
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
        return this
    }

    fun setDescWidthDp(width: Float): StudyLevelView {
        return setDescWidthPx(DisplayUtils.dp2px(width))
    }

    /**
     * Width is in pixels and is written into the existing layout params; nothing changes if the
     * label has no params yet.
     */
    fun setDescWidthPx(width: Int): StudyLevelView {
        val lp = descView.layoutParams
        if (lp != null) {
            lp.width = width
        }
        return this
    }

    fun setIconSizeDp(sizeDp: Float): StudyLevelView {
        return setIconSizePx(DisplayUtils.dp2px(sizeDp))
    }

    /**
     * Forces a square icon of the given pixel size.
     */
    fun setIconSizePx(sizePx: Int): StudyLevelView {
        val lp = iconView.layoutParams
        if (lp != null) {
            lp.width = sizePx
            lp.height = sizePx
        }
        return this
    }

    fun setLevel(level: Int): StudyLevelView {
        // Stored before the rebuild below because the background and text-color builders read this
        // field, not the argument.
        this.level = level

        rootLayout.background = createBackground()
        descView.setTextColor(createTextColor())

        when (this.level) {
            LEVEL_FULLY -> {
                iconView.setImageResource(R.drawable.ic_level_fully)
                descView.text = LABEL_FULLY
            }

            LEVEL_PARTLY -> {
                iconView.setImageResource(R.drawable.ic_level_partly)
                descView.text = LABEL_PARTLY
            }

            LEVEL_MISSED -> {
                iconView.setImageResource(R.drawable.ic_level_missed)
                descView.text = LABEL_MISSED
            }

            else -> {
                // Clears the icon and label for levels outside 1 to 3.
                iconView.setImageDrawable(null)
                descView.text = ""
            }
        }

        return this
    }
}
