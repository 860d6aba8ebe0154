/*
 * Contract shared by models: a name, an input-size check and a numeric prediction.
 */
package com.garvimex.ml;

public interface PredictionModel {
    String algorithmName();

    boolean isValidInputSize(int size);

    double predict(double... inputs);
}
