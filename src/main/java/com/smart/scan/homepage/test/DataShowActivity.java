/*
 * Builds its screen in code: a selectable TextView inside a ScrollView that shows the home, tool
 * and tutorial configs serialized to JSON.
 */
package com.smart.scan.homepage.test;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.smart.scan.homepage.home.model.HomeDataProvider;
import com.smart.scan.homepage.tutorial.TutorialDataStore;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.util.JsonUtils;

import tool.ToolInfoCache;

/**
 * Shows the stored remote configs (home, tools, tutorials) as JSON text.
 */
public class DataShowActivity extends ImmersiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // Selectable text lets the JSON be copied out.
        textView.setTextIsSelectable(true);
        // The three configs are read once at creation, so the text is a snapshot and later changes
        // do not appear.
        textView.setText("home:\n" + JsonUtils.toJson(HomeDataProvider.getHomeInfo())
                + "\n\ntool:\n" + JsonUtils.toJson(ToolInfoCache.getToolInfo())
                + "\n\ntutorial:\n" + JsonUtils.toJson(TutorialDataStore.getTutorialInfo()));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
