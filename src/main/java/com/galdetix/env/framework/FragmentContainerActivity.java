/*
 * Hosts one BaseFragment that is chosen at launch time. startFragment and startFragmentWithFlag
 * put the fragment class and its argument Bundle into the launch extras under fragmentClassKey and
 * fragmentExtrasKey. onRestoreState reads them back into fragmentClass and fragmentExtras.
 * initFragment then builds the fragment from those values and shows it in R.id.activity_container.
 * createFragment depends on fragmentClass, and only onRestoreState sets it here, so the state must
 * be restored before initFragment runs.
 */
package com.galdetix.env.framework;

import navigation.ActivityLauncher;
import navigation.ExtrasBuilder;

import env.core.ui.base.BaseActivity;
import env.core.ui.base.BaseFragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galdetix.env.R;

/**
 * 描述：所有Fragment的容器
 * 需要使用的Fragment，必须是{@link BaseFragment}的子类
 */
public class FragmentContainerActivity extends BaseActivity {
    /**
     * The launcher writes both keys and onRestoreState reads them, so the two sides must use the
     * same strings.
     */
    public static final String fragmentClassKey = "param_fragment_class";
    public static final String fragmentExtrasKey = "param_fragment_extras";

    public Class<? extends BaseFragment> fragmentClass;
    public Bundle fragmentExtras;

    /**
     * 普通页面跳转
     *
     * @param context     上下文
     * @param targetClass 目标Fragment
     * @param extras      参数
     */
    public static void startFragment(Context context, Class<? extends BaseFragment> targetClass, Bundle extras) {
        // A plain launch is the flagged launch with isNewTask set to false.
        startFragmentWithFlag(context, targetClass, false, extras);
    }

    /**
     * 带flag和参数的跳转
     */
    public static void startFragmentWithFlag(Context context, Class<? extends BaseFragment> targetClass, boolean isNewTask, Bundle extras) {
        // The Class object goes in as a Serializable, because java.lang.Class implements
        // Serializable; the extras Bundle is nested as is.
        ActivityLauncher.start(context, FragmentContainerActivity.class, isNewTask,
                ExtrasBuilder.create()
                        .putSerializable(fragmentClassKey, targetClass)
                        .putBundle(fragmentExtrasKey, extras));
    }

    /**
     * 创建Fragment
     */
    private BaseFragment createFragment() {
        try {
            // Fragment.instantiate creates the class by reflection through its no-argument
            // constructor and sets fragmentExtras as its arguments. A null fragmentClass, a
            // missing constructor or a class that does not extend BaseFragment all throw, and the
            // catch handles every one of these.
            return (BaseFragment) Fragment.instantiate(this, fragmentClass.getName(), fragmentExtras);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means no fragment could be built, and initFragment then shows nothing.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public void onRestoreState(@NonNull Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        try {
            // The cast is unchecked because getSerializable returns Serializable. A missing key
            // leaves both fields null, so createFragment later returns null.
            fragmentClass = (Class<? extends BaseFragment>) savedInstanceState.getSerializable(fragmentClassKey);
            fragmentExtras = savedInstanceState.getBundle(fragmentExtrasKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initFragment() {
        BaseFragment fragment = createFragment();
        if (fragment != null) {
            showFragment(fragment, R.id.activity_container);
        }
    }

}
