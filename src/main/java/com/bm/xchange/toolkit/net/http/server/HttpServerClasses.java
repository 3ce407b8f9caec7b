/*
 * Exposes one shared JDK-backed HttpServerFactory as an interface constant.
 */
package com.bm.xchange.toolkit.net.http.server;

public interface HttpServerClasses {
   HttpServerFactory httpServerFactory = new HttpServerFactoryImpl();
}
