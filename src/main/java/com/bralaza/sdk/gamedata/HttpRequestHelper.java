/*
 * Posts a UTF-8 string body to a URL and returns the response body as a string; the body can be
 * sent gzip- or deflate-compressed. post encodes the text and delegates to doPost. doPost builds a
 * fresh connection manager for each call, with 60-second timeouts, plain http on port 80 and https
 * through TlsSocketFactory on port 443. It executes the request and shuts the manager down in
 * finally. Any exception or non-200 status yields null instead of throwing. TlsSocketFactory makes
 * TLS sockets from an SSLContext built on first use. That context trusts through
 * DefaultTrustManager, which wraps the platform trust manager, and every socket's host name is
 * checked strictly.
 */
package com.bralaza.sdk.gamedata;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

final class HttpRequestHelper {
    /**
     * 支持GZIP的压缩
     * */
    private static final int USE_GZIP = 1;
    /**
     * 支持Deflate的压缩
     * */
    private static final int USE_DEFLATE = 2;

    /**
     * 支持UFT-8字符集
     */
    public final String post(String url,String content,int type){
        // Stays null if encoding or posting throws. A null content throws here and is caught, so
        // it also returns null. A type other than 1 or 2 sends the bytes uncompressed.
        String ret=null;
        try {
            ret=doPost(url, content.getBytes("UTF-8"), type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    private String doPost(String url, byte[] data,int type) {
        String result = null;
        // A null or empty url returns null without touching the network.
        if(!TextUtils.isEmpty(url)){
            ThreadSafeClientConnManager manager = null;
            try {
                HttpPost hp = new HttpPost(url);
                // Null or empty data sends a POST with no entity at all.
                if (data!=null && data.length>0){
                    if (type == USE_GZIP){
                        hp.addHeader("Content-Encoding", "gzip");
                        hp.setEntity(new ByteArrayEntity(gzipCompress(data)));
                    }else if(type == USE_DEFLATE)
                    {
                        // Type 2 sends zlib-format bytes from DeflaterOutputStream, labelled with
                        // the header value as written here.
                        hp.addHeader("Content-Encoding","deflater");
                        hp.setEntity(new ByteArrayEntity(deflateCompress(data)));
                    }
                    else{
                        hp.setEntity(new ByteArrayEntity(data));
                    }
                }
                // Both timeouts are 60000 ms, that is 60 seconds. Nagle's algorithm is turned off.
                HttpParams params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params,
                        60000);
                HttpConnectionParams.setSoTimeout(params, 60000);
                HttpConnectionParams.setTcpNoDelay(params, true);

                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory
                                .getSocketFactory(),
                        80));
                schemeRegistry.register(new Scheme("https", new TlsSocketFactory(),
                        443));
                // Each call gets its own manager, so connections are never reused between calls.
                // The finally block always shuts it down.
                manager = new ThreadSafeClientConnManager(
                        params,
                        schemeRegistry);
                HttpClient client = new DefaultHttpClient(manager,params);

                HttpResponse res = client.execute(hp);
                // Only status 200 returns a body. Any other status returns null, even when the
                // server sent content.
                if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    result = EntityUtils.toString(res.getEntity(), "UTF-8");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (manager != null) {
                    manager.shutdown();
                }
            }
        }
        return result;
    }

