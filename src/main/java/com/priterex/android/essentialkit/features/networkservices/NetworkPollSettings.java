package com.priterex.android.essentialkit.features.networkservices;

/**
 * Settings to setup polling on the network connection status
 */
public class NetworkPollSettings {
    private String ipAddress = "8.8.8.8";
    private int portNumber = 53;
    /**
     * Sleep between polls, in seconds, converted to milliseconds by multiplying by 1000.
     */
    private float timeGapBetweenPolls = 2.0f;
    /**
     * Socket connect timeout in seconds. The value is cast to int after multiplying by 1000, so
     * very large values overflow.
     */
    private long connectionTimeOutPeriod = 60;
    /**
     * Failures tolerated before reporting a loss. A value of 0 reports on the first failure, and a
     * negative value also reports on the first failure.
     */
    private int maxRetryCount = 3;

    /**
     * Sets the ip address to ping on the network
     * default -> 8.8.8.8
     * @param ipAddress
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Sets the port number for the configured ip to ping
     * default -> 53
     * @param portNumber
     */
    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    /**
     * Sets the time gap between subsequent polls
     * default -> 2.0f
     * @param timeGapBetweenPolls
     */
    public void setTimeGapBetweenPolls(float timeGapBetweenPolls) {
        this.timeGapBetweenPolls = timeGapBetweenPolls;
    }

    /**
     * Sets the connection timeout period for poll request
     * default -> 60
     * @param connectionTimeOutPeriod
     */
    public void setConnectionTimeOutPeriod(long connectionTimeOutPeriod) {
        this.connectionTimeOutPeriod = connectionTimeOutPeriod;
    }

    /**
     * Sets the limit for number of retries when fails to poll a request
     * default -> 3
     * @param maxRetryCount
     */
    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public float getTimeGapBetweenPolls() {
        return timeGapBetweenPolls;
    }

    public long getConnectionTimeOutPeriod() {
        return connectionTimeOutPeriod;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
