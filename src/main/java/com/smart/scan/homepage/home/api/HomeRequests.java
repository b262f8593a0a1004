/*
 * Runs the home-screen requests off the main thread and reports their outcome to the caller. Each
 * public fetch or auth method wraps a private do* method in an RxJava Observable subscribed on the
 * io scheduler, so the do* method starts its call there. The do* method then enqueues a HomeApi
 * call and translates the response. Only the home config path reports through the Observable, to
 * an Observer on the main thread. The others report straight to a RequestCallback from the enqueue
 * callback, and their Observable stays silent. On every path, callback users receive exactly one
 * onSuccess or onFail, followed by onCompleted.
 */
package com.smart.scan.homepage.home.api;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.homepage.tutorial.data.TutorialInfoData;
import com.smart.scan.library.exception.WebServiceConnectionException;
import com.smart.scan.library.http.Call;
import com.smart.scan.library.http.Callback;
import com.smart.scan.library.http.GlobalParams;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.http.bean.Response;
import com.smart.scan.library.util.ObjectUtils;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.processor.TrialManager;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//data provider
public class HomeRequests {
    /**
     * Results reach the observer on the main thread because of observeOn, and the work starts on
     * io because of subscribeOn, whatever their order in the chain. If ObjectUtils.hasNull flags
     * the observer, nothing is requested.
     */
    public static void fetchHomeConfig(Observer<HomeInfoEntity> observer) {
        if (ObjectUtils.hasNull(observer)) {
            return;
        }

        Observable.<HomeInfoEntity>create(subscriber -> HomeRequests.doHomeConfig(subscriber))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
    }

    public static void fetchTools(RequestCallback<ToolInfoEntity> callback) {
        if (ObjectUtils.hasNull(callback)) {
            return;
        }

        // subscribe() with no observer only triggers the work. The Observable emits nothing, and
        // the callback is invoked from the enqueue handler in doTools rather than through the
        // main-thread scheduler.
        Observable.create(subscriber -> HomeRequests.doTools(callback, subscriber))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();
    }

