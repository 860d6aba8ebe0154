/*
 * Builds an ObjectMapper that reads and writes PolicyInfo with hand-written code instead of
 * annotation binding. createObjectMapper takes the mapper from CustomObjectMapper.getDefault and
 * registers a module holding both handlers. The serializer writes every PolicyInfo field under
 * fixed keys. The deserializer walks the same keys token by token, resolving carriers through
 * Carrier.fromString and passing URL fields through validateUrl, which reports rejected values to
 * ErrorReporter.
 */
package com.garnenex.protection.provider;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.FromStringDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.garnenex.base.helper.JsonHelper;
import com.garnenex.base.util.ErrorReporter;
import com.garnenex.common.api.CustomObjectMapper;
import com.garnenex.protection.model.Carrier;
import com.garnenex.protection.model.PolicyInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public final class PolicyInfoJsonMapper {

    public static ObjectMapper createObjectMapper() {
        ObjectMapper mapper = CustomObjectMapper.getDefault();

        // For PolicyInfo, this module takes the place of annotation binding on the returned
        // mapper; other types keep that mapper's own handling.
        SimpleModule module = new SimpleModule();
        module.addDeserializer(PolicyInfo.class, new PolicyInfoDeserializer(ErrorReporter.getInstance()));
        module.addSerializer(PolicyInfo.class, new PolicyInfoSerializer());
        mapper.registerModule(module);

        return mapper;
    }

    static final class PolicyInfoSerializer extends JsonSerializer<PolicyInfo> {

        @Override
        public void serialize(PolicyInfo value, JsonGenerator jg, SerializerProvider serializers) throws IOException {
            writePolicyInfo(value, jg, serializers);
        }

        public void writePolicyInfo(PolicyInfo value, JsonGenerator generator, SerializerProvider serializerProvider) throws IOException, JsonProcessingException {
            // Writes keys in a fixed order, and null string fields come out as JSON null.
            // coveredEvents and carrier must be non-null, since the loop and toString dereference
            // them.
            generator.writeStartObject();

            generator.writeStringField("name", value.name);

            // Carrier.toString gives the lowercase key. For example, TMOBILE is written as
            // "tmobile", which fromString maps back on read.
            generator.writeObjectField("carrier_key", value.carrier.toString());

            generator.writeArrayFieldStart("covered_events");
            for (String component : value.coveredEvents) {
                generator.writeString(component);
            }
            generator.writeEndArray();

            generator.writeNumberField("last_updated", value.lastUpdated);

            generator.writeFieldName("locale");
            // ToStringSerializer writes Locale.toString, for example "en_US" for US English, which
            // the Locale FromStringDeserializer parses on read.
            new ToStringSerializer().serialize(value.locale, generator, serializerProvider);

            generator.writeStringField("file_claim_url", value.fileClaimUrl);
            generator.writeStringField("deductible_Url", value.deductibleUrl);
            generator.writeStringField("your_account_url", value.yourAccountUrl);
            generator.writeStringField("manage_devices_url", value.manageDevicesUrl);
            generator.writeStringField("store_locator_url", value.storeLocatorUrl);
            generator.writeStringField("policy_support_number", value.policySupportNumber);
            generator.writeStringField("faq_tag", value.faqTag);
            generator.writeStringField("policy_id", value.policyId);
            generator.writeStringField("coverage_days", value.coverageDays);
            generator.writeStringField("coverage_info_url", value.coverageInfoUrl);

            generator.writeEndObject();
        }
    }

    /**
     * Reads PolicyInfo fields by key onto a fresh default instance. Keys absent from the JSON keep
     * their defaults, and a repeated key keeps the last value read.
     */
    static final class PolicyInfoDeserializer extends JsonDeserializer<PolicyInfo> {

        ErrorReporter errorReporter;

        public PolicyInfoDeserializer(ErrorReporter logger) {
            this.errorReporter = logger;
        }

        @Override
        public PolicyInfo deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            return deserializePolicyInfo(jp, ctxt);
        }

        public PolicyInfo deserializePolicyInfo(JsonParser parser, DeserializationContext context) throws IOException, JsonProcessingException {
            // Starting from defaults means {"name":"X"} yields name "X", carrier UNKNOWN, no
            // covered events and the device locale.
            PolicyInfo policyInfo = new PolicyInfo();

            // The parser must already sit on the opening brace of the object; this call states
            // that requirement to JsonHelper.
            JsonHelper.expectToken(parser, context, JsonToken.START_OBJECT);

            // Each pass starts on a FIELD_NAME token. Its name is read first, then nextToken moves
            // onto the value the matching case reads. The loop stops at the object's closing
            // brace.
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = parser.getCurrentName();
                parser.nextToken();

                // Unknown keys reach the default case and are skipped along with any nested value.
                switch (fieldName) {
                    case "name":
                        policyInfo.name = parser.getValueAsString();
                        break;
                    case "carrier_key":
                        // An unrecognised key such as "verizon" becomes UNKNOWN, so hasCarrier
                        // then answers false.
                        policyInfo.carrier = Carrier.fromString(parser.getText());
                        break;
                    case "covered_events":
                        // readStringArray then consumes tokens through the closing bracket,
                        // leaving the parser where the outer loop expects it.
                        JsonHelper.expectToken(parser, context, JsonToken.START_ARRAY);
                        policyInfo.coveredEvents = readStringArray(parser);
                        break;
                    case "last_updated":
                        // getLongValue needs a numeric token; a string such as "123" makes it
                        // throw.
                        policyInfo.lastUpdated = parser.getLongValue();
                        break;
                    case "locale":
                        // Parses text such as "en_US" through Jackson's standard Locale
                        // deserializer.
                        policyInfo.locale = (Locale) FromStringDeserializer.findDeserializer(Locale.class).deserialize(parser, context);
                        break;
                    case "file_claim_url":
                        // Each URL field passes through validateUrl, which can replace the value
                        // with null.
                        policyInfo.fileClaimUrl = validateUrl("file_claim_url", parser.getText());
                        break;
                    case "deductible_Url":
                        policyInfo.deductibleUrl = validateUrl("deductible_Url", parser.getText());
                        break;
                    case "your_account_url":
                        policyInfo.yourAccountUrl = validateUrl("your_account_url", parser.getText());
                        break;
                    case "manage_devices_url":
                        policyInfo.manageDevicesUrl = validateUrl("manage_devices_url", parser.getText());
                        break;
                    case "store_locator_url":
                        policyInfo.storeLocatorUrl = validateUrl("store_locator_url", parser.getText());
                        break;
                    case "policy_support_number":
                        // getValueAsString gives null for JSON null and the text of other scalars,
                        // so a numeric 12345 is stored as "12345".
                        policyInfo.policySupportNumber = parser.getValueAsString();
                        break;
                    case "faq_tag":
                        policyInfo.faqTag = parser.getValueAsString();
                        break;
                    case "policy_id":
                        policyInfo.policyId = parser.getValueAsString();
                        break;
                    case "coverage_days":
                        policyInfo.coverageDays = parser.getValueAsString();
                        break;
                    case "coverage_info_url":
                        policyInfo.coverageInfoUrl = validateUrl("coverage_info_url", parser.getText());
                        break;
                    default:
                        parser.skipChildren();
                }
            }

            return policyInfo;
        }

        private String[] readStringArray(JsonParser parser) throws IOException {
            ArrayList<String> result = new ArrayList<>();
            // Collects each token's text up to the closing bracket. Non-string scalars are kept as
            // their text, so [1, "lost"] gives {"1", "lost"}.
            while (parser.nextToken() != JsonToken.END_ARRAY) {
                result.add(parser.getText());
            }

            return result.toArray(new String[0]);
        }

        // Reports and drops values that are not web urls
        final String validateUrl(String key, String value) {
            if (!value.contains("http") && !value.contains("https")) {
                errorReporter.logException(new Exception("Policy url " + key + " should be an http or https uri that can be opened in a web browser, " +
                        "but instead was " + value));
                return null;
            }

            return value;
        }
    }
}
