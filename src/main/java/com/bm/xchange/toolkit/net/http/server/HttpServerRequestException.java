/*
 * Checked exception carrying the status and extra response headers that
 * HttpExchangeImpl.sendResponseError turns into an error response, with the message as its body.
 * Constructors without headers chain through a fresh empty Headers, so getHeaders never returns
 * null.
 */
package com.bm.xchange.toolkit.net.http.server;

import com.bm.xchange.toolkit.net.http.HttpStatus;
import com.sun.net.httpserver.Headers;

import java.util.Objects;

public class HttpServerRequestException extends Exception {
   private final HttpStatus status;
   private final Headers headers;

   public HttpServerRequestException(HttpStatus status, String message) {
      this(status, message, null);
   }

   public HttpServerRequestException(HttpStatus status, String message, Throwable cause) {
      this(status, new Headers(), message, cause);
   }

   public HttpServerRequestException(HttpStatus status, Headers headers, String message) {
      this(status, headers, message, null);
   }

   public HttpServerRequestException(HttpStatus status, Headers headers, String message, Throwable cause) {
      super(message, cause);
      // Status and headers are required, so a null fails here rather than when the error is sent.
      this.status = Objects.requireNonNull(status);
      this.headers = Objects.requireNonNull(headers);
   }

   public HttpStatus getStatus() {
      return this.status;
   }

   public Headers getHeaders() {
      return this.headers;
   }
}
