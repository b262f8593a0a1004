/*
 * Fetches the logged-in user's info and logs the user out through the login API, reporting each
 * outcome to a RequestCallback. Each request is wrapped in an Observable whose subscribe body only
 * enqueues the HTTP call, and that body runs on the IO scheduler. The Observable emits nothing,
 * and results reach the caller only through the callback: one onSuccess or onFail, then
 * onCompleted. A successful user-info fetch then refreshes local state, and it requests report
 * data only when the sync flag is true.
 */
package com.smart.scan.account.api;

import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.discount.DiscountFetcher;
import com.smart.scan.library.http.Call;
import com.smart.scan.library.http.Callback;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.http.bean.Response;
import com.smart.scan.library.phone.PhoneInfo;
import com.smart.scan.library.util.ObjectUtils;
import com.smart.scan.report.ReportHandler;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录账号数据获取
 *
 */
public class AccountRepository {

    /**
     * 获取用户信息成功后同步本地状态
     */
    static void syncAfterLogin(boolean request) {
        resetLocalState(request);
    }

    /***
     * 获取用户信息
     */
    public static void fetchUserInfo(final RequestCallback<UserInfoEntity> callback) {
       // Always passes true, so a successful fetch here also requests report data.
       fetchUserInfoAndSync(callback, true);
    }

    /***
     * 获取用户信息
     */
    public static void fetchUserInfoAndSync(final RequestCallback<UserInfoEntity> callback, boolean sync) {
        if (ObjectUtils.hasNull(callback)) {
            return;
        }
        // The subscriber is never signalled, so the observeOn below changes nothing, and the
        // callback runs on whatever thread the enqueued call reports on.
        Observable.create(new Observable.OnSubscribe<UserInfoEntity>() {
            @Override
            public void call(Subscriber<? super UserInfoEntity> subscriber) {
                final LoginApiHolder.LoginApi loginApi = LoginApiHolder.getLoginApi();
                loginApi.getUserInfo().enqueue(new Callback<Response<UserInfoEntity>>() {
                    @Override
                    public void onResponse(Call<Response<UserInfoEntity>> call, Response<UserInfoEntity> response) {
                        // Every path below ends in onCompleted after exactly one onSuccess or
                        // onFail, so callers can put cleanup in onCompleted.
                        if (response == null) {
                            callback.onFail(-1, "no response");
                            callback.onCompleted();
                            return;
                        }
                        // Success needs both code 200 and non-null data; a 200 with null data goes
                        // to onFail with the server's own code and message.
                        if (response.getCode() == 200 && response.getData() != null) {
                            callback.onSuccess(response.getData());
                            // Local state is refreshed only after the caller's onSuccess has
                            // returned.
                            syncAfterLogin(sync);
                        } else {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                        callback.onCompleted();
                    }

                    @Override
                    public void onFailure(Call<Response<UserInfoEntity>> call, Throwable t) {
                        // Transport failures use code -1, the same code a null response gets.
                        callback.onFail(-1, t.getMessage());
                        callback.onCompleted();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();
    }


    /**
     * The request flag gates only the report request; the uid flags and the discount fetch run
     * after every successful sync.
     */
    private static void resetLocalState(boolean request) {
        PhoneInfo.updateFirstUidFlags();
        DiscountFetcher.fetchDiscount(null);
        if (request) {
            ReportHandler.getInstance().requestReportData();
        }
    }

    /**
     * 退出登录
     */
    public static void logout(final RequestCallback<Object> callback) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                final LoginApiHolder.LoginApi loginApi = LoginApiHolder.getLoginApi();
                loginApi.userLoginOut().enqueue(new Callback<Response<Object>>() {
                    @Override
                    public void onResponse(Call<Response<Object>> call, Response<Object> response) {
                        if (response == null) {
                            callback.onFail(-1, "no response");
                            callback.onCompleted();
                            return;
                        }
                        // Unlike the user-info fetch, success here needs only code 200, so
                        // onSuccess can receive null data.
                        if (response.getCode() == 200) {
                            callback.onSuccess(response.getData());
                        } else {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                        callback.onCompleted();
                    }
                    @Override
                    public void onFailure(Call<Response<Object>> call, Throwable t) {
                        callback.onFail(-1, t.getMessage());
                        callback.onCompleted();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();
    }

}
