/*
 * Lets an implementer report a single integer priority.
 */
package com.mivilin.rescuesdk.internal;

public interface Prioritized {

    int getPriority();
}
