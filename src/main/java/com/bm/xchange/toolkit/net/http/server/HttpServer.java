/*
 * Minimal server contract: register handlers by path, start serving, and close to stop.
 */
package com.bm.xchange.toolkit.net.http.server;

import java.io.Closeable;

public interface HttpServer extends Closeable {
   void start();

   void createContext(String path, HttpHandler handler);
}
