/*
 * Adjusts the status bar in several ways. It reserves space for the bar above views, draws a
 * coloured strip behind it, and makes it transparent. On brands that need vendor flags, it
 * switches the icons to dark, setting those flags by reflection. The bar height is looked up once
 * from the system dimension resource and cached in a static field that the other methods share.
 * Brand and model checks compare Build.BRAND and Build.MODEL case-insensitively, and reflection
 * failures are printed and reported as false.
 */
package com.smart.scan.library.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.smart.library.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 沉浸式状态
 */
public class StatusBarUtils {

	/**
	 * Cached height in pixels. 0 means not yet resolved, so a lookup that throws leaves it 0 and
	 * the lookup is retried on the next call.
	 */
	private static int statusBarHeight;

	/**
	 *
	 * 根据{@link #getStatusBarHeight()}的值，增加view的顶部padding，并在固定高度时增加相应高度
	 *
	 * @param view 需要留出空间的view
	 */
	public static void addStatusBarPadding(View view) {
		if (view == null) {
			return;
		}

		int statusBarHeight = StatusBarUtils.getStatusBarHeight();
		// Replaces any existing top padding rather than adding to it.
		view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
		// The view must already have layout params, since they are read with no null check. Only
		// fixed heights grow: a 56px toolbar under a 72px bar becomes 128px, so its content keeps
		// 56px below the padding. WRAP_CONTENT and MATCH_PARENT are negative constants and are
		// left unchanged.
		if(view.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT && view.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT){
			view.getLayoutParams().height = view.getLayoutParams().height + statusBarHeight;
		}

	}

	/**
	 * 需要实现沉浸式状态栏的activity，将状态栏区域留出指定颜色的空间
	 */
	public static View addStatusBarView(Activity activity, int color) {
		if (activity == null) {
			return null;
		}
		ViewGroup decorView = (ViewGroup) activity.getWindow()
				.getDecorView();
		View statusBarView = createStatusBarView(activity, color);
		// Added as the last child of the decor view, so the strip draws on top of the window
		// content at the top edge.
		decorView.addView(statusBarView);
		return statusBarView;
	}

