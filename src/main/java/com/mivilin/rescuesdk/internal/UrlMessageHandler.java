package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.chat.event.UrlMessageEvent;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;

class UrlMessageHandler implements Listener<UrlMessage> {
    private final Logger logger = InternalLoggerFactory.getLogger(getClass());
    private final EventDispatcher dispatcher;

    @Override
    public void handle(UrlMessage result) {
        handleUrl(result);
    }

    @Inject
    public UrlMessageHandler(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void handleUrl(UrlMessage message) {
        String urlString = message.getUrl();
        try {
            URL url = new URL(urlString);
            dispatcher.dispatch(new UrlMessageEvent(url));
            // The early return keeps a URL that parsed on the first attempt from being posted
            // twice.
            return;
        } catch (MalformedURLException e) {
            //continue processing, no need to rethrow
        }

        try {
            // Covers text with no scheme, such as a bare host and path, which java.net.URL rejects
            // with MalformedURLException.
            urlString = "http://" + urlString;
            URL url = new URL(urlString);
            dispatcher.dispatch(new UrlMessageEvent(url));
        } catch (MalformedURLException e) {
            // Logs the original text, not the prefixed version.
            logger.warn("Malformed URL received: {}", message.getUrl());
        }

    }
}
