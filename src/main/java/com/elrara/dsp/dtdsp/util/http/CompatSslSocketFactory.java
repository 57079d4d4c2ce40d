/*
 * Supplies TLS sockets for devices below SDK 11, chosen by ApiRequest.createSocketFactory. Its own
 * TLS context trusts both the system certificates and the given keystore through
 * CompositeTrustManager. Both socket creation methods are overridden to use that context instead
 * of the superclass's.
 */
package com.elrara.dsp.dtdsp.util.http;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

class CompatSslSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    CompatSslSocketFactory(KeyStore truststore) throws UnrecoverableKeyException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        super(truststore);
        TrustManager tm = new CompositeTrustManager(new KeyStore[]{truststore});
        // No key managers are given, so no client certificate is offered; the null random source
        // leaves the default in place.
        this.sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean
            autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket,
                host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
