/*
 * Stand-in for DBFlow's BaseModel (com.raizlabs.android.dbflow.structure.BaseModel): a model that saves,
 * inserts, updates and deletes its own row through the adapter registered for its class.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel implements Model {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    /** Updates the row when it exists, else inserts it; true when a row was written. */
    public boolean save() {
        return adapter().save(this);
    }

    /** Inserts the row; the new row id, or -1. */
    public long insert() {
        return adapter().insert(this);
    }

    /** Updates the row matched by the primary key; true when a row changed. */
    public boolean update() {
        return adapter().update(this);
    }

    /** Deletes the row matched by the primary key; true when a row was deleted. */
    public boolean delete() {
        return adapter().delete(this);
    }
}
