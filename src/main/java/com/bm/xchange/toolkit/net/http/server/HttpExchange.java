/*
 * Abstracts one HTTP request/response exchange over the JDK server's types, taking status as an
 * HttpStatus and adding a way to send an HttpServerRequestException as a whole error response;
 * closing it ends the exchange.
 */
package com.bm.xchange.toolkit.net.http.server;

import com.bm.xchange.toolkit.net.http.HttpStatus;
import com.sun.net.httpserver.Headers;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

public interface HttpExchange extends Closeable {
   Headers getRequestHeaders();

   Headers getResponseHeaders();

   URI getRequestURI();

   String getRequestMethod();

   InputStream getRequestBody();

   OutputStream getResponseBody();

   void sendResponseHeaders(HttpStatus status, long responseLength) throws IOException;

   void sendResponseError(HttpServerRequestException exception) throws IOException;

   int getResponseCode();
}
