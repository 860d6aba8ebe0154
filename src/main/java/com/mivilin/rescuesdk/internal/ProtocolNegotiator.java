package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.ProtocolException;
import java.util.Locale;

public class ProtocolNegotiator implements NegotiationStep {

    /**
     * Two blank lines follow OK, so the reply ends with the empty line that closes a block.
     */
    private static final String OK_RESPONSE = "OK\n\n\n";
    private static final String CONNTYPE_FORMAT = "CONNTYPE\n%s\n\n";

    private final Connection connection;
    private final OptionsProcessor optionsProcessor;
    private final String requestText;
    private final String connType;

    public ProtocolNegotiator(Connection connection, OptionsProcessor optionsProcessor,
                              String requestText, String connType) {
        this.connection = connection;
        this.optionsProcessor = optionsProcessor;
        this.requestText = requestText;
        this.connType = connType;
    }

    @Override
    public void sendRequest() throws IOException {
        writeResponse(requestText);
    }

    /**
     * Fails with a ProtocolException only when negotiate reports an IOException; unsupported
     * options do not cause a failure.
     */
    @Override
    public OptionSet readOptions() throws IOException {
        if (!this.optionsProcessor.negotiate(this.connection)) {
            throw new ProtocolException("Negotiation failed");
        }

        OptionSet options = this.optionsProcessor.getOptions();
        // The CONNTYPE block is sent only when the peer asked for it, and always before OK.
        if (options.isSendConnType()) {
            this.writeResponse(this.formatConnType());
        }

        this.writeResponse(OK_RESPONSE);

        return options;
    }

    private void writeResponse(String data) throws IOException {
        OutputStreamWriter outputWriter = this.connection.getWriter();
        outputWriter.write(data);
        outputWriter.flush();
    }

    private String formatConnType() {
        // Locale.US keeps the formatting independent of the device locale. For example, "wifi"
        // gives "CONNTYPE\nwifi\n\n".
        return String.format(Locale.US, CONNTYPE_FORMAT, this.connType);
    }
}
