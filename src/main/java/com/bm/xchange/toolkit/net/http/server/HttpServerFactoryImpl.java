/*
 * Builds JDK-backed servers for HTTP 1.1 only, with a backlog of one and a direct executor. That
 * executor runs each exchange on the server's own dispatch thread, so requests are handled one at
 * a time.
 */
package com.bm.xchange.toolkit.net.http.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executor;

public class HttpServerFactoryImpl implements HttpServerFactory {
   public static final Executor SYNCHRONOUS = (r) -> {
      r.run();
   };

   @Override
   public HttpServer newSingleUseServer(String name, InetSocketAddress listenAt, String httpVersion) throws IOException {
      if ("1.1".equals(httpVersion)) {
         com.sun.net.httpserver.HttpServer wrapped = com.sun.net.httpserver.HttpServer.create(listenAt, 1);
         wrapped.setExecutor(SYNCHRONOUS);
         return new HttpServerImpl(wrapped);
      } else {
         // Any other value, such as "1.0", "2" or null, is rejected before any socket is bound.
         throw new IllegalArgumentException("Unsupported HTTP version " + httpVersion);
      }
   }
}
