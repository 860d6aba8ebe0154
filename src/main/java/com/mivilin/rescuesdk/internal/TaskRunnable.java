package com.mivilin.rescuesdk.internal;

/**
 * Adapts a Task to Runnable so it can be run by an ExecutorService.
 */
final class TaskRunnable implements Runnable {
	private final Task task;

	private TaskRunnable(Task task) { this.task = task; }

	public static Runnable of(Task task) { return new TaskRunnable(task); }

	@Override
	public final void run() { task.execute(); }
}
