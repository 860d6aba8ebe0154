package com.garnenex.verify.validate.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnenex.common.api.data.model.HttpError;

import okio.Buffer;

import org.junit.Test;

/** The confirmation's wire format: the body it posts, the answer and the refusal it reads. */
public class ConfirmationWireTest {

    @Test
    public void bodyCarriesTheRequestIdAndTheCode() throws Exception {
        Buffer buffer = new Buffer();
        new ConfirmationRequestBody(new ConfirmationParams("req-1", "123456")).writeTo(buffer);
        assertEquals("{\"request_verification_code\":\"req-1\",\"verification_code\":\"123456\"}", buffer.readUtf8());
    }

    @Test
    public void answerGivesTheConfirmedId() throws Exception {
        ConfirmationResponse response = ConfirmationResponseParser.create()
                .readValue("{\"request_verification_code\":\"req-1\",\"other\":1}", ConfirmationResponse.class);
        assertEquals("req-1", response.id);
        assertNull(ConfirmationResponseParser.create().readValue("{\"request_verification_code\":\"\"}", ConfirmationResponse.class));
    }

    @Test
    public void refusalKeepsTheServerMessageWhenThereIsOne() throws Exception {
        HttpError error = ConfirmationErrorParser.create().readValue("{\"message\":\"Wrong code\"}", HttpError.class);
        assertTrue(error instanceof ConfirmationError);
        assertEquals("Wrong code", ((ConfirmationError) error).message.getValue());

        ConfirmationError bare = (ConfirmationError) ConfirmationErrorParser.create().readValue("{\"message\":null}", HttpError.class);
        assertFalse(bare.message.hasValue());
        assertEquals("", bare.getMessage());
    }
}
