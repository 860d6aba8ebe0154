package com.garvimex.api.client;

import com.garnenex.common.api.data.model.HttpError;

/**
 * Abstraction model for errors coming from AWS lambda functions
 */
public class AwsLambdaError extends HttpError {

    /**
     * Error body shape for lambda responses; details are always empty.
     */
    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getDetails() {
        return "";
    }

    public boolean error;
    public String message;
}
