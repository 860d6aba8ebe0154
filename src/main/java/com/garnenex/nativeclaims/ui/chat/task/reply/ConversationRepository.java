/*
 * Sends one reply to the claims gateway while keeping the conversation's state in preferences
 * between calls. Each send reads the saved state under "conversation_state_key", pairs it with the
 * payload, and on success saves the state the answer returned.
 */
package com.garnenex.nativeclaims.ui.chat.task.reply;

import android.support.annotation.WorkerThread;

import com.garnenex.base.util.Either;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.nativeclaims.api.PartnerGatewayClaimsApi;
import com.garnenex.nativeclaims.api.PartnerGatewayClaimsClient;
import com.garnenex.nativeclaims.model.ConversationalMessage;
import com.garnenex.nativeclaims.model.ConversationalReply;
import com.garnenex.nativeclaims.ui.chat.send.SendParams;

public final class ConversationRepository {

    private final PartnerGatewayClaimsApi api;
    private final PreferenceHelper prefs;

    public ConversationRepository(PartnerGatewayClaimsApi api,
                                  PreferenceHelper prefs) {
        this.api = api;
        this.prefs = prefs;
    }

    @WorkerThread
    public Either<PartnerGatewayClaimsClient.ProcessError, ConversationalMessage> send(SendParams params) {
        String state = prefs.getString("conversation_state_key");
        ConversationalReply reply = new ConversationalReply(state, params.payload);
        Either<PartnerGatewayClaimsClient.ProcessError, ConversationalMessage> result = api.advance(params.text, reply);
        // On error the saved state is left as it was, so a retry resends with the same state.
        if (!result.isLeft) {
            prefs.setString("conversation_state_key", result.right.state);
        }
        return result;
    }

}
