/*
 * Dagger module for the main chat activity that wires the conversation stack. Instance providers
 * build helpers from the activity: the view, error text, preferences, tracker, feature source and
 * gateway client. Static providers compose them: a ConversationWorker feeds SessionStarter and
 * ChatMessageSender, and a ConversationMessageRelay feeds ConversationRunner. Each of these is
 * wrapped or joined, and they all meet in ConversationFlow. MessageQueue, PendingRequest and
 * Delays are requested here but not provided by any method of this module.
 */
package com.garnenex.nativeclaims;

import android.app.Activity;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.di.ActivityScope;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.base.util.SpareHolder;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.nativeclaims.analytics.ClaimsAnalytics;
import com.garnenex.nativeclaims.api.PartnerGatewayClaimsApi;
import com.garnenex.nativeclaims.api.PartnerGatewayClaimsClient;
import com.garnenex.nativeclaims.queue.MessageQueue;
import com.garnenex.nativeclaims.support.ErrorMessageProvider;
import com.garnenex.nativeclaims.support.ResourceErrorMessage;
import com.garnenex.nativeclaims.ui.activity.BaseChatActivity;
import com.garnenex.nativeclaims.ui.chat.ConversationFlow;
import com.garnenex.nativeclaims.ui.chat.PendingRequest;
import com.garnenex.nativeclaims.ui.chat.task.reply.ConversationMessageRelay;
import com.garnenex.nativeclaims.ui.chat.task.reply.ConversationRepository;
import com.garnenex.nativeclaims.ui.chat.task.reply.ConversationRunner;
import com.garnenex.nativeclaims.ui.chat.send.ChatMessageSender;
import com.garnenex.nativeclaims.ui.chat.send.SendMessageRunner;
import com.garnenex.nativeclaims.ui.chat.start.SessionStarter;
import com.garnenex.nativeclaims.ui.chat.start.StartSessionRunner;
import com.garnenex.nativeclaims.ui.chat.task.worker.ConversationWorker;
import com.garnenex.nativeclaims.ui.chat.task.worker.Delays;
import com.garnenex.nativeclaims.ui.view.ChatActivityViewImpl;
import com.garnenex.nativeclaims.ui.view.NativeClaimsView;
import com.garnenex.verify.flags.RemoteVerificationFeatures;
import com.garnenex.verify.flags.VerificationFeatures;

import dagger.Provides;

@dagger.Module
public final class ChatModule extends BaseChatModule {
    public ChatModule(Activity activity) {
        // Like the other chat modules, this throws ClassCastException for an activity that is not
        // a BaseChatActivity.
        super((BaseChatActivity) activity);
    }

    @ActivityScope
    @Provides
    public final NativeClaimsView provideChatView() {
        // This is the only ActivityScope binding in the module, so SessionStarter,
        // ChatMessageSender, the relay and ConversationFlow all share this one view within a
        // subcomponent.
        return new ChatActivityViewImpl(activity);
    }

    @Provides
    public final ErrorMessageProvider provideResourceProvider() {
        // The provider is unscoped, so each request wraps the activity's Resources in a new
        // ResourceErrorMessage.
        return new ResourceErrorMessage(activity.getResources());
    }

    @Provides
    public final PreferenceHelper providePreferenceHelper() {
        // The provider is unscoped, so SessionStarter and ConversationRepository each get their
        // own PreferenceHelper over the same activity.
        return new PreferenceHelper(activity);
    }

    @Provides
    public static ClaimsAnalytics provideClaimsStore(AnalyticsTracker tracker) {
        // Because the method is static, Dagger can call it without a module instance. Each call
        // pairs the injected tracker with a new SpareHolder and the CrashReporter singleton.
        return new ClaimsAnalytics(new SpareHolder(), tracker, CrashReporter.getInstance());
    }

    @Provides
    public final AnalyticsTracker provideLeanTracker() {
        return AnalyticsHelper.getAnalyticsTracker(activity);
    }

    @Provides
    public final VerificationFeatures provideFeatureRepository() {
        // Wraps the ClientFeatureDao of the CoreDatabase instance obtained for this activity.
        ClientFeatureDao dao = CoreDatabase.getInstance(activity).getClientFeatureDao();
        return new RemoteVerificationFeatures(dao);
    }

    @Provides
    public final PartnerGatewayClaimsApi providePartnerGatewayClaimsApi() {
        return new PartnerGatewayClaimsClient(activity);
    }

    @Provides
    public static ConversationWorker provideConversationWorker(
            MessageQueue queue,
            ClaimsAnalytics analytics,
            PendingRequest pending,
            ErrorMessageProvider provider,
            Delays delays) {
        // The provider is unscoped, so a graph that builds both SessionStarter and
        // ChatMessageSender calls this twice and the two hold separate ConversationWorker objects.
        return new ConversationWorker(queue, analytics, pending, provider, delays);
    }

    @Provides
    public static SessionStarter provideSessionStarter(
            MessageQueue queue,
            NativeClaimsView view,
            PreferenceHelper helper,
            CrashReporter logger,
            PartnerGatewayClaimsApi api,
            ConversationWorker worker) {
        // The view here is the scoped chat view, while the worker is a new instance from
        // provideConversationWorker.
        return new SessionStarter(queue, view, helper, logger, api, worker);
    }

    @Provides
    public static StartSessionRunner provideStartSessionRunner(SessionStarter starter) {
        // ConversationFlow receives this runner rather than the SessionStarter itself.
        return new StartSessionRunner(starter);
    }

    @Provides
    public static ChatMessageSender provideChatMessageSender(
            MessageQueue queue,
            NativeClaimsView view,
            ClaimsAnalytics analytics,
            ConversationWorker worker) {
        // The sender shares the scoped view with SessionStarter but gets its own worker and
        // ClaimsAnalytics, since both of those bindings are unscoped.
        return new ChatMessageSender(queue, view, analytics, worker);
    }

    @Provides
    public static ConversationMessageRelay provideConversationMessageRelay(
            NativeClaimsView view,
            ConversationWorker worker) {
        // The relay joins the shared view with a new worker, and ConversationRunner wraps it
        // below.
        return new ConversationMessageRelay(view, worker);
    }

    @Provides
    public static ConversationRunner provideConversationRunner(ConversationMessageRelay relay) {
        return new ConversationRunner(relay);
    }

    @Provides
    public static ConversationRepository provideConversationRepository(
            PartnerGatewayClaimsApi api,
            PreferenceHelper helper) {
        // This takes the gateway API and preferences directly and uses no worker or view.
        return new ConversationRepository(api, helper);
    }

    @Provides
    public static SendMessageRunner provideSendMessageRunner(ChatMessageSender sender) {
        // ConversationFlow receives this runner rather than the ChatMessageSender it wraps.
        return new SendMessageRunner(sender);
    }

    @Provides
    public static ConversationFlow provideConversationFlow(
            NativeClaimsView view,
            MessageQueue queue,
            PendingRequest pending,
            SendMessageRunner sendMessageRunner,
            StartSessionRunner startSessionRunner,
            ErrorMessageProvider provider,
            ConversationRepository conversationRepository,
            ConversationRunner runner) {
        // Resolving one ConversationFlow runs the whole chain above. The sender, starter and relay
        // each pull a fresh worker, while all three share the single scoped view.
        return new ConversationFlow(view, queue, pending, sendMessageRunner, startSessionRunner, provider, conversationRepository, runner);
    }
}
