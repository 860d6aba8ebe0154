package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Reads the option block of a remote control handshake, answers it, and keeps the result for
 * getOptions.
 */
public final class OptionsProcessorImpl implements OptionsProcessor {

    private static final String OPTION_PREFIX = "OPTION:";

    private final Logger log = InternalLoggerFactory.getLogger(getClass());

    /**
     * A copy of the injected set, so later addOptions calls never change the caller's set.
     */
    private final Collection<CapabilityFlag> supportedOptions;

    private final Set<FrameReceiver> listeners = new HashSet<>();
    private OptionSet options;

    @Inject
    public OptionsProcessorImpl(@SupportedCapabilities Set<CapabilityFlag> options) {
        // Starts from the injected flags; addOptions can only add to them, never remove.
        this.supportedOptions = new HashSet<>();
        this.supportedOptions.addAll(options);
    }

    @Override
    public final OptionSet getOptions() {
        // Null until the first negotiate call; after a call, this is the set that call built.
        return this.options;
    }

    @Override
    public final void addOptions(CapabilityFlag... flags) {
        supportedOptions.addAll(Arrays.asList(flags));
    }

    /**
     * Returns false only on an IOException; unsupported options still return true. Listeners are
     * told in both cases.
     */
    @Override
    public final boolean negotiate(Connection connection) {
        boolean success = true;
        try {
            LineReader reader = connection.getSession();
            OutputStream rawOut = connection.getStream();
            OutputStreamWriter out = new OutputStreamWriter(rawOut);
            this.log.info("Processing remote control options...");

            // Replaced on every call, so options from an earlier negotiation are never merged with
            // new ones.
            this.options = new OptionSet();

            String line;
            boolean allSupported = true;
            // The block ends at an empty line or end of stream. Lines without the OPTION: prefix
            // are skipped without a reply.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                if (line.startsWith(OPTION_PREFIX)) {
                    String option = line.substring(OPTION_PREFIX.length());

                    // Quality and conntype options are applied first; anything else must match a
                    // CapabilityFlag by its exact enum name.
                    if (!applyOption(option)) {
                        CapabilityFlag flag = null;
                        try {
                            flag = CapabilityFlag.valueOf(option);
                        } catch (IllegalArgumentException e) {
                            // this can happen mainly if the server supports an option that the client doesn't
                        }
                        if (flag != null && supportedOptions.contains(flag)) {
                            options.addOption(flag);
                            continue;
                        }

                        // One rejection block is written per unsupported option, e.g.
                        // "OPTIONNOTSUPPORTED\nFOO\n\n" for OPTION:FOO.
                        out.write("OPTIONNOTSUPPORTED\n" + option + "\n\n");
                        this.log.debug("Option not supported: [{}]", option);
                        allSupported = false;
                    }
                }
            }

            // The blanket OPTIONSSUPPORTED reply goes out only when no option was rejected, so the
            // two reply kinds never mix.
            if (allSupported) {
                out.write("OPTIONSSUPPORTED\n\n\n");
                this.log.debug("All options supported.");
            }

            // Without this flush the replies can stay in the writer's buffer and never reach the
            // peer.
            out.flush();

            this.log.info("End of options processing.");

        } catch (IOException e) {
            this.log.info("End of options processing with failure: {}", e);
            success = false;
        }

        // Runs even after a failure, so listeners may receive a partly filled set.
        notifyListeners();
        return success;
    }

    private void notifyListeners() {
        for (FrameReceiver listener : listeners) {
            listener.onResponse(options);
        }
    }

    /**
     * Returns true only when the line matched a known setting and was applied. DIALUP maps to MONO
     * and MEDIUM maps to MED.
     */
    protected final boolean applyOption(String outLine) {
        if (outLine.equals("SENDCONNTYPE")) {
            options.setSendConnType(true);
        } else if (outLine.equals("DEFAULTQUALITY:AUTO")) {
            options.setQuality(QualityLevel.defaultLevel());
        } else if (outLine.equals("DEFAULTQUALITY:LOW")) {
            options.setQuality(QualityLevel.LOW);
        } else if (outLine.equals("DEFAULTQUALITY:HIGH")) {
            options.setQuality(QualityLevel.HIGH);
        } else if (outLine.equals("DEFAULTQUALITY:MEDIUM")) {
            options.setQuality(QualityLevel.MED);
        } else if (outLine.equals("DEFAULTQUALITY:DIALUP")) {
            options.setQuality(QualityLevel.MONO);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void addListener(FrameReceiver listener) {
        this.listeners.add(listener);
    }

    @Override
    public final void removeListener(FrameReceiver listener) {
        this.listeners.remove(listener);
    }
}
