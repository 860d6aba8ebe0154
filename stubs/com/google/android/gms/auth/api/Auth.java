// Stand-in for Google Play services' Auth (com.google.android.gms.auth.api), which no registry here serves: the
// Credentials API. Its hint picker is an activity of the Play services app, so the
// client connects only where that app is installed.
package com.google.android.gms.auth.api;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.internal.PlayServicesClient;

public final class Auth {
    /** The Credentials API. */
    public static final com.google.android.gms.common.api.a_2<Object> CREDENTIALS_API = new com.google.android.gms.common.api.a_2<>(
            "Auth.CREDENTIALS_API", PlayServicesClient.builder(), new com.google.android.gms.common.api.a_2.g<PlayServicesClient>());

    private Auth() {
    }

    public static final class CredentialsApi {
        private CredentialsApi() {
        }

        /** The intent of the Play services app's hint picker for the request; the client must be connected. */
        public static PendingIntent getHintPickerIntent(com.google.android.gms.common.api.GoogleApiClient client, HintRequest request) {
            if (!client.hasConnectedApi(CREDENTIALS_API)) {
                throw new IllegalStateException("Credentials API is not connected");
            }
            Intent picker = new Intent("com.google.android.gms.auth.api.credentials.PICKER")
                    .setPackage("com.google.android.gms")
                    .putExtra("com.google.android.gms.credentials.HintRequest.phoneNumber", request.phoneNumberIdentifierSupported);
            return PendingIntent.getActivity(client.getContext(), 0, picker,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }
}
