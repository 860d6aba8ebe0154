/*
 * Wraps a request payload as a JSON body whose mapper writes each StringOption through
 * PackageSerializer.
 */
package com.garvimex.appinventory.api;

import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.common.api.JsonRequestBody;
import com.garvimex.appinventory.data.model.StringOption;

public final class ClassificationRequestBody extends JsonRequestBody {

    public ClassificationRequestBody(Object body) {
        super(body);
        SimpleModule module = new SimpleModule();
        // Without this registration, StringOption would be written by the mapper's default rules
        // instead of the short "s"/"c" form.
        module.addSerializer(StringOption.class, new PackageSerializer());
        mapper.registerModule(module);
    }
}
