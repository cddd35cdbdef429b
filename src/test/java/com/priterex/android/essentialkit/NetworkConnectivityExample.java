/*
 * Drives NetworkConnectivity from JUnit the way a host app would. It registers a listener that
 * prints each reported reachability change, then polls the host and port given as system
 * properties. After the requested number of seconds it stops and prints that it has stopped.
 */
package com.priterex.android.essentialkit;

import com.priterex.android.essentialkit.features.networkservices.NetworkConnectivity;
import com.priterex.android.essentialkit.features.networkservices.NetworkPollSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host app's part under Robolectric; asserts nothing. Run it as the README says:
 * mvn -B test -Dtest=NetworkConnectivityExample -Dhost=127.0.0.1 -Dport=8080 -Dseconds=30
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkConnectivityExample {
    @Test
    public void run() throws InterruptedException {
        // Robolectric supplies the Application context, so this runs on the JVM without a device.
        NetworkConnectivity connectivity = new NetworkConnectivity(RuntimeEnvironment.getApplication());
        connectivity.setListener(isConnected ->
                System.out.println(connectivity.getFeatureName() + ": reachable = " + isConnected));
        NetworkPollSettings settings = new NetworkPollSettings();
        settings.setIpAddress(System.getProperty("host", "127.0.0.1"));
        settings.setPortNumber(Integer.getInteger("port", 8080));
        connectivity.start(settings);
        System.out.println("Polling " + settings.getIpAddress() + ":" + settings.getPortNumber());
        // The 1000L makes the product a long. With the default of 30 this gives 30000 ms.
        Thread.sleep(Integer.getInteger("seconds", 30) * 1000L);
        connectivity.stop();
        System.out.println(connectivity.getFeatureName() + ": stopped");
    }
}
