/*
 * Base service that sets up, in onCreate, a context field and a logger named after the concrete
 * subclass for its subclasses to use. It gives every binding client the same empty binder.
 */
package com.garnenex.base.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.garnenex.common.helper.LogHelper;

public abstract class AbstractService extends Service {

	protected Context appContext;
	protected LogHelper logger = null;

	// Binder given to AbstractService clients
	private Binder binder = new ServiceBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		logger = new LogHelper(this.getClass().getSimpleName());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public final class ServiceBinder extends Binder {

	}

}
