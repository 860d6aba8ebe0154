/*
 * Classification result whose getters replace null fields with defaults: "unknown" for
 * classification, and empty strings for c and s.
 */
package com.garvimex.appinventory.data.model;

public class AppClassificationResponse {

  public String classification;
  public String c;
  public String s;

  public String getClassification() {
    return classification == null ? "unknown" : classification;
  }

  public String getConfidenseHash() {
    return c == null ? "" : c;
  }

  public String getSha1() {
    return s == null ? "" : s;
  }
}
