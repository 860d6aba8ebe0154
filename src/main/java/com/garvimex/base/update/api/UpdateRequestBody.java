/*
 * JSON request body whose inherited mapper writes ClientInfo through ClientInfoSerializer and
 * names other properties with CamelCaseNamingStrategy.
 */
package com.garvimex.base.update.api;

import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.common.api.JsonRequestBody;
import com.garnenex.common.serialization.CamelCaseNamingStrategy;
import com.garvimex.base.data.model.ClientInfo;

public final class UpdateRequestBody extends JsonRequestBody {
    public UpdateRequestBody(Object objectWithData) {
        super(objectWithData);

        SimpleModule module = new SimpleModule();
        module.addSerializer(ClientInfo.class, new ClientInfoSerializer());
        mapper.registerModule(module);

        // The ClientInfo serializer writes its own key names, so this naming strategy does not
        // rename them.
        mapper.setPropertyNamingStrategy(new CamelCaseNamingStrategy());
    }
}
