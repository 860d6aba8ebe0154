package com.mivilin.rescuesdk.api.session;

import android.content.Context;
import android.os.Build;

import com.google.common.annotations.VisibleForTesting;
import com.mivilin.rescuesdk.api.RescueSDK;
import com.mivilin.rescuesdk.api.ext.Extension;
import com.mivilin.rescuesdk.internal.GuiceSessionFactory;
import com.mivilin.rescuesdk.internal.NotificationHolder;

import java.util.Locale;

/**
 * A factory for creating sessions.
 *
 * @see Session
 */
public abstract class SessionFactory {
  /**
   * Read once when the class loads; the test-only setter below can override it, and the check in
   * newInstance always compares against the current value.
   */
  private static int minSupportedApiLevel = RescueSDK.getMinSupportedAndroidApiLevel();

  /**
   * Creates a new instance.
   *
   * @return a new instance of {@link SessionFactory}
   * @throws UnsupportedOperationException if the device's API level is not supported by the
   *                                       Rescue SDK or the lifecycle reporter was not initialized
   */
  public static SessionFactory newInstance() {
    // Order matters: an unsupported API level is reported before a missing lifecycle reporter, so
    // on an old device callers see the API-level error even if the reporter was never initialized.
    throwExceptionIfApiLevelIsBelowSupported();
    throwExceptionIfLifecycleRepoterNotInitialized();

    // Each call builds a fresh factory; nothing is cached between calls.
    return new GuiceSessionFactory();
  }

  /**
   * Lets tests lower or raise the threshold without depending on the device's real SDK level; the
   * value stays changed for later calls in the same process.
   */
  @VisibleForTesting
  static void setMinSupportedApiLevel(int minSupportedApiLevel) {
    SessionFactory.minSupportedApiLevel = minSupportedApiLevel;
  }

  /**
   * Uses a null callbacks holder as the sign that RescueSDK.initializeLifecycleReporter was not
   * called.
   */
  private static void throwExceptionIfLifecycleRepoterNotInitialized() {
    if (NotificationHolder.getCallbacks() == null) {
      throw new UnsupportedOperationException("The lifecycle reporter was not initialized."
          + " Ensure you call RescueSDK.initializeLifecycleReporter() in your app's onCreate() method.");
    }
  }

  private static void throwExceptionIfApiLevelIsBelowSupported() {
    // The minimum level itself is allowed; only strictly lower levels are rejected.
    if (Build.VERSION.SDK_INT < minSupportedApiLevel) {
      // Locale.US keeps the number formatting the same regardless of the device locale.
      throw new UnsupportedOperationException(String.format(Locale.US,
          "Rescue SDK doesn't support API levels lower than %d", minSupportedApiLevel));
    }
  }

  /**
   * Enables an extension.
   *
   * @param extensionType identifies the type of extension
   * @see Session#getExtension(Class)
   */
  public abstract void useExtension(Class<? extends Extension> extensionType);

  /**
   * Creates a session.
   *
   * @param context application context
   * @param apiKey  application's API key
   * @param sessionCreationCallback callback to register in order to get notified once the session has been created
   */
  public abstract void create(Context context, String apiKey, final SessionCreationCallback sessionCreationCallback);

  /**
   * Callback which is notified once a session has been created.
   */
  public interface SessionCreationCallback {
    /**
     * Notifies about the creation of a session
     * @param session the session instance, which might be used to register for events on its event bus
     */
    void onSessionCreated(Session session);
  }
}
