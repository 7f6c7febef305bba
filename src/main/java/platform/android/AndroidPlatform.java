/*
 * Android Platform for OkHttp that passes TLS socket setup to a list of socket adapters. The
 * constructor keeps only the candidate adapters that report isSupported. configureTlsExtensions
 * and getSelectedProtocol each hand the socket to the first adapter whose matchesSocket accepts
 * it. Certificate chain cleaning prefers AndroidCertificateChainCleaner, and the cleartext check
 * reads NetworkSecurityPolicy. Companion.buildIfSupported creates an instance only when running on
 * Android at API level 29 or above, and returns null otherwise.
 */
package platform.android;

import android.annotation.SuppressLint;
import android.security.NetworkSecurityPolicy;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.ralmero.BouncyCastleSocketAdapter;
import net.ralmero.ConscryptSocketAdapter;

import okhttp3.Protocol;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;
import okhttp3.internal.tls.CertificateChainCleaner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public final class AndroidPlatform extends Platform {
    public final List<SocketAdapter> socketAdapters;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Computed once when the class loads: true only when Platform reports Android and SDK_INT is
     * at least 29.
     */
    public static final boolean IS_ANDROID_Q_SUPPORTED = Platform.Companion.isAndroid()
            && android.os.Build.VERSION.SDK_INT >= 29;

    /**
     * Candidates are the Android 10 adapter, then deferred adapters for the Play provider,
     * Conscrypt and BouncyCastle factories; listOfNotNull drops the Android 10 entry when its
     * buildIfSupported returns null.
     */
    public AndroidPlatform() {
        // Order matters because configureTlsExtensions and getSelectedProtocol use the first adapter
        // whose matchesSocket accepts the socket.
        Iterable candidates = CollectionsKt.listOfNotNull(new SocketAdapter[]{Android10SocketAdapter.Companion.buildIfSupported(), new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()),
                new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory()),
                new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory())});

        // Keep only the socket adapters supported on this device
        ArrayList<SocketAdapter> supported = new ArrayList<>();
        for (Object candidate : candidates) {
            SocketAdapter adapter = (SocketAdapter) candidate;
            // Adapters that are not supported are dropped. The list may end up empty, in which case
            // configureTlsExtensions does nothing and getSelectedProtocol returns null.
            if (adapter.isSupported()) {
                supported.add(adapter);
            }
        }
        socketAdapters = supported;
    }

    public static final boolean isSupportedDevice() {
        return IS_ANDROID_Q_SUPPORTED;
    }

    @Override
    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        Intrinsics.checkNotNullParameter(trustManager, "trustManager");
        // Uses the superclass cleaner only when AndroidCertificateChainCleaner.buildIfSupported returns null.
        CertificateChainCleaner certificateChainCleaner = AndroidCertificateChainCleaner.Companion.buildIfSupported(trustManager);
        return certificateChainCleaner != null ? certificateChainCleaner : super.buildCertificateChainCleaner(trustManager);
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<Protocol> protocols) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Intrinsics.checkNotNullParameter(protocols, "protocols");

        Iterator<SocketAdapter> iterator = socketAdapters.iterator();

        Object match;
        // Linear search that leaves match at the first adapter accepting the socket, or null once
        // the iterator is exhausted.
        while(true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                if (!((SocketAdapter) element).matchesSocket(sslSocket)) {
                    continue;
                }

                match = element;
                break;
            }

            match = null;
            break;
        }

        SocketAdapter socketAdapter = (SocketAdapter) match;
        // With no matching adapter the socket's TLS extensions are left unchanged.
        if (socketAdapter != null) {
            socketAdapter.configureTlsExtensions(sslSocket, hostname, protocols);
        }
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");

        Object match;

        Iterator<SocketAdapter> iterator = socketAdapters.iterator();

        while(true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                if (!((SocketAdapter) element).matchesSocket(sslSocket)) {
                    continue;
                }

                match = element;
                break;
            }

            match = null;
            break;
        }

        SocketAdapter socketAdapter = (SocketAdapter) match;


        return socketAdapter != null ? socketAdapter.getSelectedProtocol(sslSocket) : null;
    }

    @SuppressLint({"NewApi"})
    @Override
    public boolean isCleartextTrafficPermitted(String hostname) {
        Intrinsics.checkNotNullParameter(hostname, "hostname");
        // SuppressLint covers an API 24 method; buildIfSupported only creates instances at API 29
        // or above, where it exists.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    public static final class Companion {
        public final boolean isSupported() {
            return AndroidPlatform.isSupportedDevice();
        }

        public final Platform buildIfSupported() {
            Platform androidPlatform;

            if(isSupported()) {
                androidPlatform = new AndroidPlatform();
            } else androidPlatform = null;

            return androidPlatform;
        }

        public Companion() {
        }

        /**
         * Marker constructor used by the static Companion field; it does nothing beyond the
         * no-argument constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
