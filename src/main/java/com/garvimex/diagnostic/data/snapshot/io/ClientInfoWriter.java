/*
 * Writes client identity and user properties as fields into a JSON object that is already open. A
 * ClientInfo is built only when the repository has a client id, and its seven fields are written
 * first. Each user property with a non-empty key follows as a field of the same object. Because
 * only field writes are made, the caller has to open and close the enclosing object.
 */
package com.garvimex.diagnostic.data.snapshot.io;

import com.fasterxml.jackson.core.JsonGenerator;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garvimex.base.data.model.ClientInfo;
import com.garvimex.base.data.model.ClientRepository;
import com.garvimex.base.update.data.model.UserProperties;

import java.io.IOException;
import java.util.Map;

public final class ClientInfoWriter {

    public static void write(JsonGenerator json, ClientRepository clientRepository) throws IOException {
        Maybe<String> clientId = clientRepository.getClientId();
        Maybe<ClientInfo> clientInfo;
        // Without a client id no ClientInfo is created, and the client fields are left out
        // entirely rather than written as null.
        if (clientId.hasValue()) {
            clientInfo = Maybe.just(ClientInfo.create(clientRepository.getAppKey(), clientRepository.appInfo, clientId.getValue()));
        } else {
            clientInfo = Maybe.nothing();
        }

        if (clientInfo.hasValue()) {
            json.writeStringField("client_id", clientInfo.getValue().clientId);
            json.writeStringField("client_package", clientInfo.getValue().packageName);
            json.writeStringField("client_version_name", clientInfo.getValue().versionName);
            json.writeNumberField("client_version_code", clientInfo.getValue().versionCode);
            json.writeStringField("platform", clientInfo.getValue().platform);
            json.writeStringField("library_version_name", clientInfo.getValue().sdkVersion);
            json.writeNumberField("library_version_code", clientInfo.getValue().protocolVersion);
        }

        for (Map.Entry<String, Object> userProperty : UserProperties.getAll().entrySet()) {
            // Properties with an empty key are skipped; writeObjectField serializes each value
            // according to its runtime type.
            if (StringUtils.notEmpty(userProperty.getKey())) {
                json.writeObjectField(userProperty.getKey(), userProperty.getValue());
            }
        }
    }
}
