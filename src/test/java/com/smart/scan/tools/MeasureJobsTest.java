/*
 * Runs the counting, area, plot and AR measuring tools through their screens. setUp grants the
 * privacy consent, starts the SDKs, starts a local scan server on a free port and makes a
 * signed-in member by setting the ticket and marking its id as VIP; tearDown undoes the member,
 * ticket and server. photo writes a synthetic PNG and records it as a scan, confirm taps the crop
 * screen's confirm to hand it to the tool, and touch replays a gesture as down, moves and up. Each
 * test then follows the started activities with awaitStart.
 */
package com.smart.scan.tools;

import static com.smart.scan.camera.ScanPipelineTest.await;
import static com.smart.scan.camera.ScanPipelineTest.awaitStart;
import static com.smart.scan.camera.ScanPipelineTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lib.armeasure.ArMeasureActivity;
import com.smart.area.AreaView;
import com.smart.scan.R;
import com.smart.scan.area.AreaCalcActivity;
import com.smart.scan.area.AreaResultActivity;
import com.smart.scan.armeasure.ArMeasureEntranceActivity;
import com.smart.scan.armeasure.ArMeasurePromptDialog;
import com.smart.scan.camera.CropResultActivity;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.camera.TmpData;
import com.smart.scan.count.CountResultActivity;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.library.http.GlobalParams;
import com.smart.scan.os.SdkInitializer;
import com.smart.scan.server.ScanServer;
import com.smart.scan.ui.PlotMeasureActivity;
import com.smart.scan.utils.RouterHelper;
import com.sun.net.httpserver.HttpServer;

