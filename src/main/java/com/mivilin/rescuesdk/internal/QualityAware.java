/*
 * Holds the current QualityLevel, scales coordinates by it, and passes every setSource call on to
 * the transformers added through setDelegate. LOW and MONO scale by four, MED by two, and HIGH
 * leaves values unchanged.
 */
package com.mivilin.rescuesdk.internal;

import android.graphics.Point;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class QualityAware implements ScreenTransformer {

    private final List<ScreenTransformer> listeners = new ArrayList<>();
    protected QualityLevel quality;

    public QualityAware() {
        this.quality = QualityLevel.defaultLevel();
    }

    @Override
    public void setSource(QualityLevel level) {

        // A null level falls back to LOW here, while the delegates still receive the original
        // null.
        this.quality = Optional.ofNullable(level).orElse(QualityLevel.defaultLevel());

        Stream.of(listeners).forEach(QualitySetter.of(level));
    }

    @Override
    public Point mapPoint(Point point) {

        switch (quality) {

            case LOW:
            case MONO:
                // mapPoint divides and mapCoordinate multiplies: at MED, point (640, 360) becomes
                // (320, 180), and mapCoordinate(180) gives back 360.
                return new Point(point.x / 4, point.y / 4);
            case MED:
                return new Point(point.x / 2, point.y / 2);
            default:
                return point;
        }
    }

    @Override
    public int mapCoordinate(int value) {

        switch (quality) {

            case LOW:
            case MONO:
                return value * 4;

            case MED:
                return value * 2;

            default:
                return value;
        }
    }

    @Override
    public void setDelegate(ScreenTransformer listener) {
        listeners.add(listener);
    }


}
