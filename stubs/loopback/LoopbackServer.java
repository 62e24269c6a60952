package loopback;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the servers the app talks to, which cannot be had here: the app's backend (CRM customer
 * list, hot-update files, OCR upload) and the MPP push server. One small HTTP server on loopback,
 * started by the tests and by the start command; each part works on what it is sent.
 */
public final class LoopbackServer {
    private static HttpServer server;

    private LoopbackServer() {
    }

    /** Starts the server once on a free loopback port and returns its base address, ending in "/". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/thb/", new CrmBackend());
            server.createContext("/files/", new FileBackend());
            server.createContext("/ocr/", new OcrBackend());
            server.createContext("/mpp/", new MppPushServer());
            server.start();
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
