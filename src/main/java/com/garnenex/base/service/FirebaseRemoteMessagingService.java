/*
 * Receives Firebase push messages and sends each one to a single handler. Mixpanel notifications
 * are checked first, then Intercom pushes, then command messages, which are copied into a Bundle
 * and run through MessageProcessor with an AsyncCommandFactory. Messages that match none of these
 * are dropped. New tokens are stored in CoreMetadata, start a feature sync on registered devices,
 * and are always passed to Intercom.
 */
package com.garnenex.base.service;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mixpanel.android.mpmetrics.MixpanelNotificationData;
import com.mixpanel.android.mpmetrics.MixpanelPushNotification;
import com.mixpanel.android.mpmetrics.NotificationContext;
import com.mixpanel.android.mpmetrics.ResourceIds;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.deviceupdate.sync.FeatureSync;
import com.garnenex.base.helper.NotificationBuilder;
import com.garnenex.base.job.MessageProcessor;
import com.garnenex.base.util.SpareHolder;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Map;

import org.json.JSONException;

public class FirebaseRemoteMessagingService extends FirebaseMessagingService {

	private final IntercomPushClient intercomPushClient = new IntercomPushClient();

	/**
	 * Overwritten by each incoming message, so only the value from the current call means
	 * anything.
	 */
	private Map<String, String> data;

	@Override
	public void onMessageReceived(RemoteMessage message) {
		message.a();
		message.getData();
		data = message.getData();
		boolean isMixpanel = data.containsKey("mp_message") && StringUtils.notEmpty(data.get("mp_message"));
		if (isMixpanel) {
			NotificationBuilder notificationBuilder = new NotificationBuilder(this);
			MixpanelNotificationData pushMessage = new MixpanelNotificationData(data, new ResourceIds(), getPackageManager(), getPackageName());
			MixpanelPushNotification pushNotification = new MixpanelPushNotification(pushMessage, new NotificationContext(this), new SpareHolder());
			notificationBuilder.show(pushNotification);
		} else if (intercomPushClient.isIntercomPush(data)) {
			intercomPushClient.handlePush(getApplication(), data);
		} else if (data.containsKey("type") && data.get("type").contains("Command")) {
			// Every data pair is copied as a string, because both the factory and the processor
			// read the Bundle.
			Bundle bundle = new Bundle();
			for (Map.Entry<String, String> next : data.entrySet()) {
				bundle.putString(next.getKey(), next.getValue());
			}
			try {
				MessageProcessor messageProcessor = new MessageProcessor(new AsyncCommandFactory(this, bundle), new LogHelper(MessageProcessor.class.getSimpleName()), CoreMetadata.getInstance(this));
				messageProcessor.process(bundle);
			} catch (JSONException e) {
                BugTracker.report("JSON exception", e);
			}
		}
	}

	@Override
	public void onNewToken(String token) {
		CoreMetadata metadata = CoreMetadata.getInstance(getApplicationContext());
		metadata.setFcmId(token);
		if (metadata.isRegistered()) {
			FeatureSync.schedule();
		}
		intercomPushClient.sendTokenToIntercom(getApplication(), token);
	}


}
