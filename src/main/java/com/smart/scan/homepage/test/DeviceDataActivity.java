/*
 * Shows a read-only list of labelled values, either device identifiers or app build and service
 * settings, chosen by a string extra in the launching intent. onCreate stores that extra in
 * showType before setupRecyclerView runs, because setupTitle and buildInfo both branch on it. The
 * chosen builder fills a JsonObject whose keys are the display labels. InfoAdapter turns those
 * keys into rows in insertion order and renders each row as the label followed by its value. An
 * absent or unrecognised extra sets no title and gives an empty list.
 */
package com.smart.scan.homepage.test;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.smart.scan.R;
import com.smart.scan.library.phone.PhoneInfo;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.ui.widget.TitleBar;
import com.smart.scan.library.util.AppInfo;
import com.smart.scan.library.util.PackageUtils;
import com.smart.scan.os.AppConfig;
import com.smart.scan.os.AppRuntime;

import java.util.ArrayList;
import java.util.List;

public class DeviceDataActivity extends ImmersiveActivity {

    /**
     * Intent extra key whose value selects the screen's content; TestHelperActivity sets it to
     * DEVICE_INFO or APP_INFO.
     */
    public static final String SHOW_TYPE_KEY = "showType";

    public static final String DEVICE_INFO = "deviceInfo";

    public static final String APP_INFO = "appInfo";

    /**
     * Read once in onCreate, and null when the extra is missing, which matches neither constant.
     */
    private String showType;

    private void setupTitle() {
        TitleBar t = findView(R.id.title);
        // TextUtils.equals accepts null, so a missing extra falls through both branches and no
        // title is set.
        if (TextUtils.equals(showType, DEVICE_INFO)) {
            t.setTitle("设备信息");
        } else if (TextUtils.equals(showType, APP_INFO)) {
            t.setTitle("应用信息");
        }
    }

    /**
     * 应用信息
     */
    private JsonObject buildAppInfo() {
        // Keys are the printed labels, trailing colon and space included, because the adapter
        // writes the key and then the value into one TextView. Each key must be unique, since
        // addProperty with an existing key replaces the earlier entry and its row; this is why
        // every divider's start text differs from its end text.
        JsonObject info = new JsonObject();
        info.addProperty("包名: ", "com.homework.paper");
        info.addProperty("应用名: ", AppConfig.appName);
        info.addProperty("外部版本号: ", "1.0.0");
        // Added as a number; the adapter's getAsString still renders it as the text 10000.
        info.addProperty("内部版本号: ", 10000);
        info.addProperty("渠道: ", AppInfo.getDeviceId());
        info.addProperty("包构建id: ", "000");
        info.addProperty("包构建时间: ", "20240117_2005");
        // Divider rows carry an empty value, so only the label is shown; the leading newline puts
        // a blank line above each section's start marker.
        info.addProperty("\n---------- 用户中心 start ----------", "");
        info.addProperty("ACCOUNT_MID: ", AppConfig.accountMid);
        info.addProperty("ACCOUNT_UCKEY: ", AppConfig.getAccountUcKey());
        info.addProperty("ACCOUNT_UCAES: ", AppConfig.getAccountUcAes());
        info.addProperty("ACCOUNT_UCAESIV: ", AppConfig.getAccountUcAesIv());
        info.addProperty("---------- 用户中心 end ----------", "");
        info.addProperty("\n---------- " + "武林榜" + " start ----------", "");
        // Read from manifest meta-data through the application context instead of from AppConfig;
        // the meta-data name on the next line differs from its label.
        info.addProperty("WLB_PROJECT_NAME: ", PackageUtils.getMetaDataValue(AppRuntime.getContext(), "WLB_PROJECT_NAME"));
        info.addProperty("WLB_APP_KEY: ", PackageUtils.getMetaDataValue(AppRuntime.getContext(), "WLB_APPKEY"));
        info.addProperty("---------- " + "武林榜" + " end ----------", "");
        info.addProperty("\n---------- 留言板 start ----------", "");
        info.addProperty("FEEDBACK_APPID: ", AppConfig.feedbackAppId);
        info.addProperty("FEEDBACK_KEY: ", AppConfig.feedbackKey);
        info.addProperty("---------- 留言板 end ----------", "");
        info.addProperty("\n---------- 升级 start ----------", "");
        info.addProperty("UPGRADE_APP_KEY: ", AppConfig.upgradeAppKey);
        info.addProperty("---------- 升级 end ----------", "");
        info.addProperty("\n---------- 友盟 start ----------", "");
        info.addProperty("UMENG_KEY: ", AppConfig.umengKey);
        info.addProperty("UM_MESSAGE_SECRET: ", AppConfig.umengMessageSecret);
        info.addProperty("---------- 友盟 end ----------", "");
        info.addProperty("\n---------- 微信 start ----------", "");
        info.addProperty("WX_APPID: ", AppConfig.wxAppId);
        info.addProperty("---------- 微信 end ----------", "");
        return info;
    }

