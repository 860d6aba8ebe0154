/*
 * Checked exception that adds no fields, constructors or messages to Exception.
 */
package com.garnenex.base.module;

public class DependentModuleMissingException extends Exception {
}
