package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;

/**
 * Parses a gateway list response: an "OK" line, then one "weight host" line for each gateway.
 */
public class GatewayListParser {

    private final Logger log = InternalLoggerFactory.getLogger(getClass());

    /**
     * Throws on null input. Any first line other than "OK" gives an empty list.
     */
    List<Gateway> parseGatewayList(String gatewayUrlListResponse) {
        if (gatewayUrlListResponse == null) {
            throw new IllegalArgumentException("gatewayUrlListResponse is null");
        }

        final List<Gateway> gateways = new ArrayList<>();

        // Splits on LF or CRLF into at most 64 parts; anything past the 63rd line stays in the
        // last part.
        final List<String> responseTokens = Arrays.asList(gatewayUrlListResponse.split("\\r?\\n", 64));

        if ("OK".equals((responseTokens.get(0)))) {
            for (String gatewayString : responseTokens.subList(1, responseTokens.size())) {

                // Blank lines are skipped. Bad lines are logged and dropped instead of failing the
                // whole list.
                if (!gatewayString.isEmpty()) {

                    try {
                        final Gateway gateway = parseGateway(gatewayString);
                        gateways.add(gateway);

                    } catch (ImageIoException e) {

                        log.error("Failed to parse gateway address from {}", gatewayString);
                    }
                }
            }
        }

        return gateways;
    }

    private Gateway parseGateway(String gatewayString) throws ImageIoException {
        // Splits on single whitespace characters, so two spaces in a row give three parts and the
        // line is rejected.
        final String[] segments = gatewayString.split("\\s");
        if (segments.length != 2) {
            throw new ImageIoException();
        }

        final String host = segments[1];
        // A weight that is not a number throws NumberFormatException, which the caller does not
        // catch.
        final int weight = Integer.parseInt(segments[0]);

        return new Gateway(host, weight);
    }
}
