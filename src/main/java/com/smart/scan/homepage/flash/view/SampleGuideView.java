/*
 * Full-screen guide pager that inflates a ViewPager, a page indicator and an enter button. It
 * builds pages from a GuidePage list through SampleGuidePageAdapter and moves the indicator in
 * step with page scrolling. Taps on the enter button are forwarded to an IClickListener. Call
 * setData after construction, because the pager has no adapter until then.
 */
package com.smart.scan.homepage.flash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.smart.scan.R;
import com.smart.scan.databinding.ViewSampleGuideBinding;
import com.smart.scan.homepage.flash.adapter.SampleGuidePageAdapter;
import com.smart.scan.homepage.flash.model.GuidePage;

import java.util.List;

public class SampleGuideView extends FrameLayout {
    ViewSampleGuideBinding binding;
    private IClickListener clickListener;

    /**
     * All three constructors lead into the three-argument one, so initView runs exactly once per
     * instance.
     */
    public SampleGuideView(@NonNull Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The inflated layout is attached to this view, so the binding's views become children of
        // this FrameLayout.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_sample_guide, this, true);

        bindClickListener();

        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only a visible indicator follows the scroll, and setData hides it for lists of
                // zero or one page. Example: halfway from page 0 to page 1, position 0 and offset
                // 0.5 are passed.
                if (binding.indicator != null && binding.indicator.getVisibility() == VISIBLE) {
                    binding.indicator.updateSlide(position, positionOffset);
                }
            }
        });
    }

    private void onEnterClicked(View v) {
        // Taps made before setClickListener is called are ignored.
        if (clickListener != null) {
            clickListener.enter();
        }
    }

    private void bindClickListener() {
        binding.tvEnter.setOnClickListener(this::onEnterClicked);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(List<GuidePage> data) {
        SampleGuidePageAdapter adapter = new SampleGuidePageAdapter(getContext(), data);
        binding.viewPager.setAdapter(adapter);
        // Zero or one page needs no indicator. INVISIBLE keeps its layout space, and the scroll
        // listener then stops updating it.
        if (data == null || data.size() <= 1) {
            binding.indicator.setVisibility(INVISIBLE);
        }
    }

    public SampleGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SampleGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Callback for the enter button. FlashActivity passes its gotoMainActivity here.
     */
    public interface IClickListener {
        void enter();
    }
}
