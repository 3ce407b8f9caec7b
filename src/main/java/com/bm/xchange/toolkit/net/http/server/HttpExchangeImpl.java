/*
 * Adapts a JDK HttpExchange to the toolkit's HttpExchange by delegating each call to the wrapped
 * exchange. Only sendResponseError adds logic: it encodes the exception message as UTF-8, copies
 * the exception's headers into the response, sends status and length, then writes and closes the
 * body.
 */
package com.bm.xchange.toolkit.net.http.server;

import com.bm.xchange.toolkit.net.http.HttpStatus;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class HttpExchangeImpl implements HttpExchange {
   /**
    * The JDK exchange that every method delegates to; the constructor rejects null.
    */
   final com.sun.net.httpserver.HttpExchange exchange;

   public HttpExchangeImpl(com.sun.net.httpserver.HttpExchange exchange) {
      this.exchange = Objects.requireNonNull(exchange);
   }

   @Override
   public void close() throws IOException {
      this.exchange.close();
   }

   @Override
   public Headers getRequestHeaders() {
      return this.exchange.getRequestHeaders();
   }

   @Override
   public Headers getResponseHeaders() {
      return this.exchange.getResponseHeaders();
   }

   @Override
   public URI getRequestURI() {
      return this.exchange.getRequestURI();
   }

   @Override
   public String getRequestMethod() {
      return this.exchange.getRequestMethod();
   }

   @Override
   public InputStream getRequestBody() {
      return this.exchange.getRequestBody();
   }

   @Override
   public OutputStream getResponseBody() {
      return this.exchange.getResponseBody();
   }

   @Override
   public void sendResponseHeaders(HttpStatus status, long responseLength) throws IOException {
      // Only the numeric code reaches the JDK server, where responseLength 0 means chunked and -1
      // means no body.
      this.exchange.sendResponseHeaders(status.statusCode(), responseLength);
   }

   @Override
   public void sendResponseError(HttpServerRequestException exception) throws IOException {
      String bodyStr = exception.getMessage();
      // A null message is handled like an empty one; for example "Not found" gives 9 bytes and a
      // length of 9.
      byte[] bodyBytes = bodyStr == null ? new byte[0] : bodyStr.getBytes(StandardCharsets.UTF_8);
      int responseLength = bodyBytes.length;
      // -1 tells the server that no response body follows
      if (responseLength == 0) {
         responseLength = -1;
      }

      // Headers have to be added before sendResponseHeaders, because the JDK writes them in that
      // call; putAll replaces any values already set under the same name.
      this.getResponseHeaders().putAll(exception.getHeaders());
      this.sendResponseHeaders(exception.getStatus(), responseLength);

      // The body stream is closed even when nothing is written, which completes the response.
      try (OutputStream out = this.getResponseBody()) {
         out.write(bodyBytes);
      }
   }

   @Override
   public int getResponseCode() {
      return this.exchange.getResponseCode();
   }
}
