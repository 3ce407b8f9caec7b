/*
 * Tests the single-use HTTP/1.1 server end to end. Each test binds a fresh server on a free local
 * port through start, then drives it with a JDK HttpClient through send, and stop closes it
 * afterwards. The tests cover version checking, prefix routing, reading the request and writing
 * the reply, ending the exchange when a handler returns or throws, error responses, and a closed
 * server refusing requests.
 */
package com.bm.xchange.toolkit.net.http.server;

import com.bm.xchange.toolkit.net.http.HttpStatus;
import com.sun.net.httpserver.Headers;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class HttpServerTest {
   private final HttpClient client = HttpClient.newHttpClient();
   private int port;
   private HttpServer server;

   /**
    * Binding port 0 makes the OS pick a free port. The socket is closed before the server binds
    * that port.
    */
   private void start(String path, HttpHandler handler) throws IOException {
      try (ServerSocket socket = new ServerSocket(0)) {
         this.port = socket.getLocalPort();
      }
      this.server = HttpServerClasses.httpServerFactory.newSingleUseServer("test", new InetSocketAddress("localhost", this.port), "1.1");
      this.server.createContext(path, handler);
      this.server.start();
   }

   /**
    * Every request carries the header X-Test: in. The five-second wait makes a hung server fail
    * the test with a timeout instead of blocking it.
    */
   private HttpResponse<String> send(String method, String pathAndQuery, String body) throws Exception {
      HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + this.port + pathAndQuery))
            .header("X-Test", "in").method(method, HttpRequest.BodyPublishers.ofString(body)).build();
      return this.client.sendAsync(request, HttpResponse.BodyHandlers.ofString()).get(5, TimeUnit.SECONDS);
   }

   /**
    * The declared length is the UTF-8 byte count of the body.
    */
   private static void reply(HttpExchange exchange, int status, String body) throws IOException {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(new HttpStatus(status), bytes.length);
      exchange.getResponseBody().write(bytes);
   }

   @AfterEach
   void stop() throws IOException {
      // The server is still null if a test failed before start.
      if (this.server != null) {
         this.server.close();
      }
   }

   @Test
   void createsOnlyHttp11Servers() throws Exception {
      // Any version but "1.1" is rejected, shown here with "2", before a socket is bound.
      assertThrows(IllegalArgumentException.class, () -> HttpServerClasses.httpServerFactory.newSingleUseServer("test", new InetSocketAddress("localhost", 0), "2"));
      start("/", (exchange) -> reply(exchange, 200, "ok"));
      assertEquals("ok", send("GET", "/", "").body());
   }

   @Test
   void routesByPathPrefix() throws Exception {
      start("/a", (exchange) -> reply(exchange, 200, "a"));
      this.server.createContext("/b", (exchange) -> reply(exchange, 200, "b"));
      // "/b/x" is served by the "/b" context, because contexts match by path prefix.
      assertEquals("b", send("GET", "/b/x", "").body());
      // No context covers "/c", so the server itself answers 404.
      assertEquals(404, send("GET", "/c", "").statusCode());
   }

   @Test
   void handlerReadsRequestAndAnswers() throws Exception {
      // Atomic holder so the handler lambda can pass the code it saw back to the test thread.
      AtomicInteger sentCode = new AtomicInteger();
      start("/", (exchange) -> {
         // Builds "PUT /p?q=1 in body": the URI keeps its query, and the header is the one send
         // always adds.
         String seen = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
               + exchange.getRequestHeaders().getFirst("X-Test") + " "
               + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
         exchange.getResponseHeaders().set("X-Out", "out");
         reply(exchange, 201, seen);
         // After headers are sent, the exchange reports the code it sent, 201.
         sentCode.set(exchange.getResponseCode());
      });
      HttpResponse<String> response = send("PUT", "/p?q=1", "body");
      assertEquals(201, response.statusCode());
      assertEquals("out", response.headers().firstValue("X-Out").orElse(null));
      assertEquals("PUT /p?q=1 in body", response.body());
      assertEquals(201, sentCode.get());
   }

   @Test
   void exchangeEndsWhenHandlerReturnsOrThrows() throws Exception {
      start("/open", (exchange) -> {
         // Length 0 with a body that is then written and never closed; the test expects "open" to
         // arrive whole once the handler returns.
         exchange.sendResponseHeaders(new HttpStatus(200), 0);
         exchange.getResponseBody().write("open".getBytes(StandardCharsets.UTF_8));
      });
      this.server.createContext("/throw", (exchange) -> {
         reply(exchange, 200, "thrown");
         // The reply is complete before the throw, so the client still receives "thrown".
         throw new IOException("handler failed");
      });
      assertEquals("open", send("GET", "/open", "").body());
      assertEquals("thrown", send("GET", "/throw", "").body());
   }

   @Test
   void sendsErrorResponses() throws Exception {
      start("/", (exchange) -> {
         Headers headers = new Headers();
         headers.set("X-Error", "yes");
         // "Größe" has five characters but seven UTF-8 bytes, since ö and ß take two each, hence
         // the Content-Length of 7 checked below.
         exchange.sendResponseError(new HttpServerRequestException(new HttpStatus(418), headers, "Größe"));
      });
      // A null message gives an empty body with only the status.
      this.server.createContext("/empty", (exchange) -> exchange.sendResponseError(new HttpServerRequestException(new HttpStatus(503), null)));
      HttpResponse<String> response = send("GET", "/", "");
      assertEquals(418, response.statusCode());
      assertEquals("yes", response.headers().firstValue("X-Error").orElse(null));
      assertEquals("7", response.headers().firstValue("Content-Length").orElse(null));
      assertEquals("Größe", response.body());
      HttpResponse<String> empty = send("GET", "/empty", "");
      assertEquals(503, empty.statusCode());
      assertEquals("", empty.body());
   }

   @Test
   void closedServerNoLongerAnswers() throws Exception {
      start("/", (exchange) -> reply(exchange, 200, "ok"));
      this.server.close();
      // With the server closed, the connection fails and the future wraps that error in an
      // ExecutionException.
      assertThrows(ExecutionException.class, () -> send("GET", "/", ""));
   }
}
