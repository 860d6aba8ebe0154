/*
 * Retrofit converter factory. For a request body, the injected Gson turns the ChannelRequest into
 * a JSON tree, every bound JsonTransformer edits that tree through one shared JsonFieldBuilder,
 * and the result is sent as JSON. Response bodies are decoded by a default GsonConverterFactory.
 */
package com.mivilin.rescuesdk.internal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.inject.Inject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestConverterFactory extends Converter.Factory {

    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=UTF-8");

    /**
     * Set iteration order decides which transformer writes last when two of them touch the same
     * field.
     */
    private final Set<JsonTransformer> transformers;
    private final Gson gson;


    @Inject
    public RequestConverterFactory(Set<JsonTransformer> transformers, Gson gson) {
        this.transformers = transformers;
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        // This converter is returned for every parameter type and assumes the value is a
        // ChannelRequest.
        return new Converter<ChannelRequest, RequestBody>() {

            @Override
            public RequestBody convert(ChannelRequest value) throws IOException {
                return toRequestBody(value);
            }

            public RequestBody toRequestBody(ChannelRequest value) throws IOException {
                // Serialize to a JSON tree so the transformers can amend fields before sending
                Gson gson = RequestConverterFactory.this.gson;
                JsonElement tree;
                if (value == null) {
                    tree = JsonNull.INSTANCE;
                } else {
                    // The runtime class is used instead of the declared ChannelRequest, so
                    // subclass fields such as "ChannelId" are included.
                    Class clazz = value.getClass();
                    JsonTreeWriter jsonTreeWriter = new JsonTreeWriter();
                    gson.toJson(value, clazz, jsonTreeWriter);
                    tree = jsonTreeWriter.get();
                }
                // A null value becomes JsonNull, and getAsJsonObject throws IllegalStateException
                // on it, so a null request never reaches the network.
                JsonObject json = tree.getAsJsonObject();

                JsonFieldBuilder builder = new JsonFieldBuilder(json);

                for (JsonTransformer transformer : transformers) {
                    // The return value is ignored, so transformers must change the builder in
                    // place.
                    transformer.transform(builder);
                }

                String jsonString = builder.toJsonString();

                return RequestBody.create(RequestConverterFactory.jsonMediaType, jsonString.getBytes());
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A fresh default Gson is built here, so adapters registered on the injected Gson do not
        // apply to responses.
        return GsonConverterFactory.create().responseBodyConverter(type, annotations, retrofit);
    }



}
