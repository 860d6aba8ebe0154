/*
 * JSON transformer that asks the injected GeorouteResolver for a routing value and, when one comes
 * back, sets it as the "DC" field of the builder. Only an UnknownHostException is caught; it is
 * logged as a warning and the field is left out.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import java.net.UnknownHostException;

import org.slf4j.Logger;

public class GeorouteHeaderDecorator implements JsonTransformer
{
    private final Logger logger = ExternalLoggerFactory.getLogger(getClass());
    private final GeorouteResolver georouteResolver;

    @Inject
    public GeorouteHeaderDecorator(GeorouteResolver georouteResolver)
    {
        this.georouteResolver = georouteResolver;
    }

    @Override
    public JsonFieldBuilder transform(JsonFieldBuilder builder)
    {
        String domainController = lookupGeoroute();
        // A null result, whether returned by the resolver or produced by the caught failure,
        // leaves DC unset.
        if (domainController != null)
        {
            builder.field("DC").setValue(domainController);
        }
        return builder;
    }

    /**
     * Looks up the optimal georouting path for this session.
     *
     * @return The resolved value, or {@code null} if it could not be resolved.
     */
    private String lookupGeoroute()
    {
        try
        {
            return georouteResolver.resolve();
        }
        catch (UnknownHostException e)
        {
            logger.warn("Unable to resolve optimal georouting path for session.");
            return null;
        }
    }
}
