/*
 * Runs two media features under Robolectric against a local ScanServer that setUp starts for each
 * test and tearDown stops. The audio test opens the transcription screen by deeplink and sees
 * recording refused until the microphone permission is granted. It then records through the
 * Microphone shadow and waits for the transcript, then for its translation into the language that
 * the source pick implies. The video test binds one tutorial item, clicks it and waits for the
 * video screen to show the clip's length.
 */
package com.smart.scan.tools;

import static com.smart.scan.camera.ScanPipelineTest.await;
import static com.smart.scan.camera.ScanPipelineTest.awaitStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaRecorder;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.audio.AudioRecordButton;
import com.smart.scan.audio.AudioTransActivity;
import com.smart.scan.camera.ScanPipelineTest;
import com.smart.scan.homepage.tutorial.TutorialItemAdapter;
import com.smart.scan.homepage.tutorial.data.TutorialData;
import com.smart.scan.os.SdkInitializer;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.server.ScanServer;
import com.smart.scan.utils.RouterHelper;
import com.smart.scan.video.VideoActivity;
import com.sun.net.httpserver.HttpServer;

import permission.PrivacyPermissionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

/** J41 record (after the microphone permission), transcribe and translate between the picked languages; J42 a tutorial's video plays. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaJobsTest.Microphone.class)
public class MediaJobsTest {
    private HttpServer server;
    private String base;

    /** A recorder that leaves 2048 bytes of sound in its output file when stopped, as a device does. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            super.stop();
            try {
                // Writes 2048 zero bytes to the path given to setOutputFile, replacing any file
                // there. Only the length is checked, through the expected transcript "audio 2048
                // bytes".
                Files.write(Paths.get(getOutputPath()), new byte[2048]);
            } catch (java.io.IOException e) {
                // stop declares no checked exception, so a failed write is rethrown unchecked and
                // fails the test.
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyPermissionHelper.setPrivacyPermissionGranted(true); // agreed on the first run: the services start
        SdkInitializer.initSdks(app);
        // Port 0 lets the system pick a free port, and the next line reads back the port actually
        // bound.
        server = ScanServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // tearDown stops the server but leaves this property set, and the next setUp overwrites
        // it.
        System.setProperty("scan.server", base);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void recordingIsTranscribedThenTranslated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RouterHelper.handleDeeplink("app://{scan_2345}/ar/activity/audiotrans?key_statistics_type=audio");
        // awaitStart supplies the intent started for this screen, and setup takes the activity
        // through create, start and resume.
        AudioTransActivity screen = Robolectric.buildActivity(AudioTransActivity.class, awaitStart(AudioTransActivity.class)).setup().get();
        AudioRecordButton button = screen.findViewById(R.id.v_record);
        screen.findViewById(R.id.vg_record).performClick(); // no microphone permission yet: it is asked for, nothing records
        assertEquals(AudioRecordButton.RecordStatus.IDLE, button.getStatus());
        // Granting on the shadow application makes later permission checks pass, so the second
        // click starts recording.
        shadowOf(app).grantPermissions(PermissionUtil.AUDIO_PERMISSIONS);
        screen.findViewById(R.id.vg_record).performClick(); // start
        assertEquals(AudioRecordButton.RecordStatus.RECORDING, button.getStatus());
        screen.findViewById(R.id.tv_recognize).performClick(); // stop and transcribe
        TextView source = screen.findViewById(R.id.tv_source);
        // The lambda yields the view only once it has text and null before that, so the assertion
        // below reads the finished transcript.
        await(() -> source.getText().length() > 0 ? source : null);
        assertEquals("audio 2048 bytes", source.getText().toString());

        ScanPipelineTest.tap(screen.findViewById(R.id.from)); // English picked as the source: the target turns Chinese
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_trans_class);
        // measure(0, 0) passes UNSPECIFIED specs. With the layout below, this makes the
        // RecyclerView create its item views; without it, getChildAt(1) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        list.getChildAt(1).performClick(); // 英语
        screen.findViewById(R.id.tv_translate).performClick();
        TextView target = screen.findViewById(R.id.tv_target);
        await(() -> target.getText().length() > 0 ? target : null);
        // The [zh] prefix shows the text went to Chinese, the target that the source pick switched
        // to.
        assertEquals("[zh] audio 2048 bytes", target.getText().toString());
    }

    @Test
    public void tutorialVideoOpensAndPlays() throws Exception {
        String url = base + "/video/file_scan.mp4";
        // Registers a 65000 ms clip with no preparation delay for this exact URL, so the shadow
        // player has media info to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        TutorialItemAdapter adapter = new TutorialItemAdapter(app,
                Collections.singletonList(new TutorialData("FILE", "文件扫描", url, "file")));
        // The holder is bound to the adapter's only entry, at position 0.
        RecyclerView.ViewHolder item = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder((TutorialItemAdapter.ViewHolder) item, 0);
        item.itemView.findViewById(R.id.shadow_layout).performClick();

        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, awaitStart(VideoActivity.class)).setup().get();
        TextView total = screen.findViewById(R.id.total_time_text);
        await(() -> total.getText().length() > 0 ? total : null);
        // 65000 ms is 65 s, which shows as 01:05 in minutes and seconds.
        assertEquals("01:05", total.getText().toString());
        assertTrue(screen.findViewById(R.id.play_pause_button).isSelected()); // playing
    }
}
