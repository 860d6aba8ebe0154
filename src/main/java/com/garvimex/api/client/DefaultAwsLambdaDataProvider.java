package com.garvimex.api.client;

import android.content.Context;

import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.R;
import com.garvimex.base.data.model.ClientRepository;
import com.garvimex.context.AppContext;

/**
 * Base data provider for AwsLambdaClient if not specified
 */
public class DefaultAwsLambdaDataProvider implements AwsLambdaApiClient.DataProvider {

    private Context context;
    private ClientRepository repository;

    /**
     * The status code that triggers deactivation in verifyAuthorization.
     */
    public static final int UNAUTHORIZED_STATUS_CODE = 401;


    private DefaultAwsLambdaDataProvider(Context context, ClientRepository repository) {
        this.context = context;
        this.repository = repository;
    }

    /**
     * Builds the provider together with a repository created from the same context.
     */
    public static AwsLambdaApiClient.DataProvider fromContext(Context context) {
        return new DefaultAwsLambdaDataProvider(context, ClientRepository.create(context));
    }

    @Override
    public String getApiRoot() {
        AppContext appContext = new AppContext(this.context);

        // Compute the site name for the current SDK mode
        String hostname;
        // This preference is read on each call, so changing test mode affects the next API root
        // that is built.
        if (new PreferenceHelper(appContext.context, "com_garvimex_sdk_preferences").getBoolean("sdk_test_mode")) {
            hostname = appContext.context.getString(R.string.pg_sdk_api_host_staging);
        } else {
            hostname = appContext.context.getString(R.string.pg_sdk_api_host_production);
        }

        final String transport = appContext.context.getString(R.string.pg_sdk_api_transport);

        // A missing transport or host makes a usable address impossible, so building fails
        // immediately.
        if (StringUtils.isEmpty(transport) || StringUtils.isEmpty(hostname)) {
            throw new RuntimeException("Settings malformed. Unable to generate API site path.");
        }

        final String port = appContext.context.getString(R.string.pg_sdk_api_port);
        // This local "context" is the path resource and shadows the Context field within this
        // method.
        final String context = appContext.context.getString(R.string.pg_sdk_api_context);

        StringBuilder builder = new StringBuilder(transport + "://" + hostname);

        if (StringUtils.notEmpty(port)) {
            builder.append(":").append(port);
        }
        if (StringUtils.notEmpty(context)) {
            builder.append(context);
        }

        return builder.toString();
    }

    @Override
    public String getClientId() {
        // With no stored client id this returns "" rather than null.
        Maybe<String> clientId = repository.getClientId();
        if (clientId.hasValue()) {
            return clientId.getValue();
        }

        return "";
    }

    @Override
    public String getApiKey() {
        return repository.getApiKey();
    }

    @Override
    public void verifyAuthorization(int responseCode) {
        // Only 401 triggers cleanup. Every other code is ignored.
        if (responseCode == UNAUTHORIZED_STATUS_CODE) {

            // Clean up client repository data
            String appKey = this.repository.getAppKey();
            this.repository.deactivate(appKey);
        }
    }
}
