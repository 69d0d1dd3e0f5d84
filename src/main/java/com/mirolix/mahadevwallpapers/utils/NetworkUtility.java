package com.mirolix.mahadevwallpapers.utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkUtility {

    /**
     * True for the failures that mean the network could not be reached: no route, refused or
     * reset connection, unknown host or time-out.
     */
    public static boolean isKnownException(Throwable t) {
        return t instanceof SocketException
                || t instanceof SocketTimeoutException
                || t instanceof UnknownHostException;
    }
}