    private JsonObject buildInfo() {
        if (TextUtils.equals(showType, DEVICE_INFO)) {
            return buildDeviceInfo();
        } else if (TextUtils.equals(showType, APP_INFO)) {
            return buildAppInfo();
        }
        // This null reaches InfoAdapter, whose constructor checks for it and builds zero rows.
        return null;
    }

    /**
     * 设备信息
     */
    private JsonObject buildDeviceInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("50uuid: ", PhoneInfo.getWlbUuid());
        info.addProperty("50oaid: ", PhoneInfo.getOaid());
        info.addProperty("imei: ", PhoneInfo.getImei());
        info.addProperty("50uid: ", PhoneInfo.getUid());
        info.addProperty("androidId: ", PhoneInfo.getAndroidId());
        info.addProperty("mac: ", PhoneInfo.getMac());
        info.addProperty("imsi: ", PhoneInfo.getImsi());
        return info;
    }

    /**
     * Needs showType already assigned, as onCreate does just before the call.
     */
    private void setupRecyclerView() {
        setupTitle();

        RecyclerView rvInfo = findView(R.id.rv_info);
        rvInfo.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // buildInfo runs only here, so the list is a snapshot taken at creation and is not
        // refreshed while the screen stays open.
        rvInfo.setAdapter(new InfoAdapter(getApplicationContext(), buildInfo()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_data);

        // Must come before setupRecyclerView, which reads showType for both the title and the
        // data.
        showType = getIntent().getStringExtra(SHOW_TYPE_KEY);
        setupRecyclerView();
    }

    /**
     * Renders each key of a JsonObject as one line; items keeps the keys in a list so a row
     * position can be mapped to a key.
     */
    private static class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {

        private JsonObject info;

        private Context context;

        private List<String> items = new ArrayList<>();

        public InfoAdapter(Context context, JsonObject info) {
            this.context = context;
            this.info = info;
            if ((this.info != null) && this.info.keySet().size() > 0) {
                // Gson's JsonObject keySet iterates in insertion order, so rows appear in the
                // order the builder added them.
                items.addAll(this.info.keySet());
            }
        }

        @NonNull
        @Override
        public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflates with the context passed in, here the application context, without attaching
            // the row to the parent; RecyclerView adds it itself.
            return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_func_line, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull InfoViewHolder infoViewHolder, int i) {
            String key = items.get(i);
            // getAsString also converts numeric values to text, for example 10000 becomes "10000".
            String value = info.get(key).getAsString();
            infoViewHolder.textView.setText(key);
            // Empty values are skipped, so divider rows show only their label.
            if (!TextUtils.isEmpty(value)) {
                infoViewHolder.textView.append(value);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class InfoViewHolder extends RecyclerView.ViewHolder {

            TextView textView;

            public InfoViewHolder(@NonNull View itemView) {
                super(itemView);
                // The tv_title view in the row layout holds the whole label-plus-value line.
                textView = itemView.findViewById(R.id.tv_title);
            }
        }
    }
}
