/*
 * Makes TLS sockets for HTTPS connections that are opened to an IP address. When the connection
 * wraps a plain socket, the socket is replaced by a new TLS socket to the same address, and that
 * socket's server name is set to the Host header read from the connection. Every other factory
 * method passes straight through to the platform default.
 */
package com.vivo.httpdns.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS sockets for a connection made to an IP: the server name sent (SNI) is the connection's Host header.
 */
public class TlsSniSocketFactory extends SSLSocketFactory {
    private final HttpsURLConnection connection;
    /**
     * The default factory is read once, at construction, and every socket comes from it.
     */
    private final SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Socket createSocket(Socket plain, String host, int port, boolean autoClose) throws IOException {
        String peerHost = null;
        try {
            // Once the connection is connected, reading its request properties throws
            // IllegalStateException. The socket then gets no server name.
            peerHost = connection.getRequestProperty("Host");
        } catch (IllegalStateException ignored) {
            // headers can no longer be read: no server name
        }
        // The host argument is not used. A fresh socket is opened to the plain socket's address
        // and port, and when autoClose is set the plain socket is closed first.
        InetAddress address = plain.getInetAddress();
        if (autoClose) {
            plain.close();
        }
        SSLSocket socket = (SSLSocket) factory.createSocket(address, port);
        if (peerHost != null) {
            SSLParameters parameters = socket.getSSLParameters();
            // Example: a connection to an IP whose Host header is a.test sends a.test as the
            // server name in the handshake.
            parameters.setServerNames(Collections.singletonList(new SNIHostName(peerHost)));
            socket.setSSLParameters(parameters);
        }
        return socket;
    }

    /**
     * These overloads pass through unchanged and add no server name.
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return factory.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return factory.createSocket(address, port, localAddress, localPort);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }
}
