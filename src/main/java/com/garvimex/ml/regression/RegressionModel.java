/*
 * Base type for regression models; it adds nothing beyond PredictionModel.
 */
package com.garvimex.ml.regression;

import com.garvimex.ml.PredictionModel;

public abstract class RegressionModel implements PredictionModel {
}
