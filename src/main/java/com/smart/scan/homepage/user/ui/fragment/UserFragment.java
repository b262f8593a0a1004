/*
 * Shows the user page. The fragment builds its views and hands itself as IUserView to a
 * UserPresenter created in onCreate, which can then update the page through the show methods. Each
 * view creation calls presenter.refreshAll and sets the upgrade and lifetime VIP rows from the
 * upgrade key and the login state, and a SignInResultEvent delivered on the main thread asks the
 * presenter to refresh again. Row clicks pass a shared throttle and then open web pages, protocol
 * pages, a customer service dialog, the settings screen or a manual upgrade check, and some of
 * them also send a click statistic event.
 */
package com.smart.scan.homepage.user.ui.fragment;

import user.presenter.UserPresenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.smart.scan.R;
import com.smart.scan.account.AccountHelper;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.homepage.test.TestHelperActivity;
import com.smart.scan.homepage.user.ui.IUserView;
import com.smart.scan.homepage.user.ui.activity.SettingActivity;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticSender;
import com.smart.scan.library.util.OsUtils;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.upgrade.UpgradeSdkHelper;
import com.smart.scan.utils.ArConstant;
import com.smart.scan.utils.ClickThrottle;
import com.smart.scan.widget.OneButtonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class UserFragment extends Fragment implements IUserView, View.OnClickListener {

    /**
     * Created and attached in onCreate and detached in onDestroy, so it outlives each view
     * hierarchy that onCreateView builds.
     */
    private UserPresenter presenter;
    private View rootView;
    private View placeholderView;
    private ViewGroup vipLayout;
    private ViewGroup agreementItem;
    private ViewGroup privacyItem;
    private ViewGroup teenagerItem;
    private ViewGroup customerServiceItem;
    private ViewGroup settingItem;
    private ViewGroup upgradeItem;
    private ViewGroup toolsEntranceItem;
    private TextView userNameView;
    private ImageView userPhotoView;
    private ImageView callCenterIcon;
    private ImageView vipLabelView;
    /**
     * Declared as a plain View because showUserInfo checks at run time whether the layout made it
     * an ImageView or a TextView.
     */
    private View infoTileView;
    private TextView infoTimeView;
    private ImageView infoButtonView;
    private LinearLayout lifetimeVipLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user, container, false);
        initViews();
        // Registered here and unregistered in onDestroy; onCreateView can run again for a fragment
        // that is not destroyed, so registration is skipped when this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refreshState needs the views found in onCreateView and the presenter, which already
        // exists because onCreate runs before onCreateView; initListeners also relies on initViews
        // having found every row.
        refreshState();
        initListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before any view exists; refreshAll in onViewCreated and the sign-in handler
        // both go through this presenter.
        presenter = new UserPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Unregistered only here, to match the guarded register in onCreateView, so sign-in events
        // keep arriving until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSignInEvent(SignInResultEvent event) {
        // Delivered on the main thread, where view updates are allowed.
        presenter.refreshAll();
    }


    private void initViews() {
        // Every lookup below reads from rootView, so nothing is bound if inflation gave no view.
        if (rootView == null) return;

        placeholderView = rootView.findViewById(R.id.placeholder);
        // The spacer is only made visible here, never hidden, and only on a notched screen; a
        // layout without the placeholder id skips this step.
        if (placeholderView != null)
            if (OsUtils.hasNotch(getActivity()))
                placeholderView.setVisibility(View.VISIBLE);

        userNameView = rootView.findViewById(R.id.tv_user_name);
        userPhotoView = rootView.findViewById(R.id.iv_user_photo);
        vipLayout = rootView.findViewById(R.id.ll_vip);
        agreementItem = rootView.findViewById(R.id.rl_agreement);
        privacyItem = rootView.findViewById(R.id.rl_privacy);
        teenagerItem = rootView.findViewById(R.id.rl_teenager);
        customerServiceItem = rootView.findViewById(R.id.rl_customer_service);
        settingItem = rootView.findViewById(R.id.rl_setting);
        upgradeItem = rootView.findViewById(R.id.rl_upgrade);
        toolsEntranceItem = rootView.findViewById(R.id.rl_tools_entrance);
        callCenterIcon = rootView.findViewById(R.id.iv_call_center);
        vipLabelView = rootView.findViewById(R.id.iv_vip_label);
        infoTileView = rootView.findViewById(R.id.iv_info_tile);
        infoTimeView = rootView.findViewById(R.id.tv_info_time);
        infoButtonView = rootView.findViewById(R.id.iv_info_button);
        lifetimeVipLayout = rootView.findViewById(R.id.ll_to_lifetime_vip);

    }


    private void initListeners() {
        userNameView.setOnClickListener(this);
        userPhotoView.setOnClickListener(this);
        // A static method reference rather than this fragment, so VIP clicks skip the throttle in
        // onClick and need no fragment instance.
        vipLayout.setOnClickListener(UserFragment::onVipClick);
        agreementItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        teenagerItem.setOnClickListener(this);
        customerServiceItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        upgradeItem.setOnClickListener(this);
        // Hidden on each view creation, so its case in onClick runs only if the row is made
        // visible again.
        toolsEntranceItem.setVisibility(View.GONE);
        toolsEntranceItem.setOnClickListener(this);
        callCenterIcon.setOnClickListener(this);
        lifetimeVipLayout.setOnClickListener(this);
    }

    private static void onVipClick(View view) {
        StatisticEvent statisticEvent = new StatisticEvent.Builder()
                .setActionId("click")
                .setType("vip")
                .setPageNameField("mine")
                .build();
        // The event is sent only if the builder returned one; the VIP page opens either way.
        if (statisticEvent != null)
            StatisticSender.sendEvent(statisticEvent);
        BridgeWebActivity.start(ArConstant.addBaseUrl(ArConstant.WebUrl.VIP),
                WebConfig.create()
                        .setExtras("tabType", "mine")
                        .setStatusBarFontDark(false));
    }

    private void refreshState() {
        presenter.refreshAll();

        // The upgrade row, whose click starts a manual check, shows only when the upgrade SDK has
        // its app key.
        if (UpgradeSdkHelper.isAppKeyMissing()) {
            upgradeItem.setVisibility(View.GONE);
        } else {
            upgradeItem.setVisibility(View.VISIBLE);
        }
        // Checked once per view creation; onReceiveSignInEvent refreshes through the presenter and
        // does not call refreshState.
        if (AccountHelper.isLoggedIn()) {
            lifetimeVipLayout.setVisibility(View.VISIBLE);
        } else {
            lifetimeVipLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Every click routed here passes the shared throttle first; a rejected tap does nothing
        // and sends no statistic event.
        if (!ClickThrottle.isClickAllowed()) return;

        switch (v.getId()) {
            case R.id.tv_user_name:
            case R.id.iv_user_photo:
                // Name and photo share one case: the presenter decides whether to prompt for
                // login, and the login click event is sent in either case.
                presenter.checkLoginOrPrompt();
                StatisticSender.sendEvent(new StatisticEvent.Builder().setActionId("click").setType("login").setPageNameField("mine").build());
                break;
            case R.id.iv_call_center:
                String callCenterUrl = ArConstant.addBaseUrl(ArConstant.WebUrl.CALL_CENTER);
                WebConfig webConfig = new WebConfig()
                        .setImmersiveStatusBar(false)
                        .setExtras("adjustResize", "1")
                        .setStatusBarFontDark(true);
                BridgeWebActivity.start(callCenterUrl, webConfig);
                StatisticSender.sendEvent(new StatisticEvent.Builder().setActionId("click").setType("customericon").setPageNameField("mine").build());
                break;
            case R.id.rl_agreement:
                PermissionUtil.openUserProtocol();
                break;
            case R.id.rl_privacy:
                PermissionUtil.openPrivacyPolicy();
                break;
            case R.id.rl_teenager:
                PermissionUtil.openTeenagerProtocol();
                break;
            case R.id.rl_customer_service:
                // Example: with userNo "123" the text becomes the tip, a newline, the tip_user_no
                // string, then 123; a null or empty userNo leaves the tip unchanged.
                String customerServiceTip = getString(R.string.tip_customer_service);
                String userNo = AccountHelper.getString("userNo");
                if (!TextUtils.isEmpty(userNo)) {
                    StringBuilder sb = new StringBuilder(customerServiceTip);
                    sb.append("\n");
                    sb.append(getString(R.string.tip_user_no));
                    sb.append(userNo);
                    customerServiceTip = sb.toString();
                }
                OneButtonDialog.create(getActivity())
                        .setContent(customerServiceTip)
                        .setCenterContent(true)
                        .setButtonText(R.string.ok)
                        .enableRapidTap(this::onCustomerServiceConfirm)
                        .show();
                StatisticSender.sendEvent(new StatisticEvent.Builder().setActionId("click").setType("customer").setPageNameField("mine").build());
                break;
            case R.id.ll_to_lifetime_vip:
                // Opens the same VIP page as onVipClick, but without the tabType extra and without
                // a statistic event.
                BridgeWebActivity.start(ArConstant.addBaseUrl(ArConstant.WebUrl.VIP), WebConfig.create()
                        .setStatusBarFontDark(false));
                break;
            case R.id.rl_setting:
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                StatisticSender.sendEvent(new StatisticEvent.Builder().setActionId("click").setType("setting").setPageNameField("mine").build());
                break;
            case R.id.rl_upgrade:
                UpgradeSdkHelper.getInstance().manualCheck();
                break;

            case R.id.rl_tools_entrance:
                TestHelperActivity.launch(getActivity());
                break;
        }
    }

    /**
     * The dialog argument is not used; confirming always launches the test helper from the host
     * activity.
     */
    private void onCustomerServiceConfirm(OneButtonDialog dialog) {
        TestHelperActivity.launch(getActivity());
    }

    @Override
    public void showDefaultPhoto() {
        userPhotoView.setImageResource(R.drawable.user_photo_default);
    }

    @Override
    public void showSettingItem(boolean show) {
        settingItem.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUserInfo(int typeId, String info, String des, int buttonId) {
        // Only one of typeId and info is applied, chosen by the inflated widget type; for any
        // other view type neither is applied, though the time text and the button image still
        // update.
        if (infoTileView instanceof ImageView) {
            ((ImageView) infoTileView).setImageResource(typeId);
        } else if (infoTileView instanceof TextView) {
            ((TextView) infoTileView).setText(info);
        }
        infoTimeView.setText(des);
        infoButtonView.setImageResource(buttonId);
    }

    @Override
    public void showUserName(String name) {
        userNameView.setText(name);
    }

    @Override
    public void showUserPhoto(String url) {
        // The default photo shows while Glide loads the URL into the photo view.
        Glide.with(getContext())
                .load(url)
                .placeholder(R.drawable.user_photo_default)
                .into(userPhotoView);
    }

    @Override
    public void showVipLabel(boolean show) {
        vipLabelView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
