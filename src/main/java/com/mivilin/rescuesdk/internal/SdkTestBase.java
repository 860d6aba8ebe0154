package com.mivilin.rescuesdk.internal;

import android.app.Application;
import android.content.Context;
import android.support.test.InstrumentationRegistry;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.mivilin.rescuesdk.api.RescueSDK;

import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Test;

/**
 * Test class that provides standard unit tests for SDK infrastructure.
 */
public abstract class SdkTestBase {

  /**
   * Context that injections will be performed with.
   */
  private Context context;
  /**
   * Executor for background tasks.
   */
  private ExecutorService executor;

  @Before
  public void setUp() {
    context = InstrumentationRegistry.getTargetContext();
    // Gives the injector the executor for background tasks.
    executor = com.google.common.util.concurrent.MoreExecutors.newDirectExecutorService();
    // The lifecycle reporter is initialised before each test, since injecting or creating a
    // session may depend on it.
    RescueSDK.initializeLifecycleReporter((Application) InstrumentationRegistry.getTargetContext().getApplicationContext());
  }

  @Test
  public void testSessionInjection() {
    // Passes as long as the injector can supply a DeferredSession without throwing.
    injectSession(createInjector());
  }

  @Test
  public void testSessionCreation() {
    // Passes as long as a session can be created through the SessionProvider without throwing.
    createSession(createInjector());
  }

  /**
   * Ensures that an instance of {@link DeferredSession} can be
   * acquired from the given injector.
   *
   * @param injector the injector to use.
   */
  private void injectSession(Injector injector) {
    injector.getInstance(DeferredSession.class);
  }

  /**
   * Creates a session with the {@link SessionProvider} of the given injector.
   *
   * @param injector the injector to use.
   */
  private void createSession(Injector injector) {
    injector.getInstance(SessionProvider.class)
      .createSession();
  }

  /**
   * Builds an injector from all of the modules relevant for creating a {@link DeferredSession}.
   *
   * @return the built injector.
   */
  private Injector createInjector() {
    final String appId = "123";
    GuiceSessionFactory factory = (GuiceSessionFactory) GuiceSessionFactory.newInstance();
    // Subclasses can change the factory through configure before the modules are built, so each
    // subclass runs both tests against its own setup.
    configure(factory);
    com.google.inject.Module sessionModule = factory.buildModule(context,
      new AppIdModule(appId));
    // The fixed app id "123" only has to satisfy the binding; these tests check nothing that
    // depends on its value.
    return Guice.createInjector(factory.buildInjectorModule(context, executor, sessionModule));
  }

  /**
   * Configure the building process.
   */
  protected void configure(GuiceSessionFactory factory) { }
}
