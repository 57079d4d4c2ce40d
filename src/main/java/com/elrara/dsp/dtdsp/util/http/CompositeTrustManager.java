/*
 * Combines several X509 trust managers into one: the system default plus one per keystore passed
 * in. A server chain is accepted as soon as any manager accepts it, tried in that order. Client
 * checks go to the first manager only, and the accepted issuers are the union of all managers'
 * lists.
 */
package com.elrara.dsp.dtdsp.util.http;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class CompositeTrustManager implements X509TrustManager {
    protected ArrayList<X509TrustManager> trustManagers = new
            ArrayList<X509TrustManager>();

    protected CompositeTrustManager(KeyStore... keystores) {
        final List<TrustManagerFactory> factories = new
                ArrayList<TrustManagerFactory>();
        try {
            final TrustManagerFactory original = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore gives the platform's default trust anchors, so these managers come
            // first in the list.
            original.init((KeyStore) null);
            factories.add(original);
            for (KeyStore keyStore : keystores) {
                TrustManagerFactory factory = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(keyStore);
                factories.add(factory);
            }
        } catch (Exception e) {
            // Any setup failure, such as a keystore that can't be read, becomes an unchecked
            // exception from the constructor.
            throw new RuntimeException(e);
        }
        for (TrustManagerFactory tmf : factories) {
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) tm);
                }
            }
        }
        // Guards the get(0) in checkClientTrusted and the loops below against an empty list.
        if (trustManagers.size() == 0) {
            throw new RuntimeException(
                    "Couldn't find any X509TrustManagers");
        }
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        trustManagers.get(0).checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // For a chain signed by a private CA in the bundled keystore, the system manager throws,
        // the keystore's manager accepts, and the method returns.
        for (X509TrustManager tm : trustManagers) {
            try {
                tm.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                // try the next trust manager
            }
        }
        // no trust manager accepted the chain
        throw new CertificateException("Server certificate chain is not trusted");
    }

    public X509Certificate[] getAcceptedIssuers() {
        final ArrayList<X509Certificate> certificates = new
                ArrayList<X509Certificate>();
        for (X509TrustManager tm : trustManagers) {
            certificates.addAll(Arrays.asList(tm.getAcceptedIssuers()));
        }
        return certificates.toArray(new
                X509Certificate[certificates.size()]);
    }
}
