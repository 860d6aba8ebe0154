/*
 * Turns an HTTP error response into a session event. The body is converted to ErrorResponse
 * through the service factory's converter. Its numeric code then selects a handler registered at
 * construction, and that handler dispatches the matching event with the shared session. An unknown
 * code falls back to a GeneralErrorEvent that carries the server's message. Handlers reach
 * eventDispatcher and session through package-private fields, so those fields must be set before
 * registerHandlers creates them.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.event.GeneralErrorEvent;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class SessionErrorHandler implements SessionResponseHandler {

    final EventDispatcher eventDispatcher;

    final Session session;

    /**
     * Codes are not contiguous: 10, 11, 16 to 24 and 26 have no entry and become general errors.
     */
    private HashMap<Integer, ErrorHandler> handlers;

    @Inject
    public SessionErrorHandler(EventDispatcher eventDispatcher,
                               Session session) {
        this.eventDispatcher = eventDispatcher;
        this.session = session;
        registerHandlers();
    }

    private void registerHandlers() {
        handlers = new HashMap<Integer, ErrorHandler>();
        // Each handler keeps a reference to this object, so this runs after both fields are
        // assigned in the constructor.
        handlers.put(1, MissingApiKeyHandler.create(this));
        handlers.put(2, PackageNameMissingHandler.create(this));
        handlers.put(3, ApiKeyDoesNotExistHandler.create(this));
        handlers.put(4, ApiKeyDisabledHandler.create(this));
        handlers.put(5, ApiKeyPackageMismatchHandler.create(this));
        handlers.put(6, PinCodeApiKeyMismatchHandler.create(this));
        handlers.put(7, ChannelApiKeyMismatchHandler.create(this));
        handlers.put(8, NoSuchChannelHandler.create(this));
        handlers.put(9, NoSuchCompanyHandler.create(this));
        handlers.put(12, InvalidPinCodeHandler.create(this));
        handlers.put(13, ExpiredPinCodeHandler.create(this));
        handlers.put(14, NoTechnicianAvailableHandler.create(this));
        handlers.put(15, NoTechnicianLicenseHandler.create(this));
        handlers.put(25, InvalidPinCodeForSessionTypeHandler.create(this));
        handlers.put(27, UnsupportedVersionHandler.create(this));
    }

    @Override
    public void handleResponse(ApiServiceFactory apiServiceFactory, Response resp) throws IOException {
        // An empty annotation array means no extra annotations take part in choosing the
        // converter.
        Converter<ResponseBody, ErrorResponse> converter = apiServiceFactory.responseConverter(ErrorResponse.class, new Annotation[0]);
        // An IOException from decoding the body propagates to the caller, and no event is
        // dispatched.
        ErrorResponse errorResponse = converter.convert(resp.errorBody());
        dispatchError(errorResponse);
    }

    private void dispatchError(ErrorResponse errorResponse) {
        // For example, code 14 selects NoTechnicianAvailableHandler, while code 10 finds no entry
        // and takes the else branch.
        ErrorHandler handler = handlers.get(errorResponse.getErrorCode());
        if (handler != null) {
            handler.handle(errorResponse);
        } else {
            eventDispatcher.dispatch(new GeneralErrorEvent(session, errorResponse.getErrorMessage()));
        }
    }


    /**
     * A package-private contract implemented by each per-code handler.
     */
    interface ErrorHandler {

        void handle(ErrorResponse errorResponse);
    }
}
