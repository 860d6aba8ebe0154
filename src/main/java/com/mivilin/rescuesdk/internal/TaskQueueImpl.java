/*
 * Groups conflicting tasks into sets and runs one set at a time; a sampled member of each set
 * decides conflicts, and finishing the head set starts the next.
 */
package com.mivilin.rescuesdk.internal;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

class TaskQueueImpl implements TaskQueue {
    /**
     * Example: A enqueued on an empty queue starts; B with A.conflictsWith(B) joins A's set
     * unstarted; an unconflicting C gets a new set, started only after A finishes.
     */
    final Queue<Set<ScheduledTask>> pending = new LinkedList<>();
    public void enqueue(ScheduledTask task) {
        // A task already reporting ready is not queued at all.
        if (task.isReady()) {
            return;
        }

        boolean added = false;

        for (Set<ScheduledTask> taskSet : pending) {
            ScheduledTask aTask = taskSet.iterator().next();
            if (aTask.conflictsWith(task)) {
                taskSet.add(task);
                added = true;
                break;
            }
        }

        if (!added) {
            Set<ScheduledTask> taskSet = new HashSet<>();
            taskSet.add(task);
            boolean emptyQueue = pending.isEmpty();
            pending.add(taskSet);
            if (emptyQueue) {
                startNext();
            }
        }
    }

    private void startNext() {
        if (!pending.isEmpty()) {
            // Reduce by grabbing the first one as they all conflict at this point
            pending.peek().iterator().next().start();
        }
    }

    public void onTaskFinished(ScheduledTask task) {
        // Queue.remove throws if nothing is pending; the remaining members of the finished set go
        // to TaskRunConsumer.
        com.annimon.stream.Stream.of(pending.remove())
                .filter(ConflictPredicate.create(task))
                .forEach(TaskRunConsumer.getInstance());
        startNext();
    }
}
