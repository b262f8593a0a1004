/*
 * Presenter for the user page that reads login and VIP state from the account helpers and pushes
 * the name, photo, VIP card and settings row to an attached IUserView. Each update method first
 * checks isViewAttached, so calls made before attachView or after detachView do nothing.
 * refreshAll runs the four updates in a fixed order.
 */
package user.presenter;

import android.text.TextUtils;

import com.smart.scan.R;
import com.smart.scan.account.AccountHelper;
import com.smart.scan.account.AccountManager;
import com.smart.scan.homepage.user.ui.IUserView;

/**
 * 用户页面展示器
 */
public class UserPresenter {
    private IUserView view;

    /**
     * 刷新所有数据
     */
    public void refreshAll() {
        // 检查登录 更新各项数据
        updateUserName();
        updateUserPhoto();
        updateVipInfo();
        updateSettingItem();
    }

    public void attachView(IUserView view) {
        this.view = view;
    }

    /**
     * 界面销毁时 置空view
     */
    public void detachView() {
        view = null;
    }

    /**
     * 判断当前界面是否已经attach
     */
    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * 检查用户登录状态 未登录 拉取静默登录
     */
    public void checkLoginOrPrompt() {
        // This only starts a silent login when logged out; the view is not refreshed here.
        if (!AccountHelper.isLoggedIn()) {
            // 拉取静默登录
            AccountManager.getInstance().loginSilently();
        }
    }

    public void updateUserName() {
        if (isViewAttached()) {
            // A logged-out user sees a fixed prompt text in place of a nickname.
            if (AccountHelper.isLoggedIn()) {
                // 已登录
                String user = AccountHelper.getString("usernickname2345");
                view.showUserName(user);
            } else {
                view.showUserName("登录/注册");
            }
        }
    }

    public void updateSettingItem() {
        if (isViewAttached()) {
            view.showSettingItem(true);
        }
    }

    /**
     * 从account 模块获取最新的头像信息
     */
    public void updateUserPhoto() {
        if (isViewAttached()) {
            if (AccountHelper.isLoggedIn()) {
                // 已登录
                String iconUrl = AccountHelper.getString(AccountHelper.KEY_AVATAR);
                view.showUserPhoto(iconUrl);
            } else {
                view.showDefaultPhoto();
            }
        }
    }

    public void updateVipInfo() {
        if (isViewAttached()) {
            // The VIP card depends on the stored status equalling 1, while the label shows
            // whatever isVip() returns.
            if (AccountHelper.getInt("uservipstatus2345", 0) == 1) {
                //开通了Vip 显示VIP标识
                view.showVipLabel(AccountHelper.isVip());
                String endTime = AccountHelper.getString("uservipenddate");
                // An empty or missing end date shows the permanent-membership text; otherwise the
                // date is appended to an expiry prefix.
                if (TextUtils.isEmpty(endTime)) {
                    view.showUserInfo(R.drawable.user_vip_title, "高级VIP会员", "永久vip使用",
                            R.drawable.user_vip_button);
                } else {
                    view.showUserInfo(R.drawable.user_vip_title, "高级VIP会员", "到期时间：" + endTime,
                            R.drawable.user_vip_button);
                }
            } else {
                //未开通Vip
                view.showVipLabel(false);
                view.showUserInfo(R.drawable.user_common_title, "开通高级VIP会员", "解锁更多功能，尊享全部权益",
                        R.drawable.user_common_button);
            }
        }
    }

}
