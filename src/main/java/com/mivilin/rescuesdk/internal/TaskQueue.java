/*
 * Takes tasks and, as their listener, learns when each finishes.
 */
package com.mivilin.rescuesdk.internal;

interface TaskQueue extends ScheduledTask.TaskListener {
    void enqueue(ScheduledTask task);
}
