package org.bravelin.SexBook;

import org.bravelin.SexBook.stubs.webservice.WebServiceStub;

import java.net.URI;

/**
 * The web-service stand-in on the loopback port that sexbook.http.base names (the app reads that URL once
 * per JVM). Each Robolectric sandbox has its own class loader: the one that asks takes the port over,
 * stopping the server another sandbox started.
 */
public final class TestWebService {
    private static final String KEY = "sexbook.test.webservice";
    private static WebServiceStub server;

    private TestWebService() {
    }

    public static synchronized WebServiceStub get() {
        Object other = System.getProperties().get(KEY);
        if (server == null || other != server) {
            try {
                if (other != null) {
                    other.getClass().getMethod("stop").invoke(other);
                }
                server = WebServiceStub.start(URI.create(System.getProperty("sexbook.http.base")).getPort());
                System.getProperties().put(KEY, server);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
