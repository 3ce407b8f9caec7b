/*
 * Callback that serves one request through the toolkit's HttpExchange abstraction.
 */
package com.bm.xchange.toolkit.net.http.server;

import java.io.IOException;

public interface HttpHandler {
   void handle(HttpExchange exchange) throws IOException;
}
