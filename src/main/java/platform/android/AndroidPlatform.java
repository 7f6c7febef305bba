package platform.android;

import android.annotation.SuppressLint;
import android.security.NetworkSecurityPolicy;

import platform.android.j_2;

import net.ralmero.k_2;
import net.ralmero.l_2;
import net.ralmero.m_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import tf.a0_2;

import ve.n_2;

public final class AndroidPlatform extends j_2 {
    public final List<m_2> socketAdapters;
    public static final Companion Companion = new Companion((hf.g_2) null);
    /**
     * Both the base check and API 29 or later are required. The result is computed once, when the
     * class loads.
     */
    public static final boolean IS_ANDROID_Q_SUPPORTED = j_2.c.h()
            && android.os.Build.VERSION.SDK_INT >= 29;

    public AndroidPlatform() {
        // Order matters because e and g use the first adapter whose a accepts the socket.
        Iterable candidates = n_2.m(new m_2[]{dg.c_2.a.a(), new l_2(dg.h_2.g.d()),
                new l_2(k_2.b.a()),
                new l_2(dg.i_2.b.a())});

        // Keep only the socket adapters supported on this device
        ArrayList<m_2> supported = new ArrayList<>();
        for (Object candidate : candidates) {
            m_2 adapter = (m_2) candidate;
            // Adapters whose b is false are dropped. The list may end up empty, in which case e
            // does nothing and g returns null.
            if (adapter.b()) {
                supported.add(adapter);
            }
        }
        socketAdapters = supported;
    }

    public static final boolean isSupportedDevice() {
        return IS_ANDROID_Q_SUPPORTED;
    }

    @Override
    public fg.c_2 c(X509TrustManager trustManager) {
        hf.m_2.f(trustManager, "trustManager");
        // Uses the superclass cleaner only when dg.d_2.d.a returns null.
        fg.c_2 certificateChainCleaner = dg.d_2.d.a(trustManager);
        return certificateChainCleaner != null ? certificateChainCleaner : super.c(trustManager);
    }

    @Override
    public void e(SSLSocket sslSocket, String hostname, List<? extends a0_2> protocols) {
        hf.m_2.f(sslSocket, "sslSocket");
        hf.m_2.f(protocols, "protocols");

        // Only the first matching adapter configures the socket. If none matches, the socket is
        // left untouched.
        Iterator<m_2> iterator = socketAdapters.iterator();

        Object match;
        while(true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                if (!((m_2) element).a(sslSocket)) {
                    continue;
                }

                match = element;
                break;
            }

            match = null;
            break;
        }

        m_2 socketAdapter = (m_2) match;
        if (socketAdapter != null) {
            socketAdapter.d(sslSocket, hostname, protocols);
        }
    }

    @Override
    public String g(SSLSocket sslSocket) {
        hf.m_2.f(sslSocket, "sslSocket");

        Object match;

        Iterator<m_2> iterator = socketAdapters.iterator();

        while(true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                if (!((m_2) element).a(sslSocket)) {
                    continue;
                }

                match = element;
                break;
            }

            match = null;
            break;
        }

        m_2 socketAdapter = (m_2) match;


        // Returns null when no supported adapter accepts this socket.
        return socketAdapter != null ? socketAdapter.c(sslSocket) : null;
    }

    /**
     * NetworkSecurityPolicy.isCleartextTrafficPermitted(String) needs API 24. Instances are only
     * built on API 29 or later through buildIfSupported.
     */
    @SuppressLint({"NewApi"})
    @Override
    public boolean i(String hostname) {
        hf.m_2.f(hostname, "hostname");
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    public static final class Companion {
        public final boolean isSupported() {
            return AndroidPlatform.isSupportedDevice();
        }

        /**
         * Returns null on unsupported devices, so callers must handle null.
         */
        public final j_2 buildIfSupported() {
            j_2 androidPlatform;

            if(isSupported()) {
                androidPlatform = new AndroidPlatform();
            } else androidPlatform = null;

            return androidPlatform;
        }

        public Companion() {
        }

        public Companion(hf.g_2 constructorMarker) {
            this();
        }
    }
}
