/*
 * Cleans up by killing the current process through its own pid.
 */
package com.garnenex.base.util;

import android.os.Process;

public final class ProcessTerminator implements Cleanable
{
	@Override
	public void clean()
	{
		Process.killProcess(Process.myPid());
	}
}
