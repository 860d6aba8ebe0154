/*
 * Base for data models: it holds a name and an optional PredictionModel and bases equality and
 * hashing on both. validate is a hook that accepts everything here; the subclasses shown override
 * it to require a suitable prediction model.
 */
package com.garvimex.alerts.data.model;

import com.garvimex.ml.PredictionModel;

public abstract class DataModel {

    private String name;
    private PredictionModel predictionModel;

    public DataModel() {}

    public String getName() {
        return name;
    }

    /**
     * Protected, so only subclasses set the name; the ones shown do so in their constructors with
     * their KEY.
     */
    protected void setName(String name) {
        this.name = name;
    }

    public PredictionModel getPredictionModel() {
        return predictionModel;
    }

    public void setPredictionModel(PredictionModel predictionModel) {
        this.predictionModel = predictionModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means instances of two different subclasses are never equal, even
        // when they share a name and model.
        if (o == null || getClass() != o.getClass()) return false;

        DataModel dataModel = (DataModel) o;

        if (getName() != null ? !getName().equals(dataModel.getName())
                : dataModel.getName() != null) {
            return false;
        }
        // Null-safe comparison: two models that both lack a prediction model are equal on this
        // field.
        return getPredictionModel() != null ? getPredictionModel().equals(dataModel.getPredictionModel())
                : dataModel.getPredictionModel() == null;
    }

    @Override
    public int hashCode() {
        int result = getName() != null ? getName().hashCode() : 0;
        // Without a prediction model the name's hash is returned as is
        return getPredictionModel() != null ? 31 * result + getPredictionModel().hashCode() : result;
    }

    /**
     * The default accepts any configuration, including one with no prediction model.
     */
    public boolean validate() {
        return true;
    }
}
