/*
 * Tests NetworkConnectivity and HostConnectionPoller against loopback ServerSockets, which the
 * tests open and close to make the host reachable or not. The shared listener records each
 * reported state in changes. At the same moment it records the count of "Host not reachable" log
 * lines in failuresBefore, so a test can tell how many failed polls preceded a report. Timing
 * assertions depend on the 0.1 s gap set by settings().
 */
package com.priterex.android.essentialkit.features.networkservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectivityTest {
    private final NetworkConnectivity connectivity = new NetworkConnectivity(RuntimeEnvironment.getApplication());
    private final BlockingQueue<Boolean> changes = new LinkedBlockingQueue<>();
    /** Failures logged before each reported change. */
    private final BlockingQueue<Long> failuresBefore = new LinkedBlockingQueue<>();

    @After
    public void stopPolling() {
        connectivity.stop();
    }

    private static ServerSocket listen(int port) throws Exception {
        // Binding to the loopback address keeps the port off other interfaces. Port 0 makes the
        // system pick a free port, which getLocalPort() then reveals.
        return new ServerSocket(port, 1000, InetAddress.getLoopbackAddress());
    }

    private static long failures() {
        // This counts every matching message in ShadowLog. Tests therefore compare counts taken
        // before and after an event rather than absolute values.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith("Host not reachable")).count();
    }

    private static NetworkPollSettings settings(int port, int maxRetryCount) {
        NetworkPollSettings settings = new NetworkPollSettings();
        settings.setIpAddress("127.0.0.1");
        settings.setPortNumber(port);
        settings.setTimeGapBetweenPolls(0.1f);
        settings.setConnectionTimeOutPeriod(1);
        settings.setMaxRetryCount(maxRetryCount);
        return settings;
    }

    /**
     * The listener captures failures() before adding to changes. A test that wakes on changes
     * therefore already finds the matching count in failuresBefore.
     */
    private void start(int port, int maxRetryCount) {
        connectivity.setListener(isConnected -> {
            failuresBefore.add(failures());
            changes.add(isConnected);
        });
        connectivity.start(settings(port, maxRetryCount));
    }

    @Test
    public void reportsOnlyWhenReachabilityFlips() throws Exception {
        ServerSocket server = listen(0);
        int port = server.getLocalPort();
        start(port, 2);
        // Waiting 500 ms covers several 0.1 s polls, all of which reach the open server.
        assertNull("a reachable host is no change", changes.poll(500, TimeUnit.MILLISECONDS));

        server.close();
        assertEquals(false, changes.poll(5, TimeUnit.SECONDS));
        assertEquals("false comes on the failure after maxRetryCount", 2L, (long) failuresBefore.take());
        assertNull("a host still down is no change", changes.poll(500, TimeUnit.MILLISECONDS));

        // The server listens again on the same port, so the next successful poll should report
        // true. try-with-resources closes it afterwards.
        try (ServerSocket again = listen(port)) {
            assertEquals(true, changes.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void stopEndsEveryPollerStartedBefore() throws Exception {
        try (ServerSocket server = listen(0)) {
            // The gaps let each poller settle, and let a poll in flight at stop() end while the
            // server is up: stop() interrupts only the sleep between polls.
            start(server.getLocalPort(), 0);
            // Each start() replaces the listener and begins a poll against a live server. The
            // tests expect no change to be reported here.
            assertNull(changes.poll(300, TimeUnit.MILLISECONDS));
            start(server.getLocalPort(), 0);
            assertNull(changes.poll(300, TimeUnit.MILLISECONDS));
            connectivity.stop();
            assertNull(changes.poll(300, TimeUnit.MILLISECONDS));
        }
        // The server is now closed. With maxRetryCount 0, any poller still running would report
        // false on its first failure, well within this second.
        assertNull(changes.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void startingAPollerAgainEndsItsEarlierTask() throws Exception {
        // The port is free but nothing listens on it, so every poll fails. With maxRetryCount 0,
        // the first failure reports false.
        int closedPort;
        try (ServerSocket server = listen(0)) {
            closedPort = server.getLocalPort();
        }
        CountDownLatch reporting = new CountDownLatch(1);
        Semaphore listenerDone = new Semaphore(0);
        // The listener blocks on the semaphore, which holds the first task inside onChange while
        // start() is called again.
        HostConnectionPoller poller = new HostConnectionPoller(settings(closedPort, 0), isConnected -> {
            reporting.countDown();
            listenerDone.acquireUninterruptibly();
        });
        poller.start();
        assertTrue(reporting.await(5, TimeUnit.SECONDS));
        // Started again while the first task is still in the listener.
        poller.start();
        listenerDone.release();
        // The first 300 ms let the released listener return before the baseline is taken. The
        // count is then measured over the next full second.
        Thread.sleep(300);
        long before = failures();
        Thread.sleep(1000);
        poller.stop();
        // One task polls at most 11 times in 1 s with a 0.1 s gap; two poll about 20 times.
        assertTrue(failures() - before <= 11);
    }
}
