package com.mivilin.rescuesdk.internal;

public class ThreadSleeper implements Sleeper {

	@Override
	public void sleep(long timeMs) {
		try {
			Thread.sleep(timeMs);
		} catch (InterruptedException e) {
            // ignoring this, just waking the thread again
		}
	}

}
