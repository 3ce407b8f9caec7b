/*
 * Bridges a toolkit HttpHandler into the JDK server: each incoming JDK exchange is wrapped in an
 * HttpExchangeImpl, passed to the handler, and closed afterwards even if the handler throws.
 */
package com.bm.xchange.toolkit.net.http.server;

import java.io.IOException;
import java.util.Objects;

public class HttpHandlerImpl implements com.sun.net.httpserver.HttpHandler {
   final HttpHandler handler;

   public HttpHandlerImpl(HttpHandler handler) {
      this.handler = Objects.requireNonNull(handler);
   }

   @Override
   public void handle(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
      try (HttpExchange wrapped = new HttpExchangeImpl(exchange)) {
         this.handler.handle(wrapped);
      }
   }
}
