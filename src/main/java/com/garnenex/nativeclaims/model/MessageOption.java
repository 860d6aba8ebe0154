/*
 * Describes one choice offered in a conversation: its title, body, conversation URL, optional
 * analytics answer and the action it triggers. Action resolves an action URI to a fixed kind by
 * prefix. MessageAction bundles that kind with its parameters and the full URL.
 * MessageAction.Unknown is a ready-made instance for the UNKNOWN kind.
 */
package com.garnenex.nativeclaims.model;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MessageOption {

    public final static String TITLE_KEY = "title";
    public final static String BODY_KEY = "body";
    public final static String CONVERSATION_URL_KEY = "conversation_url";
    public final static String ACTION_KEY = "action";
    public final static String ANALYTICS_ANSWER_KEY = "analytics_answer";
    /**
     * Common prefix of every Action URI; fromUri compares incoming URIs against this prefix joined
     * to each kind's suffix.
     */
    private final static String ACTION_PREFIX = "garvimex://native_claims/actions/";

    public final String title;
    public final String body;
    public final String conversationUrl;
    public final MessageAction messageAction;
    public final Maybe<String> analyticsAnswer;

    public MessageOption(String title,
                         String body,
                         String conversationUrl,
                         MessageAction messageAction,
                         String analyticsAnswer) {
        // An answer that StringUtils.isEmpty reports as empty becomes Maybe.nothing(); any other
        // string is wrapped with Maybe.just.
        this(title,
                body,
                conversationUrl,
                messageAction,
                StringUtils.isEmpty(analyticsAnswer) ? Maybe.<String>nothing()
                        : Maybe.just(analyticsAnswer));
    }

    public MessageOption(String title,
                         String body,
                         String conversationUrl,
                         MessageAction messageAction,
                         Maybe<String> analyticsAnswer) {
        this.title = title;
        this.body = body;
        this.conversationUrl = conversationUrl;
        this.messageAction = messageAction;
        this.analyticsAnswer = analyticsAnswer;
    }

    public enum Action {
        FREE_FORM(ACTION_PREFIX + "free_form"),
        DATE(ACTION_PREFIX + "datepicker"),
        BILLING_ADDRESS(ACTION_PREFIX + "billing_address"),
        SHIPPING_ADDRESS(ACTION_PREFIX + "shipping_address"),
        PAYMENT(ACTION_PREFIX + "payment"),
        DEVICE(ACTION_PREFIX + "choose_device"),
        DEVICE_OWNER(ACTION_PREFIX + "device_owner"),
        PROCESS(ACTION_PREFIX + "process_claims"),
        SINGLE_CHOICE(ACTION_PREFIX + "single_choice"),
        LINK(ACTION_PREFIX + "link"),
        MONTH_YEAR(ACTION_PREFIX + "month_year"),
        UNKNOWN(ACTION_PREFIX + "unknown");

        public final String uri;

        Action(String uri) {
            this.uri = uri;
        }

        /**
         * Checks the URI against each kind's URI in declaration order and returns the first match;
         * no kind's URI is a prefix of another, so the order does not change the result. Matching
         * is by prefix with no separator check, so the prefix plus payment?id=3 gives PAYMENT and
         * the prefix plus linkage gives LINK. Anything else, including the UNKNOWN URI itself,
         * gives UNKNOWN; a null uri throws NullPointerException at the first startsWith.
         */
        public static Action fromUri(String uri) {
            if (uri.startsWith(FREE_FORM.uri)) {
                return FREE_FORM;
            }
            if (uri.startsWith(DATE.uri)) {
                return DATE;
            }
            if (uri.startsWith(BILLING_ADDRESS.uri)) {
                return BILLING_ADDRESS;
            }
            if (uri.startsWith(SHIPPING_ADDRESS.uri)) {
                return SHIPPING_ADDRESS;
            }
            if (uri.startsWith(PAYMENT.uri)) {
                return PAYMENT;
            }
            if (uri.startsWith(DEVICE.uri)) {
                return DEVICE;
            }
            if (uri.startsWith(DEVICE_OWNER.uri)) {
                return DEVICE_OWNER;
            }
            if (uri.startsWith(PROCESS.uri)) {
                return PROCESS;
            }
            if (uri.startsWith(SINGLE_CHOICE.uri)) {
                return SINGLE_CHOICE;
            }
            if (uri.startsWith(LINK.uri)) {
                return LINK;
            }
            // MONTH_YEAR matches by prefix too, so a month_year URI with query parameters
            // still resolves to MONTH_YEAR.
            if (uri.startsWith(MONTH_YEAR.uri)) {
                return MONTH_YEAR;
            }
            return UNKNOWN;
        }
    }

    /**
     * Pairs a resolved Action with its parameters and the full URL it came from; the map is stored
     * as given, not copied.
     */
    public static class MessageAction {

        public final MessageOption.Action action;
        public final Map<String, String> params;
        public final String fullUrl;

        public MessageAction(MessageOption.Action action, Map<String, String> params, String fullUrl) {
            this.action = action;
            this.params = params;
            this.fullUrl = fullUrl;
        }

        /**
         * Fallback action of kind UNKNOWN with an empty parameter map and the UNKNOWN URI as its
         * full URL, so code reading params or fullUrl gets non-null values.
         */
        public static class Unknown extends MessageAction {

            public Unknown() {
                super(MessageOption.Action.UNKNOWN,
                        new HashMap<String, String>(0),
                        MessageOption.Action.UNKNOWN.uri);
            }
        }
    }
}