import permission.PrivacyPermissionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** J36 counting, J37 area on a photo and the photo beside it, J38 plot measure, J39 AR measure. */
@RunWith(RobolectricTestRunner.class)
public class MeasureJobsTest {
    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PrivacyPermissionHelper.setPrivacyPermissionGranted(true); // agreed on the first run: the services start
        SdkInitializer.initSdks(app);
        server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
        GlobalParams.putParam("Scan-Ticket", "ticket-3612"); // a signed-in member passes the feature gate
        // The id matches the number in the ticket above, so the server treats that ticket's user
        // as a member.
        ScanServer.setVip("3612", true);
    }

    @After
    public void tearDown() {
        // setVip is a static setting on the server class, so it is turned off again for later
        // tests.
        ScanServer.setVip("3612", false);
        GlobalParams.removeParam("Scan-Ticket");
        server.stop(0);
    }

    /** A photo record as the camera saves it for this tool: white with dark squares on a diagonal. */
    private ScanResultBean photo(String type, String model, int squares) throws Exception {
        // A 300×300 white image; square i is 30×30 with its corner at (20+100i, 20+100i), so three
        // squares start at 20, 120 and 220 along the diagonal, each 70 px clear of the next.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        int[] dark = new int[30 * 30];
        java.util.Arrays.fill(dark, Color.rgb(30, 30, 30));
        for (int i = 0; i < squares; i++) {
            bitmap.setPixels(dark, 0, 30, 20 + i * 100, 20 + i * 100, 30, 30);
        }
        File file = new File(app.getCacheDir(), type + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return ScanDataManager.createResultFromFile(file.getPath(),
                new TmpData(type, "测量工具", "", type, model, "", type.toLowerCase(), "tool"), 1);
    }

    /** The crop result screen's confirm, as the scan's last step before the tool. */
    private void confirm(ScanResultBean bean) throws Exception {
        CropResultActivity crop = Robolectric.buildActivity(CropResultActivity.class,
                new Intent(app, CropResultActivity.class).putExtra("extra_bean", bean)).setup().get();
        tap(crop.findViewById(R.id.tv_sure));
    }

    /**
     * The array holds x,y pairs: the first pair is DOWN, the last UP and any between MOVE, each 10
     * ms after the previous. For {x,y,x,y} that is DOWN then UP at one spot, a tap; a single pair
     * would give only DOWN.
     */
    private static void touch(View view, float[] xy) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xy.length / 2; i++) {
            int action = i == 0 ? actions[0] : i == xy.length / 2 - 1 ? actions[2] : actions[1];
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xy[2 * i], xy[2 * i + 1], 0));
        }
    }

    @Test
    public void countScanCountsTheObjectsAndATapAddsOne() throws Exception {
        confirm(photo("COUNT", "BY_YOLO4", 3));
        CountResultActivity screen = Robolectric.buildActivity(CountResultActivity.class,
                awaitStart(CountResultActivity.class)).setup().get();
        TextView count = screen.findViewById(R.id.tv_count);
        // The three dark squares of the photo are counted as three objects.
        assertEquals("3", count.getText().toString());

        View image = screen.findViewById(R.id.iv_count_result);
        await(() -> image.getWidth() > 0 && ((android.widget.ImageView) image).getDrawable() != null ? image : null);
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f - image.getWidth() / 6f; // off the diagonal
        touch(image, new float[]{x, y, x, y});
        assertEquals("4", count.getText().toString());
    }

    @Test
    public void areaOfAPolygonScaledByOneSideShowsOnTheResult() throws Exception {
        confirm(photo("AREA", "", 0));
        AreaCalcActivity calc = Robolectric.buildActivity(AreaCalcActivity.class, awaitStart(AreaCalcActivity.class)).setup().get();
        AreaView area = calc.findViewById(R.id.area_view);
        TextView tips = calc.findViewById(R.id.tips_view);
        await(() -> tips.getText().length() > 0 ? tips : null); // the image is in and the steps show
        float cx = area.getWidth() / 2f, cy = area.getHeight() / 2f, d = 60;
        View add = calc.findViewById(R.id.add_point_button);
        add.performClick();
        touch(area, new float[]{cx, cy, cx + d / 2, cy, cx + d, cy, cx + d, cy}); // drag the cross right
        add.performClick();
        touch(area, new float[]{cx, cy, cx - d / 2, cy + d / 2, cx - d, cy + d, cx - d, cy + d}); // then down-left
        add.performClick();

        // (cx + d/2, cy) is midway between the first two points, so the tap lands on the first
        // side and its length dialog opens.
        touch(area, new float[]{cx + d / 2, cy, cx + d / 2, cy}); // tap the first side: its length is asked
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.smart.area.R.id.et_input_width)).setText("2");
        // Confirming sets the first side, d px long, to 2 cm; with both legs d px they are both 2
        // cm, so the area is 2 × 2 / 2 = 2.00 cm².
        dialog.findViewById(com.smart.area.R.id.tv_positive_button).performClick();
        assertEquals("面积为：2.00cm²", tips.getText().toString()); // a right triangle with legs 2 cm

        calc.findViewById(R.id.done_button).performClick();
        AreaResultActivity result = Robolectric.buildActivity(AreaResultActivity.class,
                awaitStart(AreaResultActivity.class)).setup().get();
        // The result screen shows the same total; switching its tab to the source must then show
        // the photo, not the failure image.
        assertEquals("合计面积：2.00cm²", ((TextView) result.findViewById(R.id.result_text)).getText().toString());
        ((RadioGroup) result.findViewById(R.id.tab_group)).check(R.id.rb_tab_source); // the photo measured on
        ImageView source = result.findViewById(R.id.result_image);
        // A drawable made from the failure resource would also be a BitmapDrawable, so its
        // resource id is compared as well.
        await(() -> source.getDrawable() instanceof BitmapDrawable && shadowOf(source.getDrawable()).getCreatedFromResId() != R.drawable.ic_image_failed ? source : null);
    }

    @Test
    public void plotPointsAddedUnderThePannedCrossGiveAreaAndTheMapTypeToggles() throws Exception {
        RouterHelper.handleDeeplink("app://{scan_2345}/ar/activity/plotmeasure?key_type=ACRE&key_feature_name=亩数测量");
        PlotMeasureActivity screen = Robolectric.buildActivity(PlotMeasureActivity.class,
                awaitStart(PlotMeasureActivity.class)).setup().get();
        View map = ((android.view.ViewGroup) screen.findViewById(R.id.fl_map_container)).getChildAt(0);
        TextView perimeter = screen.findViewById(R.id.tv_perimeter), area = screen.findViewById(R.id.tv_area_m);
        float cx = map.getWidth() / 2f, cy = map.getHeight() / 2f;
        tap(screen.findViewById(R.id.tv_add)); // a point under the cross at the centre
        // The revoke button turns enabled once the first point is in, which the test waits for
        // before panning.
        await(() -> screen.findViewById(R.id.tv_revoke).isEnabled() ? area : null);
        // A drag of 100 px moves the map under the fixed cross, so the next point lies 100 px from
        // the first.
        touch(map, new float[]{cx, cy, cx - 50, cy, cx - 100, cy, cx - 100, cy}); // pan 100 px: new ground under the cross
        tap(screen.findViewById(R.id.tv_add));
        await(() -> perimeter.getText().toString().startsWith("0.00") ? null : perimeter);
        // A drag of 100 px up puts the third point 100 px from the second at a right angle, so the
        // points form a right triangle with two legs of 100 px.
        touch(map, new float[]{cx, cy, cx, cy - 50, cx, cy - 100, cx, cy - 100});
        tap(screen.findViewById(R.id.tv_add));
        await(() -> area.getText().toString().startsWith("0.00") ? null : area);
        // 156543.03392 m per px at zoom 0 halves 17 times: 156543.03392 / 131072 ≈ 1.1943 m per
        // px, so a 100 px leg is about 119.43 m.
        double leg = 100 * 156543.03392 / (1 << 17); // metres per 100 px at zoom 17 on the equator
        // The expected area is leg² / 2 ≈ 14264 / 2 ≈ 7132 m², accepted within 1% (leg² / 200 ≈ 71
        // m²); the number is the first space-separated word of the text.
        assertEquals(leg * leg / 2, Double.parseDouble(area.getText().toString().split(" ")[0]), leg * leg / 200);

        tap(screen.findViewById(R.id.ll_toggle_mode));
        assertEquals("卫星", ((TextView) screen.findViewById(R.id.tv_toggle_mode)).getText().toString());
    }

    @Test
    public void arMeasurePromptsWithoutArThenSavesTheMeasuredShot() throws Exception {
        String link = "app://{scan_2345}/ar/activity/armeasure?key_type=MEASURE&key_feature_name=AR测量";
        // Without the AR camera feature the link leads to the prompt dialog activity.
        RouterHelper.handleDeeplink(link);
        awaitStart(ArMeasurePromptDialog.class);

        // Declaring FEATURE_CAMERA_AR lets the same link reach the entrance screen, which then
        // starts the measuring screen.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AR, true);
        RouterHelper.handleDeeplink(link);
        Robolectric.buildActivity(ArMeasureEntranceActivity.class, awaitStart(ArMeasureEntranceActivity.class)).setup();
        Activity measure = Robolectric.buildActivity(ArMeasureActivity.class, awaitStart(ArMeasureActivity.class)).setup().get();
        // android.R.id.button1 is the standard positive button id; pressing it saves the measured
        // shot as a scan result.
        measure.findViewById(android.R.id.button1).performClick();
        // The record is written later, so the test polls the result list and takes its first
        // entry.
        ScanResultBean saved = await(() -> ScanDataManager.getAllResults().isEmpty() ? null : ScanDataManager.getAllResults().get(0));
        assertEquals("MEASURE", saved.getFileName());
        assertTrue(new File(saved.getFilePath()).isFile());
    }
}
