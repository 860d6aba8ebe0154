/*
 * Chooses a ViewProvider by the device's build number. 19 or higher gets ViewListProvider, 17 or
 * 18 gets ViewArrayProvider, and anything lower gets WindowViewsReader; each call returns a new
 * instance.
 */
package com.mivilin.rescuesdk.internal;

public class ViewProviderSelector implements ValueProvider
{
    private ClientDetails deviceInfo;

    public ViewProviderSelector(ClientDetails deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public ViewProvider get()
    {
        if (deviceInfo.getBuildNumber() >= 19)
        {
            return new ViewListProvider();
        }

        if (deviceInfo.getBuildNumber() >= 17)
        {
            return new ViewArrayProvider();
        }

        return new WindowViewsReader();
    }
}
