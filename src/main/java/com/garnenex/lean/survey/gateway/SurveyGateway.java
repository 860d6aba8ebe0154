package com.garnenex.lean.survey.gateway;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * The gateway for surveys.
 * </p>
 */

public interface SurveyGateway {
    /**
     * Source-only marker annotation; it is not kept in class files or visible at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Property {
    }
}
