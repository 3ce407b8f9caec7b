/*
 * Runs a single-use HTTP/1.1 server on localhost at the port given as the first argument, with one
 * context at the root path whose handler does its own path filtering. Matching requests get a
 * plain-text UTF-8 reply of the request line and body. The server runs until a byte arrives on
 * standard input, then closes.
 */
import com.bm.xchange.toolkit.net.http.HttpStatus;
import com.bm.xchange.toolkit.net.http.server.HttpServer;
import com.bm.xchange.toolkit.net.http.server.HttpServerClasses;
import com.bm.xchange.toolkit.net.http.server.HttpServerRequestException;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Echoes the method, URI and body of requests under /echo; any other path gets a 404.
 * Run after the build: java -cp target/classes examples/EchoServer.java PORT
 */
public class EchoServer {
   public static void main(String[] args) throws Exception {
      // Throws if no argument is given or it is not an integer.
      int port = Integer.parseInt(args[0]);
      HttpServer server = HttpServerClasses.httpServerFactory.newSingleUseServer("echo", new InetSocketAddress("localhost", port), "1.1");
      server.createContext("/", (exchange) -> {
         // A plain prefix test, so "/echoes" or "/echo2" also match.
         if (!exchange.getRequestURI().getPath().startsWith("/echo")) {
            exchange.sendResponseError(new HttpServerRequestException(new HttpStatus(404), "Not found"));
            return;
         }
         String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
         // For example, PUT /echo?x=1 with body "hi" yields "PUT /echo?x=1\nhi", since the URI
         // keeps its query.
         byte[] bytes = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n" + body).getBytes(StandardCharsets.UTF_8);
         exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
         // Uses the UTF-8 byte count rather than the character count, so multi-byte bodies are
         // declared at their true length.
         exchange.sendResponseHeaders(new HttpStatus(200), bytes.length);
         exchange.getResponseBody().write(bytes);
      });
      server.start();
      System.out.println("Listening on http://localhost:" + port + "/ (press Enter to stop)");
      System.in.read();
      server.close();
   }
}
