// Stand-in for the usercenter2345 sign-in SDK's login screen (also its account cancel screen).
package com.usercenter2345;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.usercenter2345.callback.ILoginCallBack;

/**
 * Login mode: a phone field (tag "uc_phone"), the login button ("uc_login") and the two agreement
 * links ("uc_protocol", "uc_privacy"). Cancel mode: the confirm button ("uc_cancel_account").
 * Views are built in code; the screen carries no resources.
 */
public class UcLoginActivity extends Activity {
    public static final String EXTRA_MODE = "mode";
    public static final String MODE_LOGIN = "login";
    public static final String MODE_CANCEL_ACCOUNT = "cancelAccount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserCenterSDK.getInstance().onScreenCreated(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(48, 96, 48, 48);
        if (MODE_CANCEL_ACCOUNT.equals(getIntent().getStringExtra(EXTRA_MODE))) {
            addText(root, "注销账号后，账号信息将被清除且无法恢复", null);
            Button confirm = addButton(root, "确认注销", "uc_cancel_account");
            confirm.setOnClickListener(v -> UserCenterSDK.getInstance().cancelAccount(getApplicationContext()));
        } else {
            addText(root, "手机号登录", null);
            EditText phone = new EditText(this);
            phone.setTag("uc_phone");
            phone.setHint("请输入手机号");
            phone.setInputType(InputType.TYPE_CLASS_PHONE);
            phone.setText(UserCenterSDK.getInstance().lastPhone());
            root.addView(phone, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            Button login = addButton(root, "登录", "uc_login");
            login.setOnClickListener(v -> onLoginClick(phone.getText().toString().trim()));
            addText(root, "《用户协议》", "uc_protocol").setOnClickListener(v -> {
                ILoginCallBack callBack = UserCenterSDK.getInstance().getLoginCallBack();
                if (callBack != null) {
                    callBack.onProtocolClick("");
                }
            });
            addText(root, "《隐私政策》", "uc_privacy").setOnClickListener(v -> {
                ILoginCallBack callBack = UserCenterSDK.getInstance().getLoginCallBack();
                if (callBack != null) {
                    callBack.onPrivacyClick("");
                }
            });
        }
        setContentView(root);
    }

    /**
     * Any mainland mobile number (11 digits, starting with 1) signs in; there is no code to check.
     */
    private void onLoginClick(String phone) {
        if (TextUtils.isEmpty(phone) || !phone.matches("1\\d{10}")) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        UserCenterSDK.getInstance().signIn(getApplicationContext(), phone);
    }

    private TextView addText(LinearLayout root, String text, String tag) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTag(tag);
        view.setPadding(0, 24, 0, 24);
        root.addView(view);
        return view;
    }

    private Button addButton(LinearLayout root, String text, String tag) {
        Button button = new Button(this);
        button.setText(text);
        button.setTag(tag);
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
