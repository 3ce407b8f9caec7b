/*
 * Wraps a JDK HttpServer, registering each toolkit handler through an HttpHandlerImpl adapter and
 * stopping the server on close.
 */
package com.bm.xchange.toolkit.net.http.server;

import java.io.IOException;
import java.util.Objects;

public class HttpServerImpl implements HttpServer {
   final com.sun.net.httpserver.HttpServer server;

   public HttpServerImpl(com.sun.net.httpserver.HttpServer server) {
      this.server = Objects.requireNonNull(server);
   }

   @Override
   public void close() throws IOException {
      // A delay of zero stops the server at once, without waiting for exchanges in progress to
      // finish.
      this.server.stop(0);
   }

   @Override
   public void start() {
      this.server.start();
   }

   @Override
   public void createContext(String path, HttpHandler handler) {
      this.server.createContext(path, new HttpHandlerImpl(handler));
   }
}
