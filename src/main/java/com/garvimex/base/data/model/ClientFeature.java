package com.garvimex.base.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Data model class for the table storing the client features configuration.
 */
public class ClientFeature extends BaseModel {

  public String name;

  public Boolean mdEnabled;

  /**
   * Indicates if it is enabled by user
   */
  public Boolean userEnabled;

  /**
   * Required by the ORM, which creates rows with this constructor and then fills the fields;
   * fields stay null until loaded.
   */
  public ClientFeature() {
    // Empty constructor for ORM
  }

  /**
   * Feature with the given name and both flags enabled
   */
  public ClientFeature(String name) {
    // A feature created by name alone starts enabled for both flags.
    this(name, true, true);
  }

  /**
   * Feature with explicitly given flags
   */
  public ClientFeature(String name, boolean mdEnabled, boolean userEnabled) {
    this.name = name;
    this.mdEnabled = mdEnabled;
    this.userEnabled = userEnabled;
  }

  /**
   * This exception is raised if it is forbidden to disable certain feature for a given client
   */
  public static class DisallowedFeatureStatusException extends Exception {
  }

}
