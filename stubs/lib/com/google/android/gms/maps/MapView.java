// Stand-in for Google Maps' MapView: a plain map renderer. It holds one GoogleMap and lays each
// marker's view out at the marker's place, seen from the camera (Web Mercator, 256 dp tiles as
// Google Maps uses), the marker's point at the bottom centre of its view.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import java.util.Map;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The stand-in has no tiles or connections to start or keep, so the lifecycle calls have nothing to do.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        map.markers.remove(child);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        CameraPosition camera = map.getCameraPosition();
        double worldSize = 256 * getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
        double centreX = worldX(camera.target, worldSize);
        double centreY = worldY(camera.target, worldSize);
        for (Map.Entry<View, Marker> entry : map.markers.entrySet()) {
            View view = entry.getKey();
            LatLng position = entry.getValue().getPosition();
            int x = (int) Math.round(getWidth() / 2.0 + worldX(position, worldSize) - centreX);
            int y = (int) Math.round(getHeight() / 2.0 + worldY(position, worldSize) - centreY);
            int width = view.getMeasuredWidth();
            view.layout(x - width / 2, y - view.getMeasuredHeight(), x - width / 2 + width, y);
        }
    }

    private static double worldX(LatLng point, double worldSize) {
        return (point.longitude + 180) / 360 * worldSize;
    }

    private static double worldY(LatLng point, double worldSize) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
