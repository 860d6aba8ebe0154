package com.garnenex.nativeclaims.json;

import static org.junit.Assert.assertEquals;

import com.garnenex.nativeclaims.model.ConversationalMessage;
import com.garnenex.nativeclaims.model.MessageOption;
import com.garnenex.nativeclaims.support.DefaultUrlQueryParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The claims server's reply as the chat reads it: fields the app doesn't know are passed over, objects and arrays too. */
@RunWith(RobolectricTestRunner.class)
public class NativeClaimsMapperTest {

    @Test
    public void unknownObjectAndArrayFieldsArePassedOver() throws Exception {
        String json = "{\"messages\":[\"Hello\"],\"layout\":{\"theme\":\"light\"},\"state\":\"open\","
                + "\"response\":{\"key\":\"incident\",\"tags\":[\"screen\",\"glass\"],\"message\":\"What happened?\","
                + "\"choices\":[{\"title\":\"Cracked screen\",\"style\":{\"color\":\"blue\"},\"body\":\"\","
                + "\"conversation_url\":\"http://127.0.0.1:8080/claims/7/next\","
                + "\"action\":\"garvimex://native_claims/actions/single_choice\",\"analytics_answer\":\"\"}]}}";

        ConversationalMessage message = NativeClaimsMapper.createMapper(new DefaultUrlQueryParser())
                .readValue(json, ConversationalMessage.class);

        assertEquals("[Hello]", message.messages.toString());
        assertEquals("open", message.state);
        assertEquals("What happened?", message.response.message);
        assertEquals(1, message.response.choices.size());
        MessageOption choice = message.response.choices.get(0);
        assertEquals("Cracked screen", choice.title);
        assertEquals(MessageOption.Action.SINGLE_CHOICE, choice.messageAction.action);
    }
}
