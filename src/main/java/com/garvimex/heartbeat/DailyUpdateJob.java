/*
 * Performs the daily update as a job. It rescans the app inventory; if the client has an API key,
 * it fetches the daily update for the stored client info, saves the returned data models, reports
 * success or failure, and then updates every alert registration set to DAILY. The job only runs
 * when HeartbeatTask finds the SDK initialized and the daily_heartbeat_monitoring feature
 * available. scheduleUpdate queues it to run within a day on a connected network.
 */
package com.garvimex.heartbeat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.TimeUtils;
import com.garvimex.GarviMexApi;
import com.garvimex.GarviMexApiImpl;
import com.garvimex.alerts.AlertRegistration;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.appinventory.scan.AppInventoryScanner;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.base.data.model.ClientInfo;
import com.garvimex.base.data.model.ClientRepository;
import com.garvimex.base.update.api.DailyUpdateApiClient;
import com.garvimex.base.update.api.DailyUpdateApiClientProvider;
import com.garvimex.base.update.core.UpdateContextHolder;
import com.garvimex.base.update.data.model.DailyUpdateResponse;
import com.garvimex.base.update.events.DeviceUpdateReporter;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class DailyUpdateJob extends HeartbeatTask {
	private static final LogHelper LOG = new LogHelper(DailyUpdateJob.class.getSimpleName());
	private static final long ONE_DAY_MILLIS = TimeUtils.TimeUnit.DAYS.toMillis(1L);

	public DailyUpdateJob() {
		super("daily_heartbeat_monitoring");
	}

	@Override
	public Job.Result doTask(Job.Params params) {
		try {
			// keep app inventory up-to-date
			AppInventoryScanner scanner = AppInventoryScanner.create(getContext());
			scanner.scan(null, true);

			UpdateContextHolder updateContextHolder = new UpdateContextHolder(getContext());

			// Without an API key nothing past the scan runs, yet the job still returns SUCCESS.
			if (ClientRepository.create(updateContextHolder.context).hasApiKey()) {
				UpdateContextHolder.logger.debug("Starting daily update!");

				DeviceUpdateReporter deviceUpdateReporter = new DeviceUpdateReporter(updateContextHolder.context);

				DailyUpdateApiClientProvider apiProvider = new DailyUpdateApiClient(updateContextHolder.context);
				Maybe<ClientInfo> clientInfo = ClientRepository.create(updateContextHolder.context).getClientInfo();



				// Fetch data for the daily device update (like data models)
				if (clientInfo.hasValue()) {

					try{
						DailyUpdateResponse dailyUpdateResponse = apiProvider.fetchDailyUpdate(clientInfo.getValue());

						try {
							DataModelProvider dataModelProvider =
									new DataModelProvider(new FileKeyValueDao(updateContextHolder.context));

							// A null response or a null model list passes an empty list to
							// setDataModels instead.
							List response;
							if (dailyUpdateResponse != null && dailyUpdateResponse.models != null) {
								response = dailyUpdateResponse.models;
							} else {
								response = Collections.emptyList();
							}

							dataModelProvider.setDataModels(response);
						} catch (JSONException | JsonProcessingException e) {
							BugTracker.report(e);
						}

						// Report the successful update
					deviceUpdateReporter.reportDeviceUpdate();
					UpdateContextHolder.logger.debug("Daily update complete");
					}
					catch (DailyUpdateApiClientProvider.Exception e) {
						BugTracker.report("Daily update failed", e);
						deviceUpdateReporter.reportDeviceUpdateFailed();
					}


				}

				GarviMexApi api = GarviMexApi.getInstance(updateContextHolder.context.getApplicationContext());
				// Alert updates run only when the shared API instance is GarviMexApiImpl, whose
				// registry lists registrations by period.
				if(api instanceof GarviMexApiImpl){
					for(AlertRegistration alertRegistration : ((GarviMexApiImpl) api).alertRegistry.controllersForUpdatePeriod(AlertRegistration.AutoUpdatePeriod.DAILY))
						alertRegistration.update(updateContextHolder.context);
				}

			}
		} catch (Exception e) {
			// Any exception, including one from the scan or from an alert update, ends the job as
			// FAILURE and skips the work after it.
			LOG.error("Exception thrown during daily heartbeat", e);
			return Job.Result.FAILURE;
		}

		return Job.Result.SUCCESS;
	}

	public static void scheduleUpdate() {
		// setUpdateCurrent replaces a pending request with the same tag, so repeated calls keep
		// one request; retries back off exponentially from 1000 ms.
		new JobRequest.Builder("daily_heartbeat_update_tag")
				.setExecutionWindow(1L, ONE_DAY_MILLIS)
				.setBackoffCriteria(1000L, JobRequest.BackoffPolicy.EXPONENTIAL)
				.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
				.setUpdateCurrent(true)
				.build()
				.schedule();
	}
}
