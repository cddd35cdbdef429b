/*
 * Checks whether a configured host can be reached by opening a TCP socket to it over and over on
 * one background thread, and tells the listener only when the reachable state flips. start()
 * cancels any earlier task, then submits a loop that connects, closes the socket and sleeps
 * between attempts. stop() cancels with interruption, and an interrupt caught during the sleep
 * ends the loop. Both report methods share the failure counter and the status flag.
 */
package com.priterex.android.essentialkit.features.networkservices;

import com.priterex.android.essentialkit.utilities.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HostConnectionPoller {
    INetworkServices.INetworkChangeListener listener;
    private NetworkPollSettings settings;
    private int currentRetryCount;
    /**
     * Starts as reachable, so the first change the listener can hear is a drop to unreachable.
     */
    private boolean connectionStatus = true;
    private Future socketFutureTask = null;

    HostConnectionPoller(NetworkPollSettings settings, INetworkServices.INetworkChangeListener listener) {
        this.settings = settings != null ? settings : new NetworkPollSettings();
        this.listener = listener;
    }

    void start() {
        stop();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        socketFutureTask = executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean retry = true;
                InetSocketAddress inetSocketAddress = new InetSocketAddress(settings.getIpAddress(), settings.getPortNumber());
                while (retry) {
                    Socket socket = new Socket();
                    try {
                        // The timeout is set in seconds and converted to milliseconds, so the
                        // default of 60 becomes 60000.
                        socket.connect(inetSocketAddress, (int) (settings.getConnectionTimeOutPeriod() * 1000L));
                        reportConnectionSuccess();
                    } catch (IOException connectException) {
                        reportConnectionFailure();
                        Logger.debug("Host not reachable. Check your internet connection");
                    } finally {
                        try {
                            socket.close();
                        } catch (IOException closeException) {
                            /* ignore exception if could not close the socket*/
                        }
                    }

                    try {
                        // The float gap in seconds becomes milliseconds, so the default of 2.0
                        // gives a 2000 ms pause.
                        Thread.sleep((long) (settings.getTimeGapBetweenPolls() * 1000));
                    } catch (InterruptedException e) {
                        Logger.debug("Shutting down the thread as the task got stopped");
                        // Only an interrupt caught while sleeping ends the loop.
                        retry = false;
                    }
                }

            }
        });
        // The submitted task still runs; the worker thread ends once it is done.
        executor.shutdown();
    }

    void stop() {
        if (socketFutureTask != null) {
            socketFutureTask.cancel(true);
            socketFutureTask = null;
        }
    }

    private void reportConnectionFailure() {
        currentRetryCount++;
        // With maxRetryCount 3, the fourth counted failure goes past the limit and may report
        // unreachable.
        if (currentRetryCount > settings.getMaxRetryCount()) {
            // Allow change to false only when status changes previously.
            if (connectionStatus) {
                connectionStatus = false;
                if (listener != null) {
                    listener.onChange(connectionStatus);
                }
            }
            // The counter resets even when the status was already false, so counting starts over.
            currentRetryCount = 0;
        }
    }

    private void reportConnectionSuccess() {
        // Allow change to true only when status changes previously.
        if (!connectionStatus) {
            // A single success flips the status back and notifies at once.
            connectionStatus = true;
            if (listener != null) {
                listener.onChange(connectionStatus);
            }
        }
    }
}
