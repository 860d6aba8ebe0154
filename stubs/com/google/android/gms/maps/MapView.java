// Stand-in for Google Play services' Maps MapView (com.google.android.gms.maps), which no registry here serves: with no
// map tiles to be had, it draws a plain grid of latitude and longitude around the camera target and
// each visible marker as a dot, in a Mercator projection at the camera's zoom.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final Paint grid = new Paint();
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        grid.setColor(Color.rgb(0xB0, 0xBE, 0xC5));
        grid.setStrokeWidth(1f);
        dot.setColor(Color.rgb(0xE5, 0x39, 0x35));
    }

    /** Makes the map. */
    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map = null;
    }

    public void onLowMemory() {
    }

    /** Hands the map to the callback on the main thread, once created. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        float left = map.padding[0];
        float top = map.padding[1];
        float width = getWidth() - left - map.padding[2];
        float height = getHeight() - top - map.padding[3];
        if (width <= 0 || height <= 0) {
            return;
        }
        double worldSize = 256.0 * Math.pow(2.0, map.zoom) * getResources().getDisplayMetrics().density;
        double centerX = (map.target.longitude + 180.0) / 360.0 * worldSize;
        double centerY = mercatorY(map.target.latitude) * worldSize;
        double step = 360.0 / Math.pow(2.0, Math.max(0, Math.round(map.zoom)));
        for (double lng = -180.0; lng <= 180.0; lng += step) {
            float x = (float) (left + width / 2 + (lng + 180.0) / 360.0 * worldSize - centerX);
            if (x >= left && x <= left + width) {
                canvas.drawLine(x, top, x, top + height, grid);
            }
        }
        for (double lat = -80.0; lat <= 80.0; lat += Math.min(step, 20.0)) {
            float y = (float) (top + height / 2 + mercatorY(lat) * worldSize - centerY);
            if (y >= top && y <= top + height) {
                canvas.drawLine(left, y, left + width, y, grid);
            }
        }
        float radius = 8f * getResources().getDisplayMetrics().density;
        for (Marker marker : map.markers) {
            if (!marker.isVisible()) {
                continue;
            }
            LatLng at = marker.getPosition();
            float x = (float) (left + width / 2 + (at.longitude + 180.0) / 360.0 * worldSize - centerX);
            float y = (float) (top + height / 2 + mercatorY(at.latitude) * worldSize - centerY);
            canvas.drawCircle(x, y, radius, dot);
        }
    }
}
