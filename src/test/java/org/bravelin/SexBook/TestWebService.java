package org.bravelin.SexBook;

import org.bravelin.SexBook.stubs.webservice.WebServiceStub;

import java.net.URI;

/**
 * The web-service stand-in on the loopback port that sexbook.http.base names (the app reads that URL once
 * per JVM), started once per class loader; a server left by another Robolectric sandbox is stopped first.
 */
public final class TestWebService {
    private static final String KEY = "sexbook.test.webservice";
    private static WebServiceStub server;

    private TestWebService() {
    }

    public static synchronized WebServiceStub get() {
        if (server == null) {
            try {
                Object other = System.getProperties().get(KEY);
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
