package com.garnenex.setting;

import android.content.res.XmlResourceParser;

import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.util.CrashReporter;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * An XML parser responsible for populating a list of {@link ClientFeature} objects from an xml
 * resource.
 */
public final class FeatureParser {
    /**
     * Process the XML in the specified parser objects.
     *
     * @param parser An <code>XmlResourceParser</code> positioned before the features document
     * @return An <code>ArrayList</code> of {@link ClientFeature} objects
     */
    public static ArrayList<ClientFeature> parseFeatures(final XmlResourceParser parser) {
        final ArrayList<ClientFeature> clientFeatures = new ArrayList<>();

        try {
            // This moves past the START_DOCUMENT event, so the loop below starts at the first real
            // tag.
            parser.next();

            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                // Only start tags named "feature" are used, in any letter case. All other events
                // are skipped.
                if (parser.getEventType() == XmlPullParser.START_TAG
                        && parser.getName().equalsIgnoreCase("feature")) {
                    final String name = parser.getAttributeValue(null, "name");
                    final String isEnabled = parser.getAttributeValue(null, "enabled");
                    final String isOverriding = parser.getAttributeValue(null, "overrideServer");

                    // A missing "enabled" or "overrideServer" attribute gives null, which
                    // Boolean.parseBoolean reads as false. A missing name stays null.
                    final ClientFeature clientFeature = new ClientFeature(
                            name, Boolean.parseBoolean(isEnabled),
                            Boolean.parseBoolean(isOverriding));
                    clientFeatures.add(clientFeature);
                }

                parser.next();
            }
        } catch (Exception e) {
            // On a parse error, the features read so far are still returned and the rest are lost.
            CrashReporter.getInstance().logError("Error parsing specified features file", e);
        }

        // The parser is closed whether or not parsing succeeded, so callers must not reuse it.
        parser.close();

        return clientFeatures;
    }
}
