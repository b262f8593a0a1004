/*
 * Runs the share flow on a homework English result. A record is made for a cache file, the result
 * screen is started with a composition and built from the intent it queued, and its save button is
 * tapped. The test then waits for the share dialog, checks that each list holds one entry, taps
 * the bottom layout to save, and waits for the screen to finish before looking for the saved image
 * in the public pictures folder and for the toast.
 */
package com.smart.scan.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.camera.ScanPipelineTest;
import com.smart.scan.camera.TmpData;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.homework.HomeworkEnResultActivity;
import com.smart.scan.lib.data.homework.en.CompositionContext;
import com.smart.scan.library.util.JsonUtils;
import com.smart.scan.permission.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J43: a result screen's share button opens the share dialog, whose save puts the result in the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void sharedResultIsSavedToTheGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted up front so saving to the public pictures folder does not
        // stop at a permission request.
        shadowOf(app).grantPermissions(PermissionUtil.STORAGE_PERMISSIONS);
        ScanResultBean bean = ScanDataManager.createResultFromFile(new File(app.getCacheDir(), "essay.jpg").getPath(),
                new TmpData("", "", "", "HOMEWORK_EN_1", "", "", "", "home"), 2);
        HomeworkEnResultActivity.start(bean, JsonUtils.fromJson("{content:'My day',correctData:{score:21}}",
                CompositionContext.class), null);
        HomeworkEnResultActivity screen = Robolectric.buildActivity(HomeworkEnResultActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        ScanPipelineTest.openClickWindow();
        screen.findViewById(R.id.tv_save).performClick();

        // The page is drawn into an image first; the dialog offers it as the one image format
        Dialog dialog = ScanPipelineTest.await(ShadowDialog::getLatestDialog);
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.top_list)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.bottom_list)).getAdapter().getItemCount());
        // The bottom layout is the save action; the screen finishes once the image is written.
        dialog.findViewById(R.id.bottom_layout).performClick();

        ScanPipelineTest.await(() -> screen.isFinishing() ? screen : null); // saved: the screen closes
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith("ScanResult_homework_en_1_") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
    }
}