	public static View createStatusBarView(Activity activity, int color) {
		// 绘制一个和状态栏一样高的矩形
		View statusBarView = new View(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
		statusBarView.setLayoutParams(layoutParams);
		statusBarView.setBackgroundColor(color);
		return statusBarView;
	}

	/**
	 * 是否开启状态栏文字为深色
	 */
	public static void setStatusBarDarkIcon(Activity activity,
											boolean darkmode) {
		if (activity == null) {
			return;
		}

		// 适配魅族和小米的状态栏白色字体
		String manufacturer = Build.BRAND;
		// Only the two brands matched here are handled; on any other brand this overload changes
		// nothing.
		if ("meizu".equalsIgnoreCase(manufacturer)) {
			setMeizuStatusBarDarkIcon(activity.getWindow(), darkmode);
		} else if ("xiaomi".equalsIgnoreCase(manufacturer)) {
			setMiuiStatusBarDarkIcon(activity.getWindow(), darkmode);
		}
	}

	/**
	 * 根据厂商设置状态栏深色字体，酷派则添加状态栏背景
	 */
	public static void setStatusBarDarkIcon(Activity activity) {
		if (activity == null) {
			return;
		}

		// This overload always asks for dark icons. For the last brand in the chain it instead
		// covers the bar with a view in the lollipop_status_bar_background colour. The brands with
		// empty branches, and all unlisted brands, are left unchanged.
		String manufacturer = Build.BRAND;
		if ("meizu".equalsIgnoreCase(manufacturer)) {
			setMeizuStatusBarDarkIcon(activity.getWindow(), true);
		} else if ("xiaomi".equalsIgnoreCase(manufacturer)) {
			setMiuiStatusBarDarkIcon(activity.getWindow(), true);
		}else if("oppo".equalsIgnoreCase(manufacturer)) {
			// 不做处理
		}else if("vivo".equalsIgnoreCase(manufacturer)) {
			// 不做处理
		}else if("coolpad".equalsIgnoreCase(manufacturer)) {
			addStatusBarView(activity, ContextCompat.getColor(activity, R.color.lollipop_status_bar_background));
		}
	}

	/**
	 * 获取状态栏高度
	 * <p>
	 * 如果没有，就强制赋值{@link DisplayUtils#dp2px(int)}
	 */
	public static int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				// Resolved lazily on the first call, so AppInfo's context must be available by
				// then.
				Resources resources = AppInfo.getAppContext().getResources();
				// Looks up the platform's status_bar_height dimension by name. An id of 0 means
				// the resource was not found.
				int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					// getDimensionPixelSize already scales the value for the device density.
					statusBarHeight = resources.getDimensionPixelSize(resourceId);
				} else {
					// 24dp是一个通用值，不是最精确最真实的状态栏高度
					statusBarHeight = DisplayUtils.dp2px(24);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

		}
		return statusBarHeight;
	}

	/**
	 * 设置魅族状态栏黑色字体
	 */
	public static boolean setMeizuStatusBarDarkIcon(Window window,
													boolean darkmode) {
		boolean result = false;
		String model = Build.MODEL;
		if (window != null) {
			// The one model matched here is skipped, and the method returns false.
			if ("m040".equalsIgnoreCase(model)) {
				// 该机型不做处理
			} else {
				try {
					WindowManager.LayoutParams lp = window.getAttributes();
					// These fields exist only in that vendor's framework. On other builds
					// getDeclaredField throws NoSuchFieldException, which is caught, so the result
					// stays false.
					Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
					Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
					darkFlag.setAccessible(true);
					meizuFlags.setAccessible(true);
					int bit = darkFlag.getInt(null);
					int value = meizuFlags.getInt(lp);
					// Sets or clears only the dark-icon bit and keeps the other bits. For example,
					// flags 0b0100 with bit 0b0001 become 0b0101 when dark and go back to 0b0100
					// when cleared.
					if (darkmode) {
						value |= bit;
					} else {
						value &= ~bit;
					}
					meizuFlags.setInt(lp, value);
					// The modified params take effect only after they are written back to the
					// window.
					window.setAttributes(lp);
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 设置小米状态栏黑色字体
	 */
	public static boolean setMiuiStatusBarDarkIcon(Window window,
												   boolean darkmode) {
		boolean result = false;
		if (window != null) {
			Class<? extends Window> clazz = window.getClass();
			try {
				int darkModeFlag = 0;
				// Loaded by name because the class exists only in that vendor's framework.
				// ClassNotFoundException on other builds is caught.
				Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				if (darkmode) {
					// Both calls pass the flag as the second argument. The first argument is the
					// flag itself to set dark icons, or 0 to clear them.
					extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
				} else {
					extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 设置透明状态栏
	 *
	 * @param darkMode, true 表示白色字体icon, false 表示黑色字体icon
	 */
	public static void setTransparentStatusBar(Activity activity, boolean darkMode) {
		if (activity == null) {
			return;
		}

		Window window = activity.getWindow();
		if (null == window) {
			return;
		}

		int vis;

		// true omits the light-status-bar flag, so icons stay light. Both branches add the layout
		// flags, so content lays out under the bar, and callers can use addStatusBarPadding or
		// addStatusBarView to keep content clear of it.
		if (darkMode) {
			vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		} else {
			// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR affects icon colour only on API 23 and later.
			vis = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		}

		View decorView = window.getDecorView();
		// setSystemUiVisibility replaces the whole flag set, so any flags set earlier on the decor
		// view are cleared.
		decorView.setSystemUiVisibility(vis);

		// The window must draw system bar backgrounds for setStatusBarColor to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
	}

}