    public static void fetchTutorials(RequestCallback<TutorialInfoData> callback) {
        if (ObjectUtils.hasNull(callback)) {
            return;
        }

        Observable.create(subscriber -> HomeRequests.doTutorials(callback, subscriber))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Convenience overload: it passes an empty fromsType, so the fromSType parameter is left out
     * of the request body.
     */
    public static void authFeature(String key, String statisticsType, RequestCallback<Object> callback) {
        authFeature(key, statisticsType, "", callback);
    }

    public static void authFeature(String key, String statisticsType, String fromsType, RequestCallback<Object> callback) {
        if (ObjectUtils.hasNull(callback)) {
            return;
        }
        Observable.create(subscriber -> doFeatureAuth(key, statisticsType, fromsType, callback, subscriber))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Builds the request: the key argument goes under "type", and fromSType is added only when
     * fromsType is non-empty. For example, authFeature(k, s, cb) yields only type and
     * statisticsType.
     */
    private static void doFeatureAuth(String type, String statisticsType, String fromsType,
                                      final RequestCallback callback, Observer subscriber) {
        Map<String, String> params = new ArrayMap<>();
        params.put("type", type);
        params.put("statisticsType", statisticsType);
        if(!TextUtils.isEmpty(fromsType)) {
            params.put("fromSType", fromsType);
        }
        Map<String , String> header = new ArrayMap<>();
        // The Trialmode header carries "true" or "false", the string form of the shouldOfferTrial
        // answer from TrialManager at the moment the request is built.
        header.put("Trialmode", String.valueOf(TrialManager.Companion.shouldOfferTrial()));
        String jsonParams =  GlobalParams.mapToJsonString(AppRuntime.getContext(), params, false);
        Call<Response<Object>> requestCall = HomeApiHolder.getHomeApi()
                .featureAuth(header, jsonParams);
        requestCall.enqueue(new Callback<Response<Object>>() {
            @Override
            public void onResponse(Call<Response<Object>> call, Response<Object> response) {
                // A null response becomes code -1. Otherwise only code 200 counts as success, and
                // for anything else, such as 401, the server's code and message are passed on.
                if (null == response) {
                    callback.onFail(-1, "no response");
                } else if (response.getCode() == ResponseCodes.HTTP_OK) {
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

    /**
     * Reports to the Observer rather than to a callback. A null response, null data, or data that
     * fails valid() after pruning all become a WebServiceConnectionException.
     */
    private static void doHomeConfig(final Observer subscriber) {
        Call<Response<HomeInfoEntity>> requestCall = HomeApiHolder.getHomeApi().getHomeConfigInfo();
        requestCall.enqueue(new Callback<Response<HomeInfoEntity>>() {
            @Override
            public void onResponse(Call<Response<HomeInfoEntity>> call, Response<HomeInfoEntity> response) {
                if (null == response) {
                    subscriber.onError(new WebServiceConnectionException());
                    subscriber.onCompleted();
                } else {
                    HomeInfoEntity homeInfo = response.getData();
                    if (null == homeInfo) {
                        subscriber.onError(new WebServiceConnectionException());
                        subscriber.onCompleted();
                    } else {
                        // filterEmpty must run before valid(). It removes bad or unsupported
                        // entries and turns lists left empty into null, and valid() then rejects
                        // the config if banners or features ended up null.
                        homeInfo.filterEmpty();
                        if (!homeInfo.valid()) {
                            subscriber.onError(new WebServiceConnectionException());
                            subscriber.onCompleted();
                        } else {
                            subscriber.onNext(homeInfo);
                            subscriber.onCompleted();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Response<HomeInfoEntity>> call, Throwable t) {
                // Transport failures pass the throwable straight to onError, with no onCompleted
                // call.
                subscriber.onError(t);
            }
        });
    }

    /**
     * Success needs a non-null response, code 200, and non-null data that still passes valid()
     * after its own filterEmpty. Failures report the server code and message, or -1 with a fixed
     * message for a null response or invalid data.
     */
    private static void doTools(final RequestCallback callback, Observer subscriber) {
        Call<Response<ToolInfoEntity>> requestCall = HomeApiHolder.getHomeApi().getToolsInfo();
        requestCall.enqueue(new Callback<Response<ToolInfoEntity>>() {
            @Override
            public void onResponse(Call<Response<ToolInfoEntity>> call, Response<ToolInfoEntity> response) {
                if (null == response) {
                    callback.onFail(-1, "no response");
                } else {
                    ToolInfoEntity toolInfo = response.getData();
                    if (!ResponseCodes.isSuccessCode(response.getCode()) || null == toolInfo) {
                        callback.onFail(response.getCode(), response.getMessage());
                    } else {
                        toolInfo.filterEmpty();
                        if (!toolInfo.valid()) {
                            callback.onFail(-1, "数据无效");
                        } else {
                            callback.onSuccess(toolInfo);
                        }
                    }
                }
                callback.onCompleted();
            }

            @Override
            public void onFailure(Call<Response<ToolInfoEntity>> call, Throwable t) {
                // onFailure calls onFail followed by onCompleted, like the other paths.
                if (null == t) {
                    callback.onFail(-1, "error");
                } else {
                    callback.onFail(-1, t.getMessage());
                }
                callback.onCompleted();
            }
        });
    }

    /**
     * Unlike doTools, a 200 response is passed to onSuccess as it is, with no filtering or
     * validation, so the data may be null.
     */
    private static void doTutorials(final RequestCallback callback, Observer subscriber) {
        Call<Response<TutorialInfoData>> requestCall = HomeApiHolder.getHomeApi().getTutorialInfo();
        requestCall.enqueue(new Callback<Response<TutorialInfoData>>() {
            @Override
            public void onResponse(Call<Response<TutorialInfoData>> call, Response<TutorialInfoData> response) {
                if (null == response) {
                    callback.onFail(-1, "no response");
                } else if (!ResponseCodes.isSuccessCode(response.getCode())) {
                    callback.onFail(response.getCode(), response.getMessage());
                } else {
                    callback.onSuccess(response.getData());
                }
                callback.onCompleted();
            }

            @Override
            public void onFailure(Call<Response<TutorialInfoData>> call, Throwable t) {
                // A null throwable gets the fixed message "error" instead of a getMessage call on
                // it.
                if (null == t) {
                    callback.onFail(-1, "error");
                } else {
                    callback.onFail(-1, t.getMessage());
                }
                callback.onCompleted();
            }
        });
    }
}
