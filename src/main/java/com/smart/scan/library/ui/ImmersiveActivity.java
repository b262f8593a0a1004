/*
 * Extends BaseActivity with status-bar styling. After BaseActivity.onCreate it lays content behind
 * the status bar, paints the bar with getStatusBarColor and calls StatusBarUtils for the icons.
 * immersiveEnabled gates the onCreate styling, the colour helpers and the fitsSystemWindows
 * marking done by each setContentView overload. Subclasses customise through getBaseSystemUiFlags
 * and getStatusBarColor, or restyle later with the public and protected helpers.
 */
package com.smart.scan.library.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.smart.library.R;
import com.smart.scan.library.util.StatusBarUtils;

/**
 * @Action 沉浸式Activity
 */
public class ImmersiveActivity extends BaseActivity {
   protected View contentView;

   /**
    * 是否启用沉浸式模式
    */
   protected boolean immersiveEnabled = true;

   /**
    * 为true时在onPostCreate中设置状态栏图标，默认true
    */
   protected boolean padStatusBar = true;

   @TargetApi(Build.VERSION_CODES.KITKAT)
   private void applyImmersiveStatusBar() {
      if (!immersiveEnabled) {
         return;
      }
      int flags = getBaseSystemUiFlags();
      // Setting SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks the system for dark status-bar icons.
      flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

      getWindow().getDecorView().setSystemUiVisibility(flags);
      // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().setStatusBarColor(getStatusBarColor());

      // 设置状态栏深色图标
      StatusBarUtils.setStatusBarDarkIcon(this);
   }

   private boolean isImmersiveEnabled() {
      return immersiveEnabled;
   }

   /**
    * 沉浸式模式使用的基础flags
    *
    * @return 沉浸式状态栏配置使用的flags
    */
   @TargetApi(16)
   protected int getBaseSystemUiFlags() {
      return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
   }

   /**
    * 默认使用白色
    *
    * @return 使用的statusBar颜色
    */
   protected int getStatusBarColor() {
      return ContextCompat.getColor(this, R.color.white);
   }

   /**
    * 设置状态栏颜色，随后清除浅色状态栏标记
    */
   @TargetApi(Build.VERSION_CODES.KITKAT)
   public void applyLightStatusBar(int color) {
      if (!immersiveEnabled) {
         return;
      }
      int flags = getBaseSystemUiFlags();
      flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

      getWindow().getDecorView().setSystemUiVisibility(flags);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().setStatusBarColor(color);
      // 设置状态栏深色图标
      StatusBarUtils.setStatusBarDarkIcon(this);
      // clearLightStatusBar rewrites the flags without the light bit and calls StatusBarUtils with
      // false, so the flag set above does not survive. Only the colour persists.
      clearLightStatusBar();
   }

   protected void clearLightStatusBar() {
      if (!immersiveEnabled) {
         return;
      }
      int flags = getBaseSystemUiFlags();
      // Builds on the base flags, not the view's current ones, so other flags are dropped. With
      // the defaults, 0x400 (layout fullscreen) stays and 0x2000 (light status bar) is masked out.
      flags = flags & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

      getWindow().getDecorView().setSystemUiVisibility(flags);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      StatusBarUtils.setStatusBarDarkIcon(this, false);
   }

   protected void setStatusBarColorRes(@ColorRes int colorRes) {
      if (!immersiveEnabled) {
         return;
      }
      int color = ContextCompat.getColor(this, colorRes);
      // Changes only the colour; system UI flags and window flags are left as they are.
      getWindow().setStatusBarColor(color);
   }

   @TargetApi(Build.VERSION_CODES.KITKAT)
   protected void applyTransparentStatusBar() {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
      // Replaces all system UI flags with the light-status bit alone, dropping the base layout
      // flag. This method is not gated by immersiveEnabled.
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      // 设置状态栏深色图标
      StatusBarUtils.setStatusBarDarkIcon(this);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A subclass must change immersiveEnabled before calling super.onCreate for the change to
      // affect this call.
      applyImmersiveStatusBar();
   }

   @Override
   protected void onPostCreate(@Nullable Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      // Icons are set again after creation unless both flags are false.
      if (immersiveEnabled || padStatusBar) {
         // 设置状态栏深色图标
         StatusBarUtils.setStatusBarDarkIcon(this);
      }
   }

   @Override
   @SuppressLint("NewApi")
   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      if (isImmersiveEnabled()) {
         // android.R.id.content is the frame the layout was inflated into, so its first child is
         // the layout's root. If the frame is empty, nothing is marked.
         ViewGroup parent = findViewById(android.R.id.content);
         View rootView = parent.getChildAt(0);
         if (rootView != null) {
            rootView.setFitsSystemWindows(true);
         }
      }
   }

   @Override
   @SuppressLint("NewApi")
   public void setContentView(View view) {
      if (isImmersiveEnabled()) {
         // Marked before super.setContentView, so the flag is set before the view is attached.
         view.setFitsSystemWindows(true);
      }
      super.setContentView(view);
   }

   @Override
   @SuppressLint("NewApi")
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      if (isImmersiveEnabled()) {
         view.setFitsSystemWindows(true);
      }
      super.setContentView(view, params);
   }
}
