package com.bm.xchange.toolkit.net.http;

/**
 * An HTTP status code, as sent in a response's status line.
 */
public record HttpStatus(int statusCode) {
}
