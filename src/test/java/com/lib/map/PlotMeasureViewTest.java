package com.lib.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.lib.service.ServicesProvider;
import com.lib.service.data.PlotMeasureOptions;
import com.lib.service.interaction.IPlotMeasureView;
import com.lib.service.interaction.callbacks.IMapCallback;
import com.lib.service.interaction.callbacks.IPlotMeasureCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlotMeasureViewTest {

    private final float[] result = new float[3]; // points, perimeter, area

    @Test
    public void pointsTappedOnTheMapGiveThePlotsPerimeterAndArea() {
        ServicesProvider.registerAll();
        IPlotMeasureView map = ServicesProvider.getMapService()
                .getPlotMeasureView(RuntimeEnvironment.getApplication(), new PlotMeasureOptions(0.0, 0.0));
        View view = map.getMapView();
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        map.setMeasureCallback(new IPlotMeasureCallback() {
            @Override public void onAreaChanged(float data) { result[2] = data; }
            @Override public void onPointsChanged(int size) { result[0] = size; }
            @Override public void onPerimeterChanged(float data) { result[1] = data; }
        });
        // a 100 px square; at zoom 17 on the equator a pixel is 156543.03392 / 2^17 m
        double side = 100 * 156543.03392 / 131072;
        map.add(50, 50);
        map.add(150, 50);
        map.add(150, 150);
        map.add(50, 150);
        assertEquals(4f, result[0], 0f);
        assertEquals(4 * side, result[1], side * 0.001);
        assertEquals(side * side, result[2], side * side * 0.001);

        map.revoke();
        assertEquals(side * (2 + Math.sqrt(2)), result[1], side * 0.001);
        assertEquals(side * side / 2, result[2], side * side * 0.001);
        map.clear();
        assertEquals(0f, result[2], 0f);
    }

    @Test
    public void perimeterFollowsGreatCirclesAndAreaTheLocalPlane() {
        // a 0.001 degree square on the equator: each side 2 pi R / 360 000 = 111.195 m
        java.util.List<double[]> square = Arrays.asList(
                new double[]{0, 0}, new double[]{0, 0.001}, new double[]{0.001, 0.001}, new double[]{0.001, 0});
        assertEquals(444.780, PlotMeasureView.perimeter(square), 0.01);
        assertEquals(12364.4, PlotMeasureView.area(square), 1);
        assertEquals(111.195, PlotMeasureView.perimeter(square.subList(0, 2)), 0.001);
        assertEquals(0.0, PlotMeasureView.area(square.subList(0, 2)), 0);
    }

    @Test
    public void locateMovesToTheLastKnownFixAndReportsIt() {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(1000);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        double[] located = new double[2];
        IPlotMeasureView map = new MapServiceImpl().getPlotMeasureView(context, null);
        map.setMapCallback(new IMapCallback() {
            @Override public void onLocated(double lat, double lng) { located[0] = lat; located[1] = lng; }
            @Override public void onMapScreenShot(Bitmap bitmap, int type) { }
        });
        map.locate();
        assertEquals(31.23, located[0], 1e-9);
        assertEquals(121.47, located[1], 1e-9);
    }
}
