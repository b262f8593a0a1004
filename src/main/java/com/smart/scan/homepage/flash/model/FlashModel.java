/*
 * Holds the splash screen's non-UI work: a short countdown that reports back through
 * ITimerCallBack, and a fetch of the home configuration. When the fetch delivers a config, it
 * records the fetch time and hands the entity to HomeDataProvider. It then registers download URLs
 * and checksums for two models with the count service, preloads them, and prepares the AR plugin
 * request. Finally it posts a HomeConfigEvent. A static flag records that a response arrived, and
 * any caller can read it through isConfigLoaded.
 */
package com.smart.scan.homepage.flash.model;

import android.os.CountDownTimer;

import com.lib.service.ServicesProvider;
import com.lib.service.services.ICountService;
import com.smart.scan.homepage.event.HomeConfigEvent;
import com.smart.scan.homepage.flash.presenter.ITimerCallBack;
import com.smart.scan.homepage.home.api.HomeRequests;
import com.smart.scan.homepage.home.bean.DataModel;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.model.HomeDataProvider;
import com.smart.scan.lib.ScanBox;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.armeasure.ArPluginManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class FlashModel {
    private CountDownTimer timer;
    private boolean timerDone = false;

    /**
     * The flag is static, so every instance shares it. Once any fetch delivers a result, it stays
     * true for the process, even if that result was null.
     */
    private static boolean configLoaded = false;

    public static boolean isConfigLoaded() {
        return configLoaded;
    }

    /**
     * Does nothing if startTimer has not run yet. Only the most recent timer is cancelled, because
     * startTimer overwrites the field.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void startTimer(final ITimerCallBack callBack) {
        // Runs for 1500 ms and ticks every 500 ms, so timeFinish fires about 1.5 s after start.
        timer = new CountDownTimer(1500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with 400 ms left, 400 / 500 is 0, so the flag is set on the last tick.
                // With 900 ms left, the result is 1 and nothing happens.
                if ((int) (millisUntilFinished / 500) == 0) {
                    timerDone = true;
                }
            }

            @Override
            public void onFinish() {
                callBack.timeFinish();
            }
        };
        timer.start();
    }

    public void loadHomeConfig() {
        HomeRequests.fetchHomeConfig(new Observer<HomeInfoEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HomeInfoEntity homeInfoEntity) {
                // Set before the null check, so even a null entity marks the config as loaded.
                configLoaded = true;
                if (homeInfoEntity != null) {
                    // Records the wall-clock time of this fetch under the key.
                    PreferenceUtil.putLong("key_fetch_remote_config_time", System.currentTimeMillis());
                    HomeDataProvider.updateHomeInfo(homeInfoEntity);
                    DataModel dataModel = homeInfoEntity.getModels();
                    // Models are registered only when the DataModel is valid and the count service
                    // is available. Otherwise the plugin preparation and the event below still
                    // run.
                    if (dataModel != null && dataModel.valid()) {
                        ICountService countService = ServicesProvider.getCountService();
                        if (countService != null) {
                            // Each model is registered under its name: first its download URL,
                            // then the md5 of its model file (getTf) and of its class file
                            // (getTxt). The name is then collected for preloading.
                            ArrayList<String> modelNames = new ArrayList<>();
                            countService.setUrl(dataModel.getYolo4().getName(), dataModel.getYolo4().getUrl());
                            countService.putModelFileMd5(dataModel.getYolo4().getName(), dataModel.getYolo4().getTf());
                            countService.putClassFileMd5(dataModel.getYolo4().getName(), dataModel.getYolo4().getTxt());
                            modelNames.add(dataModel.getYolo4().getName());

                            countService.setUrl(dataModel.getYolo5().getName(), dataModel.getYolo5().getUrl());
                            countService.putModelFileMd5(dataModel.getYolo5().getName(), dataModel.getYolo5().getTf());
                            countService.putClassFileMd5(dataModel.getYolo5().getName(), dataModel.getYolo5().getTxt());
                            modelNames.add(dataModel.getYolo5().getName());

                            // Preloads both named models in one call, after their URLs and
                            // checksums are registered.
                            ScanBox.preLoad(AppRuntime.getContext(), modelNames);
                        }
                    }
                    ArPluginManager.INSTANCE.prepareRequestPlugin(homeInfoEntity,true);
                    // Posted last, so subscribers see HomeDataProvider already updated.
                    EventBus.getDefault().post(new HomeConfigEvent());
                }
            }
        });
    }
}
