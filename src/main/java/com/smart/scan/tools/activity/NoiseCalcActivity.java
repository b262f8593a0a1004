/*
 * Measures ambient sound level. On creation the screen asks for microphone permission and, once it
 * is granted, records AMR audio to a cache file. Meanwhile a background loop reads the recorder's
 * peak amplitude, converts it to decibels and posts each value to the main thread for display. The
 * shared recording flag ties the loop to the activity's lifetime: onDestroy clears it, resets the
 * recorder and deletes the file.
 */
package com.smart.scan.tools.activity;

import callback.PermissionCallback;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.smart.scan.R;
import com.smart.scan.library.thread.TaskExecutor;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.ui.widget.TitleBar;
import com.smart.scan.library.util.FileUtils;
import com.smart.scan.library.util.StatusBarUtils;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.permission.PermissionUtil;

import java.io.File;
import java.util.List;

@Route(path = "/ar/activity/noise")
public class NoiseCalcActivity extends ImmersiveActivity {

    private static final String cacheDirName = "audio_cache";
    private static final String noiseFileName = "noise.amr";
    private MediaRecorder recorder;
    private File outputFile;
    /**
     * Written on the main thread and read by the background polling loop, which runs only while it
     * is true.
     */
    public boolean recording = false;

    private TextView dbText;
    private TextView dbDescText;


    /**
     * The threshold is strict: 70 yields the normal text and 71 the warning.
     */
    private String describeNoise(int db) {
        if (db > 70) {
            return "噪音较大，建议远离";
        }
        return "环境正常";
    }

    public static void launch() {
        Intent intent = new Intent(AppRuntime.getContext(), NoiseCalcActivity.class);
        // The flag is required because the activity is started from the application context rather
        // than from another activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRuntime.getContext().startActivity(intent);
    }
    private void initViews() {
        TitleBar titleBar = findView(R.id.title_bar);
        StatusBarUtils.addStatusBarPadding(titleBar);
        dbText = findView(R.id.tv_db);
        dbDescText = findView(R.id.tv_db_desc);
    }

    /**
     * 请求权限，授权后开始录音测量
     */
    private void requestPermission() {
        PermissionUtil.requestAudioPermission(this, new PermissionCallback() {
            @Override
            public void onGranted(List<String> grantedList) {
                startRecording();
            }

            // Nothing happens on denial, so no recording starts and the text views keep their
            // layout values.
            @Override
            public void onDenied(List<String> deniedList, List<String> permanentDeniedList) {
            }
        });
    }

    private void stopRecording() {
        try {
            // Clearing the flag first lets the polling loop exit at its next check.
            recording = false;
            recorder.reset();
            outputFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRecording() {
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // outputFile is assigned in onCreate before the permission request, so it is set by
            // the time this runs.
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loop is started even if setup threw; recording then stays false and the loop ends at
        // once.
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    try {
                        // MediaRecorder reports the peak since the previous call, so each reading
                        // covers the time since the last pass.
                        int amplitude = recorder.getMaxAmplitude();
                        // Zero is skipped because log10(0) is negative infinity.
                        if (amplitude > 0 && amplitude < 1000000) {
                            // For example, an amplitude of 1000 gives 20 × 3 = 60, and 32767 gives
                            // about 90.3.
                            float decibel = 20 * (float) Math.log10(amplitude);
                            TaskExecutor.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    // The cast truncates, so 60.9 is shown as 60.
                                    showDecibel((int) decibel);
                                }
                            });
                        }
                        Thread.sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showDecibel(int db) {
        dbText.setText(db + "分贝");
        dbDescText.setText(describeNoise(db));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this, true);
        setContentView(R.layout.activity_noise_calc);
        initViews();
        // The file sits in an audio_cache folder under the app's private cache directory.
        outputFile = FileUtils.getFile(getCacheDir() + File.separator + cacheDirName + File.separator, noiseFileName);
        requestPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRecording();
    }
}
