package com.vivo.httpdns;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.vivo.httpdns.config.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.text.StringDecoder;

/** Test helpers: a server on 127.0.0.1 that answers every request with one body, and a resolver started on a saved config. */
final class LocalDns implements AutoCloseable {

    /**
     * A record counts as valid when its first IP matches DnsUtils' hidden IPv4 pattern; under the stand-in decoder
     * only the pattern's own token does.
     */
    static final String VALID_IP = StringDecoder.decode(new byte[]{}, 117);

    final AtomicInteger hits = new AtomicInteger();
    final Map<String, String> query = new HashMap<>();
    private final HttpServer server;

    LocalDns(final String body) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String raw = exchange.getRequestURI().getRawQuery();
            synchronized (query) {
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            hits.incrementAndGet();
            byte[] bytes = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** The saved config of an app id, read so that it can be changed and committed. */
    static Config config(Context context, String appId) {
        return (Config) new Config(context, appId).readAll();
    }

    /** A config that asks the server for the white-listed host and is fresh for an hour. */
    static Config config(Context context, String appId, LocalDns server, int strategy, int provider, String host) {
        Config config = config(context, appId).setStrategy(strategy).setProvider(provider).setCacheTime(60)
                .setExpireTime(3600).setHttpServerIps(new String[]{server.address()});
        config.setWhiteList("[\"" + host + "\"]");
        config.setUpdateTime(System.currentTimeMillis());
        return config;
    }

    /** Starts the resolver of the app id on its saved config and waits until it is ready. */
    static void start(Context context, String appId, BaseCollector collector) throws InterruptedException {
        HttpDnsSDKService.init(context, new ConfigOptions.Builder().setAppId(appId).setCollector(collector).build());
        final int[] code = {0};
        Callback probe = new Callback() {
            @Override
            public void succeed(String[] ips) {
            }

            @Override
            public void failed(int failure, String msg) {
                code[0] = failure;
            }
        };
        for (int i = 0; i < 1000 && code[0] == 0; i++) {
            Thread.sleep(10);
            HttpDnsSDKService.getService().resolveAsync(appId, "!", probe);
        }
    }
}
