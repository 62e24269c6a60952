/*
 * Tests NativeHttpClient's retries and proxy handling against two com.sun.net.httpserver servers
 * on loopback ports that the system picks. The target server counts each request in calls, closes
 * the exchange without an answer for the first dropFirst requests and otherwise answers with
 * status and a body naming the call number, so a test can read off how many attempts were made.
 * The proxy server records each request's URI and Proxy-Authorization header, answers 407 with a
 * Basic challenge when the header is missing, and otherwise forwards the body itself. client()
 * resets the counter and the server's behaviour before each client is built.
 */
package com.fenrimex.mpp.api.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenrimex.mpp.api.client.MppClientConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import loopback.LoopbackServer;

import org.apache.http.client.ClientProtocolException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class NativeHttpClientTest {
    /**
     * Counts every request the target server receives, retries included; client() sets it back to
     * zero.
     */
    private static final AtomicInteger calls = new AtomicInteger();
    /**
     * Volatile because the test thread writes these fields and the server's handler thread reads
     * them.
     */
    private static volatile int dropFirst;
    private static volatile int status;
    /**
     * One entry per proxied request in arrival order, formatted as "URI header", with "null" when
     * no Proxy-Authorization header came.
     */
    private static final List<String> proxied = new ArrayList<>();
    private static HttpServer server;
    private static HttpServer proxy;

    @BeforeClass
    public static void startServers() throws IOException {
        InetSocketAddress any = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        server = HttpServer.create(any, 0);
        server.createContext("/", ex -> {
            read(ex.getRequestBody());
            int n = calls.incrementAndGet();
            // With dropFirst set to 2, calls 1 and 2 go unanswered and call 3 gets "answer 3".
            if (n <= dropFirst) {
                ex.close(); // no answer: the client sees an IOException
            } else {
                send(ex, status, ("answer " + n).getBytes());
            }
        });
        server.start();
        // A forwarding proxy that wants Basic credentials.
        proxy = HttpServer.create(any, 0);
        proxy.createContext("/", ex -> {
            byte[] body = read(ex.getRequestBody());
            String auth = ex.getRequestHeaders().getFirst("Proxy-Authorization");
            // The request is recorded before the credential check, so the rejected first attempt
            // shows up in the list too; a proxy receives the absolute URI, host included.
            proxied.add(ex.getRequestURI() + " " + auth);
            if (auth == null) {
                // Without the challenge header, the client would have no reason to resend the
                // request with credentials.
                ex.getResponseHeaders().set("Proxy-Authenticate", "Basic realm=\"mpp\"");
                send(ex, 407, new byte[0]);
                return;
            }
            // The absolute URI can be opened directly; setDoOutput makes the forwarded request a
            // POST that carries the original body, and the status and body are passed back.
            HttpURLConnection c = (HttpURLConnection) new URL(ex.getRequestURI().toString()).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(body);
            send(ex, c.getResponseCode(), read(c.getInputStream()));
        });
        proxy.start();
    }

    @AfterClass
    public static void stopServers() {
        server.stop(0);
        proxy.stop(0);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        // For HttpServer, a length of -1 means no body, while 0 would mean a chunked body of
        // unknown length.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /**
     * Each call points a fresh config at the target server and sets how many leading requests to
     * drop and which status to answer with.
     */
    private static NativeHttpClient client(int maxRetries, int drop, int answerStatus) {
        MppClientConfig config = MppClientConfig.getInstance();
        config.setHOST("http://127.0.0.1:" + server.getAddress().getPort());
        config.setMAX_RETRY_TIMES(maxRetries);
        calls.set(0);
        dropFirst = drop;
        status = answerStatus;
        return new NativeHttpClient(null, config);
    }

    @Test
    public void retriesIOExceptionsUpToMaxRetryTimes() throws Exception {
        // With 2 retries there are at most 3 attempts: the first two are dropped and the third
        // returns "answer 3".
        assertEquals("answer 3", client(2, 2, 200).doRequest("/x", "{}"));
        assertEquals(3, calls.get());
        try {
            // Dropping 9 is more than the 3 attempts allowed, so all of them fail, the call throws
            // with an IOException cause, and calls stops at 3.
            client(2, 9, 200).doRequest("/x", "{}");
            fail("no answer must fail");
        } catch (Exception e) {
            assertTrue(e.getCause() instanceof IOException);
        }
        assertEquals(3, calls.get());
    }

    @Test
    public void non2xxStatusIsRetriedLikeAnyIOExceptionThenFails() {
        try {
            // A 500 answer counts as a failed attempt: with 3 retries there are 4 calls, then the
            // call throws with a ClientProtocolException cause.
            client(3, 0, 500).doRequest("/x", "{}");
            fail("500 must fail");
        } catch (Exception e) {
            assertTrue(e.getCause() instanceof ClientProtocolException);
        }
        assertEquals(4, calls.get());
    }

    @Test
    public void configuredProxyCarriesTheRequestWithItsAccount() throws Exception {
        MppClientConfig config = MppClientConfig.getInstance();
        // The proxy forwards to the push server, which answers this path with JSON holding "tags".
        config.setHOST(LoopbackServer.start() + "mpp");
        MppHttpProxy via = new MppHttpProxy("127.0.0.1", proxy.getAddress().getPort(), "agent", "pw");
        String answer = new NativeHttpClient(via, config).doRequest("/register/tags/all", "{}");
        assertTrue(answer, answer.contains("\"tags\""));
        String target = config.getHOST() + "/register/tags/all";
        // The first attempt goes without credentials and gets a 407; the second carries a Basic
        // header built from the account "agent"/"pw"; both name the full target URL.
        assertEquals(target + " null", proxied.get(0));
        assertEquals(target + " Basic YWdlbnQ6cHc=", proxied.get(1));
    }
}
