/*
 * Provides a FragmentActivity base that wraps framework calls so their failures are dropped
 * quietly. It also tracks a destroyed flag and the saved-state flag, and works around orientation
 * on translucent or floating windows on API 26. The fragment helpers commit with the
 * state-loss-tolerant variants, so they can run after state is saved. Add and replace commit
 * synchronously; removals are queued. finish picks its exit transition from fadeAnimation and
 * animationDisabled.
 */
package com.smart.scan.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.smart.library.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @Action 通用Activity
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Set after onSaveInstanceState and cleared on resume; while true, back presses finish the
     * activity instead of going through fragment back-stack handling.
     */
    protected boolean stateSaved = false;
    /**
     * Read only by finish: true selects the fade pair and false the translate pair. It is ignored
     * when animationDisabled is true.
     */
    protected boolean fadeAnimation;

    /**
     * When true, finish skips overridePendingTransition entirely, leaving the default transition.
     */
    protected boolean animationDisabled = false;

    /**
     * Backs the isDestroyed override. It becomes true only after super.onDestroy returns inside
     * this class's onDestroy.
     */
    private boolean destroyed = false;

    private boolean fixOrientation() {
        try {
            // Reads Activity's hidden mActivityInfo field by reflection and sets its orientation
            // to unspecified. Any reflection failure is printed and reported as false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检查Activity的配置
     *
     * @return 当Activity的主题是Floating或Translucent类型时返回true
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Looks up the internal Window styleable array and the hidden static
            // ActivityInfo.isTranslucentOrFloating by reflection. If any step throws, the result
            // stays false and both orientation workarounds are skipped.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray typedArray = obtainStyledAttributes(styleableRes);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            // A null receiver works because the target method is static; the Boolean result is
            // unboxed.
            isTranslucentOrFloating = (boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * 移除Fragment
     */
    protected void removeFragmentWithAnim(String tag, @AnimRes @AnimatorRes int animIn, @AnimRes @AnimatorRes int animOut) {
        // Null or empty tags, and fragments that are missing or not added, return silently, so
        // repeated calls are harmless.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        // setCustomAnimations comes before remove so the animations apply to it.
        // commitAllowingStateLoss queues the removal even after state is saved.
        fragmentManager.beginTransaction()
                .setCustomAnimations(animIn, animOut)
                .remove(fragment)
                .commitAllowingStateLoss();
    }

    protected void addFragment(int containerViewId, Fragment fragment) {
        addFragmentWithTag(containerViewId, fragment, null);
    }

    /**
     * 新增Fragment
     */
    protected void addFragmentWithTag(int containerViewId, Fragment fragment, String tag) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(containerViewId, fragment, tag);
            // Commits synchronously, so the fragment is attached when this returns. Any Throwable
            // is swallowed, so the caller gets no sign that the add failed.
            fragmentTransaction.commitNowAllowingStateLoss();
        } catch (Throwable e) {
        }
    }

    /**
     * The cast to T is unchecked because of erasure. A wrong target type throws ClassCastException
     * at the caller's assignment, outside this try.
     */
    public <T extends View> T findViewAndListen(@IdRes int id, View.OnClickListener onClickListener) {

        try {
            View view = super.findViewById(id);
            // 自动绑定
            if (view != null && onClickListener != null) {
                view.setOnClickListener(onClickListener);
            }
            return (T) view;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns null both when the id is absent and when the lookup throws.
     */
    public <T extends View> T findView(@IdRes int id) {
        try {
            return super.findViewById(id);
        } catch (Exception ignored) {
            return null;
        }
    }

    protected boolean isStatusBarFitEnabled() {
        return false;
    }

    protected void removeFragmentByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        // Same lookup rules as removeFragmentWithAnim, without custom animations.
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    protected void replaceFragment(int containerViewId, Fragment fragment) {
        replaceFragmentWithTag(containerViewId, fragment, null);
    }

    /**
     * 新增Fragment，如果存在则覆盖
     */
    protected void replaceFragmentWithTag(int containerViewId, Fragment fragment, String tag) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes every fragment already added to the container before adding this
            // one. It commits synchronously and swallows failures, like addFragmentWithTag.
            fragmentTransaction.replace(containerViewId, fragment, tag);
            fragmentTransaction.commitNowAllowingStateLoss();
        } catch (Throwable e) {
        }
    }

    public void setAnimationDisabled(boolean disabled) {
        animationDisabled = disabled;
    }

    @Override
    public void finish() {
        // overridePendingTransition is called right after super.finish, which is when it can set
        // the exit transition.
        super.finish();
        if (!animationDisabled) {
            if (!fadeAnimation) {
                overridePendingTransition(R.anim.translate_activity_in_anti, R.anim.translate_activity_out_anti);
            } else {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onBackPressed() {
        if (stateSaved) {
            // 状态已保存后直接结束页面
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only API 26 exactly is matched; every other version skips both reflection calls.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // Android 8.0 半透明或浮动主题下重置屏幕方向
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared after super.onResume, so back presses use normal handling again.
        stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // A failure while saving state is swallowed, and stateSaved is set either way.
            super.onSaveInstanceState(outState);
        } catch (Throwable e) {
        }
        stateSaved = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
                // Android 8.0 半透明或浮动主题下不设置屏幕方向
                return;
            }
            // Any Throwable from the parent call is printed and dropped, so callers never see it.
            super.setRequestedOrientation(requestedOrientation);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // Launch failures, such as no activity matching the intent, are swallowed, so callers
            // cannot tell the launch did not happen.
            super.startActivity(intent);
        } catch (Throwable e) {
        }
    }
}
