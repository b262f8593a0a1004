/*
 * Debug screen that opens a typed address. Addresses starting with http open in BridgeWebActivity
 * with a WebConfig built from the form's immersive mode, status bar color and font, title bar
 * choice and title. Any other address is handed to the system as a view intent.
 */
package com.smart.scan.jsbridge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.smart.scan.R;
import com.smart.scan.library.ui.BaseActivity;
import com.smart.scan.os.AppRuntime;

public class DebugWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_web);
        final EditText etInput = findView(R.id.et_input);
        final EditText etTitle = findView(R.id.et_title);
        final EditText etStatusBarColor = findView(R.id.et_status_bar_color);
        final RadioGroup rgImmersiveMode = findView(R.id.rg_immersive_mode);
        final RadioGroup rgStatusBarFont = findView(R.id.rg_status_bar_font);
        final RadioGroup rgTitleBar = findView(R.id.rg_title_bar);
        findViewAndListen(R.id.btn_go, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = etInput.getText().toString();
                if (TextUtils.isEmpty(url)) {
                    // An empty input falls back to the field's hint text.
                    url = etInput.getHint().toString();
                }
                if (!TextUtils.isEmpty(url)) {
                    // The prefix check covers both http and https; anything else, such as a custom
                    // scheme, goes to whichever app handles it.
                    if (!url.startsWith("http")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        // NEW_TASK is required because the activity is started from the
                        // application context rather than from this activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppRuntime.getContext().startActivity(intent);
                    } else {
                        WebConfig webConfig = new WebConfig();
                        webConfig.immersiveStatusBar = rgImmersiveMode.getCheckedRadioButtonId() == R.id.rb_immersive;
                        // The color is passed on exactly as typed, without validation.
                        webConfig.statusBarColor = etStatusBarColor.getText().toString();
                        webConfig.statusBarFontDark = rgStatusBarFont.getCheckedRadioButtonId() == R.id.rb_font_dark;
                        webConfig.showTitleBar = rgTitleBar.getCheckedRadioButtonId() == R.id.rb_has_title_bar;
                        webConfig.title = etTitle.getText().toString();
                        BridgeWebActivity.start(url, webConfig);
                    }
                }
            }
        });
    }
}
