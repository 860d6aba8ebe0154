/*
 * Describes what the user is asked to answer: a key, a prompt message, the offered choices and an
 * optional analytics question.
 */
package com.garnenex.nativeclaims.model;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageResponse {

    public final static String KEY_KEY = "key";
    public final static String CHOICES_KEY = "choices";
    public final static String ANALYTICS_QUESTION_KEY = "analytics_question";

    public final static String MESSAGE_KEY = "message";

    public final String key;
    public final String message;
    public final List<MessageOption> choices;
    public final Maybe<String> analyticsQuestion;

    public MessageResponse(String key,
                           String message,
                           List<MessageOption> options,
                           String analyticsQuestion) {
        // An analytics question that StringUtils.isEmpty reports as empty becomes Maybe.nothing();
        // otherwise it is wrapped with Maybe.just.
        this(key,
                message,
                options,
                StringUtils.isEmpty(analyticsQuestion) ? Maybe.<String>nothing()
                        : Maybe.just(analyticsQuestion)
        );
    }

    public MessageResponse(String key,
                           String message,
                           List<MessageOption> options,
                           Maybe<String> analyticsQuestion) {
        this.key = key;
        this.message = message;
        // Copies the options, so later changes to the caller's list do not affect choices; a null
        // options list throws NullPointerException here.
        this.choices = new ArrayList<>(options);
        this.analyticsQuestion = analyticsQuestion;
    }
}