    /**
     * toByteArray runs after the finally block has closed the stream. Close writes the remaining
     * compressed data and the gzip trailer, which flush alone does not. If writing fails, whatever
     * partial bytes were produced are returned.
     */
    private static byte[] gzipCompress(byte[] input) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(input);
            gzipOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * As with gzip, close in the finally block finishes the deflate stream before the bytes are
     * taken. A failure returns partial output.
     */
    private static byte[] deflateCompress(byte[] input) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DeflaterOutputStream deflateOutPutStream = null;
        try {
            deflateOutPutStream = new DeflaterOutputStream(byteArrayOutputStream);
            deflateOutPutStream.write(input);
            deflateOutPutStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (deflateOutPutStream != null) {
                try {
                    deflateOutPutStream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }


    final class DefaultTrustManager implements X509TrustManager {

        private X509TrustManager trustManager = null;

        public DefaultTrustManager(KeyStore keyStore)
                throws KeyStoreException, NoSuchAlgorithmException {
            // Initialising with a null KeyStore makes the factory use the platform's default trust
            // store.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);

            TrustManager[] trustManagers = trustManagerFactory
                    .getTrustManagers();
            // The first manager returned is cast to X509TrustManager. All three checks below
            // delegate to it unchanged.
            if (trustManagers.length == 0) {
                throw new NoSuchAlgorithmException("no trust manager found");
            }
            this.trustManager = (X509TrustManager) trustManagers[0];

        }

        public final void checkClientTrusted(X509Certificate[] chain,
                                             String authType) throws CertificateException {
            trustManager.checkClientTrusted(chain, authType);
        }

        public final void checkServerTrusted(X509Certificate[] chain,
                                             String authType) throws CertificateException {
            trustManager.checkServerTrusted(chain, authType);
        }

        public final X509Certificate[] getAcceptedIssuers() {
            return trustManager.getAcceptedIssuers();
        }
    }

    class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {

        /**
         * Built lazily by getSSLContext and then shared by every socket from this factory
         * instance. doPost creates a new factory per request.
         */
        private SSLContext sslContext = null;

        private SSLContext createSSLContext() throws IOException {
            try {
                SSLContext sslContext = SSLContext
                        .getInstance("TLS");
                sslContext.init(
                        null,
                        new TrustManager[] { new DefaultTrustManager(
                                null) },
                        null);
                return sslContext;
            } catch (Exception e) {

                // The original exception is reduced to its message, so its type and stack trace
                // are lost.
                throw new IOException(e.getMessage());

            }
        }

        private SSLContext getSSLContext() throws IOException {
            if (this.sslContext == null) {
                this.sslContext = createSSLContext();
            }
            return this.sslContext;
        }

        /**
         * The default algorithm's checks therefore apply to server certificates, and a
         * CertificateException aborts the handshake.
         */
        public Socket connectSocket(Socket socket, String host, int port,
                                    InetAddress localAddress, int localPort, HttpParams params)
                throws IOException {
            int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
            int soTimeout = HttpConnectionParams.getSoTimeout(params);
            InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
            // A socket passed in must already be an SSLSocket, or the cast throws
            // ClassCastException.
            SSLSocket sslSocket = (SSLSocket) ((socket != null) ? socket
                    : createSocket());
            // Binds locally only when an address or a positive port is given. A negative port
            // becomes 0, an ephemeral port. For example, a given address with port -1 binds to
            // that address on port 0.
            if ((localAddress != null) || (localPort > 0)) {
                if (localPort < 0) {
                    localPort = 0;
                }
                InetSocketAddress isa = new InetSocketAddress(localAddress,
                        localPort);
                sslSocket.bind(isa);
            }

            // Connects with the configured connect timeout, then applies the read timeout to the
            // open socket.
            sslSocket.connect(remoteAddress, connTimeout);
            sslSocket.setSoTimeout(soTimeout);
            // The strict verifier throws SSLException on a host name mismatch. Its wildcards match
            // a single label only, so *.a.com matches x.a.com but not x.y.a.com.
            SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, sslSocket);
            return sslSocket;

        }

        public Socket createSocket() throws IOException {
            return getSSLContext().getSocketFactory().createSocket();
        }

        /**
         * Layers TLS over an already connected socket, for example one opened through a proxy. It
         * applies the same strict host check.
         */
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException {
            SSLSocket sslSocket = (SSLSocket) getSSLContext().getSocketFactory().createSocket(socket, host, port,
                    autoClose);
            SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, sslSocket);
            return sslSocket;
        }

        /**
         * Every instance is equal to every other and shares one hash. Schemes built with separate
         * factories therefore compare as the same.
         */
        public boolean equals(Object obj) {
            return ((obj != null) && (obj.getClass().equals(TlsSocketFactory.class)));

        }

        public int hashCode() {
            return TlsSocketFactory.class.hashCode();
        }

        /**
         * Always reports the connection as secure to HttpClient.
         */
        public boolean isSecure(Socket socket) {
            return true;
        }

    }
}
