/*
 * Builds the Retrofit and OkHttp clients that the app uses for its HTTP API. ClientFactory makes
 * two kinds of client: one with 60-second timeouts and SHA-256 certificate pins for
 * api.service.example, and one with 600-second timeouts whose TLS checks go through
 * TrustAllManager and the platform hostname verifier. Each Retrofit builder also stores a
 * 600-second OkHttp builder in the static clientBuilder field, so the last factory call wins. The
 * Retrofit base URL comes from the url_path string resource, not from baseUrl.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

public final class ApiClient {
    /**
     * Fixed dev server address; the Retrofit builders in this class read their base URL from the
     * url_path resource instead.
     */
    public static final String baseUrl = "https://dev.service.example/";
    /**
     * Shared instance that callers use to reach the factory methods; the marker argument only
     * routes to the no-argument constructor.
     */
    public static final ClientFactory factory = new ClientFactory(null);
    /**
     * Mutable and shared across the process; setClientBuilder overwrites it on every
     * createRetrofit or createTrustAllRetrofit call.
     */
    public static OkHttpClient.Builder clientBuilder;

    public static final class ClientFactory {
        public ClientFactory() {
        }

        public ClientFactory(DefaultConstructorMarker marker) {
            this();
        }

        // Checks certificate chains against the platform's default trust store.
        public static final class TrustAllManager implements X509TrustManager {
            /**
             * Resolved once per instance in the constructor, so a missing platform trust manager
             * fails at construction rather than at handshake.
             */
            private final X509TrustManager platformTrustManager;

            public TrustAllManager() {
                this.platformTrustManager = defaultTrustManager();
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                Intrinsics.checkNotNullParameter(chain, "chain");
                Intrinsics.checkNotNullParameter(authType, "authType");
                platformTrustManager.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                Intrinsics.checkNotNullParameter(chain, "chain");
                Intrinsics.checkNotNullParameter(authType, "authType");
                platformTrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return platformTrustManager.getAcceptedIssuers();
            }

            /**
             * Initializing the factory with a null KeyStore loads the platform's default trust
             * anchors. The first X509TrustManager found is returned; any other kind is skipped.
             */
            private static X509TrustManager defaultTrustManager() {
                try {
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init((KeyStore) null);
                    for (TrustManager tm : tmf.getTrustManagers()) {
                        if (tm instanceof X509TrustManager) {
                            return (X509TrustManager) tm;
                        }
                    }
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
                // Reached only when the factory yields no X509TrustManager at all.
                throw new IllegalStateException("No X509TrustManager available");
            }
        }

        /**
         * Hostname matching is left to the default HttpsURLConnection verifier, so a certificate
         * whose names do not cover the host is still rejected.
         */
        public static final boolean acceptAllHosts(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

        /**
         * Only connections to api.service.example are pinned; other hosts get normal certificate
         * checks. A handshake with that host fails unless some certificate in the chain hashes to
         * one of the listed sha256 pins.
         */
        public final OkHttpClient createPinnedClient() throws CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException {
            CertificatePinner pinner = new CertificatePinner.Builder().add("api.service.example", "sha256/67GINRCtQ9zDxVLWrC6vRwrIOjKCVIE82nu+V0qiE/M=").add("api.service.example", "sha256/R3hcMOAGw0WFztuG2skTodoHp8IGid3Qg63Cn7YUYoM=").add("api.service.example", "sha256/x4QzPSC810K5/cMjb05Qm4k3Bw5zBn4lTdO/nEW/Td4=").add("api.service.example", "sha256/ZvWXFxAIJHa18PUzIibJy/fa+3lpXOdZjBFmOLyh0Co=").add("api.service.example", "sha256/RkhWTcfJAQN/YxOR12VkPo+PhmIoSfWd/JVkg44einY=").add("api.service.example", "sha256/x4QzPSC810K5/cMjb05Qm4k3Bw5zBn4lTdO/nEW/Td4=").add("api.service.example", "sha256/xL3AeW4lFcNQ3/r5uJ5pFPAqd9US6hFtMIQAKVxslHI=").add("api.service.example", "sha256/4a6cPehI7OG6cuDZka5NDZ7FR8a60d3auda+sKfg4Ng=").add("api.service.example", "sha256/1xCt877kNuHgYizdAmoVkuux4DwuxJ3DfQ5mXnl9gzk=").build();
            // Connect, read and write each time out after 60 seconds, unlike the 600 seconds used
            // by the other builders here.
            return new OkHttpClient.Builder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).certificatePinner(pinner).build();
        }

        /**
         * Checked exceptions from createPinnedClient are rethrown without being wrapped, so
         * callers may see an undeclared CertificateException or similar.
         */
        public final Retrofit createRetrofit(Context context) {
            try {
                Intrinsics.checkNotNullParameter(context, "context");
                OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                OkHttpClient.Builder timeoutBuilder = newBuilder.readTimeout(600L, timeUnit).writeTimeout(600L, timeUnit).connectTimeout(600L, timeUnit);
                // Publishes the 600-second builder globally, but the client passed to Retrofit
                // below is built separately.
                setClientBuilder(timeoutBuilder);
                // Retrofit rejects a base URL that does not end in a slash, so the resource value
                // must keep its trailing slash.
                String urlPath = context.getString(R.string.url_path);
                Intrinsics.checkNotNullExpressionValue(urlPath, "context.getString(R.string.url_path)");
                // Both arguments are the literal "production", so the comparison is always true
                // and the pinned client is the one chosen.
                Retrofit retrofit = TextUtils.equals("production", "production") ? new Retrofit.Builder().baseUrl(urlPath).addConverterFactory(GsonConverterFactory.create()).client(createPinnedClient()).build() : new Retrofit.Builder().baseUrl(urlPath).addConverterFactory(GsonConverterFactory.create()).client(createTrustAllClient()).build();
                Intrinsics.checkNotNullExpressionValue(retrofit, "{\n                Retrof\u2026   .build()\n            }");
                return retrofit;
            } catch (Throwable thrown) {
                // Passes the original throwable through unchanged instead of wrapping it.
                throw rethrowUnchecked(thrown);
            }
        }

        /**
         * Same setup as createRetrofit, but it always uses the 600-second client from
         * createTrustAllClient, and a failure there arrives as a RuntimeException.
         */
        public final Retrofit createTrustAllRetrofit(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            OkHttpClient.Builder timeoutBuilder = newBuilder.readTimeout(600L, timeUnit).writeTimeout(600L, timeUnit).connectTimeout(600L, timeUnit);
            setClientBuilder(timeoutBuilder);
            String urlPath = context.getString(R.string.url_path);
            Intrinsics.checkNotNullExpressionValue(urlPath, "context.getString(R.string.url_path)");
            Retrofit retrofit = new Retrofit.Builder().baseUrl(urlPath).addConverterFactory(GsonConverterFactory.create()).client(createTrustAllClient()).build();
            Intrinsics.checkNotNullExpressionValue(retrofit, "Builder()\n              \u2026                 .build()");
            return retrofit;
        }

        /**
         * Any failure, such as an unavailable TLS algorithm or a missing platform trust manager,
         * is wrapped in a RuntimeException.
         */
        public final OkHttpClient createTrustAllClient() {
            try {
                TrustManager[] trustManagers = {new TrustAllManager()};
                // Initialized with a null key manager, so no client certificate is offered. The
                // trust managers come from this method and the random source is fresh.
                SSLContext instance = SSLContext.getInstance("SSL");
                instance.init(null, trustManagers, new SecureRandom());
                SSLSocketFactory socketFactory = instance.getSocketFactory();
                // Starting from a new default client and not the shared clientBuilder keeps this
                // client independent of earlier calls.
                OkHttpClient.Builder baseBuilder = new OkHttpClient().newBuilder().connectTimeout(600L, TimeUnit.SECONDS);
                TimeUnit timeUnit = TimeUnit.SECONDS;
                OkHttpClient.Builder timeoutBuilder = baseBuilder.readTimeout(600L, timeUnit).writeTimeout(600L, timeUnit);
                Intrinsics.checkNotNullExpressionValue(socketFactory, "sslSocketFactory");
                // OkHttp needs the trust manager that matches the socket factory, so the same
                // TrustAllManager instance is passed in both places.
                return timeoutBuilder.sslSocketFactory(socketFactory, (X509TrustManager) trustManagers[0]).hostnameVerifier((hostname, session) -> acceptAllHosts(hostname, session)).build();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Replaces whatever builder was stored before; there is no synchronization, so concurrent
     * callers race on the last write.
     */
    public static final void setClientBuilder(OkHttpClient.Builder builder) {
        clientBuilder = builder;
    }
}
