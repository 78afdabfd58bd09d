/*
 * Runs a local HTTP server on a free loopback port for the upload tests. Each request body is
 * queued in bodies and answered with the next status code from the constructor's list, followed by
 * an empty JSON object. A test points the code under test at url(), waits for bodies with take,
 * and stops the server through close.
 */
package analytics;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/** A local HTTP server on 127.0.0.1 that keeps the bodies posted to it and answers the given codes in turn. */
final class LocalServer implements AutoCloseable {

    final BlockingQueue<byte[]> bodies = new LinkedBlockingQueue<>();
    private final HttpServer server;

    LocalServer(int... codes) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // The code is picked by how many bodies arrived before this one, capped at the last
            // entry. With codes 500, 200, the first request gets 500 and the second and every
            // later one get 200. The count is read before add, so the current body is not
            // included.
            int code = codes[Math.min(bodies.size(), codes.length - 1)];
            bodies.add(body);
            byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    byte[] take() throws InterruptedException {
        // Returns null if nothing arrives within ten seconds, so a request that never comes shows
        // up as a null body rather than a hang.
        return bodies.poll(10, TimeUnit.SECONDS);
    }

    static String gunzip(byte[] body) throws IOException {
        // Upload bodies are gzip-compressed. This inflates one body and reads it as UTF-8 text.
        return new String(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes(), StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
