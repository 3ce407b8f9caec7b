/*
 * Creates a server that listens at a given address for a given HTTP version string.
 */
package com.bm.xchange.toolkit.net.http.server;

import java.io.IOException;
import java.net.InetSocketAddress;

public interface HttpServerFactory {
   HttpServer newSingleUseServer(String name, InetSocketAddress listenAt, String httpVersion) throws IOException;
}
