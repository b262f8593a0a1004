package com.lib.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.lib.service.ServicesProvider;
import com.lib.service.interaction.IVideoController;
import com.lib.service.interaction.callbacks.IVideoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoServiceImplTest {
    @Test
    public void preparedVideoPlaysPausesWithTheHostAndSeeksByPercent() {
        String url = "http://127.0.0.1/v.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125_000, 0));
        ServicesProvider.registerAll();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        IVideoController video = ServicesProvider.getVideoService().createVideo(RuntimeEnvironment.getApplication(), container);
        int[] events = new int[2]; // init, prepared
        video.setVideoListener(new IVideoListener() {
            @Override public void onBufferUpdated(int percent) { }
            @Override public void onPlayProgressUpdated(int progress) { }
            @Override public void onInit() { events[0]++; }
            @Override public void onClicked() { }
            @Override public void onVideoPrepared() { events[1]++; }
        });

        video.prepare(url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events[0]);
        assertEquals(1, events[1]);
        assertTrue(video.isPlaying());
        assertEquals("02:05", video.getTotalTime());

        video.seekTo(40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:50", video.getPlayedTime());
        video.onPause();
        assertFalse(video.isPlaying());
        video.onResume();
        assertTrue(video.isPlaying());
        video.onDestroy();
    }
}
