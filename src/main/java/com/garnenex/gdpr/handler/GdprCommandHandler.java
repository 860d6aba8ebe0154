/*
 * Dispatches a parsed GDPR command to the matching action, but only once the device is registered.
 * create builds the preferences, controller, metadata and application from one context. The
 * constructor hands the same preferences and controller to an internal ConsentHandler, so both
 * paths share their state. Consent commands update stored consents and may then show the notice;
 * erasure and restrict commands both go to the controller; any other value is reported as an
 * error.
 */
package com.garnenex.gdpr.handler;

import android.content.Context;

import com.garnenex.GarneNexApplication;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.dm.command.InvalidCommandException;
import com.garnenex.gdpr.consent.ConsentRecord;
import com.garnenex.gdpr.consent.GdprCommand;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.gdpr.helper.GdprPreferences;

import java.util.ArrayList;

public final class GdprCommandHandler {
    private ConsentHandler consentHandler;
    private GdprController erasureHelper;
    private GdprPreferences consentHelper;
    private CoreMetadata metadata;
    private GarneNexApplication application;

    private GdprCommandHandler(GdprController erasureHelper, GdprPreferences consentHelper, CoreMetadata metadata, GarneNexApplication application) {
        this.erasureHelper = erasureHelper;
        this.consentHelper = consentHelper;
        this.metadata = metadata;
        this.application = application;
        // Reusing these instances means consent updates and controller actions work on the same
        // preferences and controller objects.
        this.consentHandler = new ConsentHandler(this.consentHelper, this.erasureHelper, this.application);
    }

    public static GdprCommandHandler create(Context context) {
        GdprPreferences consentHelper = GdprPreferences.create(context);
        GdprController erasureHelper = new GdprController(context);
        CoreMetadata metadata = CoreMetadata.getInstance(context);
        GarneNexApplication application = (GarneNexApplication) context.getApplicationContext();
        return new GdprCommandHandler(erasureHelper, consentHelper,
                metadata, application);
    }

    public void handle(Context context, GdprCommand command, ArrayList<ConsentRecord> extras) {
        // Ignore commands while not registered.
        if(!metadata.isRegistered()){
            return;
        }

        switch (command) {
            case CONSENT_COMMAND:
                consentHandler.applyConsents(extras);
                // Runs after applyConsents, so anything that call writes is in place before the
                // notice check.
                consentHandler.showNoticeIfNeeded(context);
                break;
            case ERASURE_COMMAND:
            // Erasure and restrict share one branch and make the same controller call.
            case RESTRICT_COMMAND:
                erasureHelper.grantConsent();
                break;
            default:
                // Any other enum value is logged to the crash reporter without throwing, so the
                // caller sees a normal return.
                CrashReporter.getInstance().logError("Invalid Command received in CCS message", new InvalidCommandException());
        }

    }

}
