/*
 * Runs a restore as a sequence of asynchronous stages: extracting media types, listing files per
 * type, then downloading each type. It waits for each stage through a shared one-permit semaphore.
 * Static flags let other code stop the work, and each loop checks them before starting the next
 * type. A Wi-Fi lock and a foreground notification are held while the restore runs. A poller
 * thread refreshes the transfer speed while downloads run.
 */
package com.jalrorio.mobilemagnet;

import android.app.IntentService;
import android.content.Intent;

import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.jalrorio.mediamagnet.MagnetDatabase;
import com.jalrorio.mediamagnet.MediaMagnet;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class RestoreIntentService extends IntentService {

	/**
	 * Public and static so code outside the service can set them; isStopped reports either one.
	 */
	public static boolean stopRequested = false;
	public static boolean cancelled = false;
	/**
	 * Counts every requested type, media or not; the listing wait only happens when it is above
	 * zero.
	 */
	public static int pendingTypeCount;
	public static Semaphore semaphore = null;
	private BackupTransferCallback callback;

	public RestoreIntentService() {
		super("RestoreIntentService");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent workIntent) {
		callback = (BackupTransferCallback) MainActivity.magnet.GetCallback();
		ArrayList<FileType> typesToRestore = (ArrayList<FileType>) workIntent
				.getSerializableExtra("filetypes");
		
		stopRequested = false;
		cancelled = false;
		// Released after the download stage, together with the semaphore.
		BackupIntentService.acquireWifiLock(this);

		BackupNotifications.showWorkingNotification(this, false);
		if (BackupNotifications.notification != null) {
			startForeground(1, BackupNotifications.notification);
		}

		MagnetDatabase db = MediaMagnet.getDatabaseInstance(getApplicationContext());
		MediaMagnet.RemoveFilesForRestore(db);

		MainActivity.extractor.reset();
		
		pendingTypeCount = 0;
		MainActivity.progressListener.numFilesToRestore = 0;
		MainActivity.progressListener.numFilesRestored = 0;
		MainActivity.progressListener.numFilesFailedBeforeRestore = 0;

		// Non-media types are queued and counted right away; media types are only counted here and
		// wait for extraction first.
		for (FileType t : typesToRestore) {
			callback.updateFileTypeRestoreStatus(t, BackupTransferCallback.TransferStatus.Extracting);
			pendingTypeCount++;
			if (!ContentTypeUtils.isMediaType(t)) {
				this.queueType(t);
			}
		}

		// The permit is taken at once, so each later acquire blocks until another thread calls
		// release; that is how the service waits for each asynchronous stage.
		semaphore = new Semaphore(1);

		Boolean extractionNeeded = false;
		try {
			semaphore.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		for (FileType t : typesToRestore) {
			if (stopRequested || cancelled) {
				break;
			} else if (ContentTypeUtils.isMediaType(t)) {
				new StringBuilder("calling extraction for type ").append(t);
				MainActivity.extractor.extract(t, null);
				extractionNeeded = true;
			}
		}

		// Skipped when no media type was sent for extraction or a stop was requested.
		if (!stopRequested && !cancelled && extractionNeeded) {
			try {
				semaphore.acquire();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		MainActivity.extractor.setFinished(true);
		MainActivity.extractor.reset();

		for (FileType t : typesToRestore) {
			if (stopRequested || cancelled) {
				break;
			} else {
				new StringBuilder("calling list files by type for type ").append(t);
				MainActivity.magnet.ListFilesByType(MainActivity.deviceStore.phoneInfo, t, true);
			}
		}

		if (!stopRequested && !cancelled && pendingTypeCount > 0) {
			try {
				semaphore.acquire(); // wait for ListFilesByType
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (!stopRequested && !cancelled) {
		    progressPoller = new ProgressPoller();
		    progressPoller.start();
			for (FileType t : typesToRestore) {
				if (stopRequested || cancelled) {
					break;
				} else {
					new StringBuilder("about to download files for type ").append(t);
					
					// One acquire per type, so each type finishes downloading before the next one
					// starts.
					MainActivity.magnet.DownloadFiles(t);
					try {
						semaphore.acquire(); // wait for DownloadFiles
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// shutdown only clears a flag; the poller also exits by itself once isStopped is true.
		progressPoller.shutdown();
		BackupIntentService.releaseWifiLock();
		// Returns the permit this thread holds.
		semaphore.release();
		MediaMagnet.ClearDownloadTables(db);
		MediaMagnet.releaseDatabaseInstance(db);

		RestoreManager.getInstance().onRestoreDone();

		stopForeground(false);
	}
	
	public static boolean isStopped() {
		return stopRequested || cancelled;
	}

	private void queueType(FileType t) {
		callback.addRestoreCount(t, 0, true);
		MainActivity.progressListener.numFilesToRestore++;
	}

	private ProgressPoller progressPoller = new ProgressPoller();
	
	/**
	 * Wakes every 100 ms; after 50 ticks (5 seconds) it updates the speed over a 5-second window
	 * and refreshes the progress screen if one exists.
	 */
	private class ProgressPoller extends Thread {
		private final int pollLimit = 60;
		private int ticks = 0;
		private final int refreshEvery = 5;
		private boolean running = true;

		@Override
		public void run() {
			while (running && !RestoreIntentService.isStopped()) {			
					try {
						Thread.sleep(100);
						ticks++;
						// every 50 ticks of 100 ms
						if (ticks == 50) {
							MainActivity.deviceStore.updateSpeed(5);
							
							RestoreProgressActivity rpa = RestoreProgressActivity.createUsageFilter();

							if (rpa != null) {
								rpa.refreshSpeedOnUiThread();
							}
							
							ticks = 0;
						} 
					} catch (InterruptedException e) {
						e.printStackTrace();
					}				
			}
		}
		
		public void shutdown() {
			running = false;
		}
	}
}
