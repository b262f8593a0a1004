/*
 * Bottom tab bar that builds one child view per BottomTabItem and lays the children side by side
 * in equal-width slots aligned to the bottom edge. setItems fills the view along with two parallel
 * lookups: the itemsByKey map from tab type to item, and the itemKeys list of types in child
 * order. Selection, index-based selection and performItemClick use these lookups, so they do
 * nothing, or fail, until setItems has run. Taps go through ItemClickHandler, which ignores the
 * already selected view, debounces, and reports the type and position to the registered listener.
 */
package com.smart.scan.widget;

import bottombar.BottomTabItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.smart.scan.R;
import com.smart.scan.homepage.tab.TabCollection;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomeBottomView extends ViewGroup {
	private static final String TAG_NAME = "HomeBottomView";

	/**
	 * Keyed by tab type in insertion order. A duplicate type replaces the earlier map entry, while
	 * itemKeys still gets both entries.
	 */
	private LinkedHashMap<String, BottomTabItem> itemsByKey;

	private BottomTabItem selectedItem;

	/**
	 * Only used by the click handler, to ignore taps on the tab that is already selected.
	 */
	private View selectedView;

	/**
	 * Tab types in the same order as the child views, so an index here matches a child position.
	 */
	private List<String> itemKeys;

	private OnItemClickListener itemClickListener;

	public HomeBottomView(Context context) {
		this(context, null);
	}

	public HomeBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public HomeBottomLayoutParams generateLayoutParams(AttributeSet attrs) {
		return new HomeBottomLayoutParams(getContext(), attrs);
	}

	@Override
	protected HomeBottomLayoutParams generateDefaultLayoutParams() {
		return new HomeBottomLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected HomeBottomLayoutParams generateLayoutParams(LayoutParams p) {
		return new HomeBottomLayoutParams(p);
	}

	/**
	 * Removes the children and nulls the map so that setItems allocates a fresh map and key list
	 * rather than appending to the old ones.
	 */
	public void replaceItems(TabCollection<BottomTabItem> items) {

		if (null == items) return;
		this.removeAllViews();
		this.itemsByKey = null;
		setItems(items);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		final int parentLeft = getPaddingLeft();
		final int parentRight = getPaddingRight();
		// The width is split evenly between the children. For example, 1080 px of content width
		// with 4 children gives 270 px each. Any remainder from the integer division stays unused
		// at the right.
		final int parentWidth = getMeasuredWidth() - (parentLeft + parentRight);
		if (count == 0) return;
		int itemWidth = parentWidth / count;

		for (int i = 0; i < count; i++) {
			final View childView = getChildAt(i);
			final int left = parentLeft + (i * itemWidth);
			// Each child is bottom-aligned, so a child taller than the others, such as a big-image
			// tab, extends upward.
			final int top = getMeasuredHeight() - getPaddingBottom() - childView.getMeasuredHeight();
			final int right = left + itemWidth;
			final int bottom = getMeasuredHeight() - getPaddingBottom();
			childView.layout(left, top, right, bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int parentLeft = getPaddingLeft();
		final int parentRight = getPaddingRight();
		final int parentTop = getPaddingTop();
		final int parentBottom = getPaddingBottom();
		final int parentWidth = widthSize - (parentLeft + parentRight);

		int childHeight = 0;

		final int count = getChildCount();
		if (count != 0) {
			int itemWidth = parentWidth / count;
			for (int i = 0; i < count; i++) {
				final View childView = getChildAt(i);
				// The cast holds because the generateLayoutParams overrides always return
				// HomeBottomLayoutParams, a MarginLayoutParams.
				MarginLayoutParams lp = (MarginLayoutParams)childView.getLayoutParams();

				// itemWidth is a non-negative size, so getChildMeasureSpec makes the child's width
				// exact, while the height follows the child's own layout height.
				final int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
						parentLeft + parentRight, itemWidth);
				final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
						parentTop + parentBottom, lp.height);

				childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
				childHeight = Math.max(childHeight, childView.getMeasuredHeight());
			}
		}
		int resolvedWidth = resolveSize(widthSize, widthMeasureSpec);
		// The bar is as tall as its tallest child plus vertical padding, or just the padding when
		// there are no children.
		int resolvedHeight = resolveSize(childHeight + (parentTop + parentBottom), heightMeasureSpec);
		setMeasuredDimension(resolvedWidth, resolvedHeight);
	}

	@DebugLog
	public void setItems(TabCollection<BottomTabItem> dataList) {

		if (null == dataList) return;

		OnClickListener clickListener = new ItemClickHandler();

		if (itemsByKey == null) {
			this.itemsByKey = new LinkedHashMap<>(5);
			this.itemKeys = new ArrayList<>(5);
		}

		BottomTabItem item;
		for (int i = 0; i < dataList.size(); i++) {
			item = dataList.getItem(i);

			// Turning off clipping lets a big-image tab draw beyond the bar's bounds.
			if (item.isBigImage()) {
				this.setClipChildren(false);
			}

			View tabView = item.createView(this);

			// The position tag is read back in ItemClickHandler to report which slot was tapped.
			tabView.setTag(R.id.bottom_position, i);
			tabView.setOnClickListener(clickListener);

			// Applies the item's own selected flag to its new view.
			item.setTabSelected(item.isSelected());

			String type = item.getTabType();

			this.itemsByKey.put(type, item);
			this.itemKeys.add(type);

			this.addView(tabView);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Clears the previous selection first, so an unknown type leaves no tab selected. setItems
	 * must have run before this is called, because itemsByKey is read without a null check.
	 */
	public void setSelectedItemView(String type) {
		if (this.selectedItem != null) {
			this.selectedItem.setTabSelected(false);
			this.selectedItem = null;
		}

		BottomTabItem currentSelectedItem = this.itemsByKey.get(type);
		if (currentSelectedItem != null) {
			currentSelectedItem.setTabSelected(true);
			this.selectedItem = currentSelectedItem;
			this.selectedView = currentSelectedItem.getTabView();
		}
	}

	public void setSelectedItemView(int index) {
		// An index at or past the end is ignored.
		if (itemKeys != null && itemKeys.size() > index) {
			setSelectedItemView(itemKeys.get(index));
		}
	}

	public class ItemClickHandler implements OnClickListener {
		@Override
		public void onClick(final View v) {
			if (selectedView == v) {
				return;
			}

			// Disables the tapped view for 500 ms so that a quick double tap is reported only
			// once.
			v.setClickable(false);

			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setClickable(true);
				}
			}, 500);

			// Expects the view's plain tag to hold its BottomTabItem, which this class does not
			// set itself; this class sets only the keyed position tag.
			BottomTabItem tabItem = (BottomTabItem)v.getTag();

			String tabLabel = tabItem.getTabType();
			if (itemClickListener != null) {
				itemClickListener.onClick(tabLabel, v, (int)v.getTag(R.id.bottom_position));
			}
		}
	}

	public static class HomeBottomLayoutParams extends MarginLayoutParams {

		public HomeBottomLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public HomeBottomLayoutParams(int width, int height) {
			super(width, height);
		}

		public HomeBottomLayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public HomeBottomLayoutParams(LayoutParams source) {
			super(source);
		}
	}

	public interface OnItemClickListener {
		void onClick(String type, View view, int position);
	}

	/**
	 * Goes through the view's performClick, so the same debounce, the same-tab check and the
	 * listener apply as with a real tap. Missing lookups, an out-of-range index or a missing view
	 * do nothing.
	 */
	public void performItemClick(int index) {
		if (null == itemKeys) {
			return;
		}

		if (null == itemsByKey) {
			return;
		}

		if (itemsByKey.size() <= index || itemKeys.size() <= index) {
			return;
		}

		BottomTabItem tabItem = itemsByKey.get(itemKeys.get(index));
		if (null == tabItem || null == tabItem.getTabView()) {
			return;
		}

		tabItem.getTabView().performClick();
	}
}
