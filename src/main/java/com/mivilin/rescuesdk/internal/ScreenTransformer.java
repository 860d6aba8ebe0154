package com.mivilin.rescuesdk.internal;

import android.graphics.Point;

public interface ScreenTransformer {
    void setDelegate(ScreenTransformer delegate);

    void setSource(QualityLevel source);

    int mapCoordinate(int coordinate);

    Point mapPoint(Point point);
}
