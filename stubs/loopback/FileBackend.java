package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for the app's file server (the hot-update zip THBRNCode.zip and other downloads): serves
 * /files/NAME from the folder set with setRoot, with its Content-Length; 404 when it is not there.
 */
public class FileBackend implements HttpHandler {
    private static volatile File root;

    public static void setRoot(File folder) {
        root = folder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = root == null ? null : new File(root, name);
        boolean inside = file != null
                && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
        if (!inside || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
