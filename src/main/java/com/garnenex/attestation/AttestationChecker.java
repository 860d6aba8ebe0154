/*
 * Keeps a SafetyNet attestation for the device cached and reports whether it passed. Both public
 * methods read the stored JWS string from CoreMetadata through parseAttestation, which decodes its
 * payload into an AttestationResult. requestAttestation sends a new request with a random 16-byte
 * nonce only when no readable result exists or the stored one is at least a day old. Its success
 * listener writes the returned JWS back to CoreMetadata, which is the only state the methods
 * share.
 */
package com.garnenex.attestation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Base64;

import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.internal.f.k;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.StringUtils;
import com.garvimex.uscellular.android.R;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class AttestationChecker {
  private static final String TAG = "a";

  /**
   * Values read from the attestation payload; timestampMs is in epoch milliseconds and is compared
   * against System.currentTimeMillis.
   */
  final static class AttestationResult {
    final long timestampMs;
    final boolean ctsProfileMatch;
    final boolean basicIntegrity;

    AttestationResult(long timestampMs, boolean ctsProfileMatch, boolean basicIntegrity) {
      this.timestampMs = timestampMs;
      this.ctsProfileMatch = ctsProfileMatch;
      this.basicIntegrity = basicIntegrity;
    }
  }

  private final CoreMetadata metadata;
  private final SafetyNetClient client;
  private final String apiKey;

  private AttestationChecker(CoreMetadata metadata, SafetyNetClient client, String apiKey) {
    this.metadata = metadata;
    this.client = client;
    this.apiKey = apiKey;
  }

  public static AttestationChecker create(Context context) {
    CoreMetadata metadata = CoreMetadata.getInstance(context);
    SafetyNetClient client = com.google.android.gms.safetynet.SafetyNet.getClient(context);
    String apiKey = context.getString(R.string.safety_net_api_key);

    return new AttestationChecker(metadata, client, apiKey);
  }

  public final void requestAttestation() {
    AttestationResult result = parseAttestation();
    boolean shouldRequestAttestation = true;

    if (result != null) {
      long now = System.currentTimeMillis();
      long DAY_IN_MILLIS = DateUtils.DAY_IN_MILLIS;
      // A stored timestamp of 1,000,000 gives a cutoff of 87,400,000, and any earlier now keeps
      // the cached result. A payload without timestampMs yields Long.MIN_VALUE, whose cutoff is
      // far negative, so a request always goes out.
      long oneDayAfterTimestamp = result.timestampMs + DAY_IN_MILLIS;

      if(oneDayAfterTimestamp > now) {
        shouldRequestAttestation = false;
      }
    }

    if(!shouldRequestAttestation) {
      return;
    }

    SecureRandom random = new SecureRandom();
    byte[] nonce = new byte[16];
    random.nextBytes(nonce);

    // The request is asynchronous, so this method returns before either listener runs.
    PendingResultUtil.toResponseTask(k.a(client.asGoogleApiClient(), nonce, apiKey), new SafetyNetApi.AttestationResponse())
        .addOnSuccessListener(new OnSuccessListener() {
          @Override
          public void onSuccess(Object attestationResponse) {
            String result = ((SafetyNetApi.AttestationResponse) attestationResponse).getJwsResult();
            LogHelper.debug(TAG, "Attestation Succeeded: " + result);
            // Overwrites the previous attestation, so later parseAttestation calls see this
            // result.
            metadata.setSafetyNetAttestation(result);
          }
        })
        .addOnFailureListener(new OnFailureListener()
        {
          @Override
          public void onFailure(@NonNull Exception e) {
            // The stored attestation is left unchanged, so a later call retries only if it is
            // missing or stale.
            LogHelper.warn(TAG, "Attestation Failed", e);
          }
        });
  }

  /**
   * A missing or unparseable attestation counts as not failed; only a readable payload with either
   * check false does.
   */
  public final boolean isAttestationFailed() {
    AttestationResult result = parseAttestation();

    if (result == null) {
      return false;
    }

    return !result.ctsProfileMatch || !result.basicIntegrity;
  }

  /**
   * Returns null when nothing is stored, when there are fewer than two dot-separated segments, or
   * when the payload is not a JSON object.
   */
  @Nullable
  private AttestationResult parseAttestation() {
    String attestation = metadata.getSafetyNetAttestation();

    if (StringUtils.isEmpty(attestation)) {
      return null;
    }

    String[] split = attestation.split("\\.");
    if (split.length < 2) {
      return null;
    }

    // A JWS reads header.payload.signature, so index 1 is the base64url payload.
    String metadataEncoded = split[1];
    String metadataDecoded = new String(Base64.decode(metadataEncoded, Base64.URL_SAFE));

    try {
      JSONObject jsonObject = new JSONObject(metadataDecoded);

      // Absent checks default to true, so a payload lacking them is never reported as failed.
      return new AttestationResult(
          jsonObject.optLong("timestampMs", Long.MIN_VALUE),
          jsonObject.optBoolean("ctsProfileMatch", true),
          jsonObject.optBoolean("basicIntegrity", true)
      );
    } catch (JSONException e) {
      LogHelper.error(TAG, "Failed to parse attestation", e);
    }

    return null;
  }
}
