/*
 * Quality controller fixed at HIGH: it starts at HIGH, ignores setSource, and tells each delegate
 * HIGH once instead of keeping it for later updates.
 */
package com.mivilin.rescuesdk.internal;

public class DefaultQualityController extends QualityAware {

    public DefaultQualityController() {
        super();
        quality = QualityLevel.HIGH;
    }

    @Override
    public void setSource(QualityLevel level) {
        // Level is ignored
    }

    @Override
    public void setDelegate(ScreenTransformer listener) {
        listener.setSource(QualityLevel.HIGH);
    }
}
