package com.priterex.android.essentialkit.features.networkservices;

import android.content.Context;

import com.priterex.android.essentialkit.common.interfaces.IFeature;

/**
 * Feature entry point that owns at most one poller at a time.
 */
public class NetworkConnectivity implements IFeature {

    private Context context;
    HostConnectionPoller poller;
    private INetworkServices.INetworkChangeListener listener;

    public NetworkConnectivity(Context context) {
        this.context = context;
    }

    /**
     * Only poller instances created after this call receive the new listener.
     */
    public void setListener(INetworkServices.INetworkChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Starts polling the network.
     * @param settings settings to poll the network
     */
    public void start(NetworkPollSettings settings) {
        // Passing null settings makes the poller use the defaults. An earlier poller is stopped
        // first, so starting again replaces the running poll.
        stop();
        poller = new HostConnectionPoller(settings, listener);
        poller.start();
    }

    /**
     * Stops polling the network connection
     */
    public void stop() {
        if (poller != null) {
            poller.stop();
            poller = null;
        }
    }

    @Override
    public String getFeatureName() {
        return "Network Connectivity";
    }
}
