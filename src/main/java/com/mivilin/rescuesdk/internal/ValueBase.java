package com.mivilin.rescuesdk.internal;

/**
 * An empty base type shared by value holders.
 */
public class ValueBase {
}
