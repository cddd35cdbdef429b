package com.priterex.android.essentialkit.features.networkservices;

public interface INetworkServices {
    /**
     * Handed in by the host app; told only when the host's reachability flips.
     */
    interface INetworkChangeListener {
        /**
         * Gets the new state; the test expects no call while reachability holds.
         */
        void onChange(boolean isConnected);
    }
}
