/*
 * Does the same job for Conscrypt sockets, which are recognised with Conscrypt.isConscrypt rather
 * than by their type. Before the handshake it turns on session tickets and sets the ALPN names,
 * and afterwards it reads the negotiated protocol. The companion factory hands out adapters only
 * while ConscryptPlatform reports support.
 */
package net.ralmero

import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.conscrypt.Conscrypt
import okhttp3.internal.platform.ConscryptPlatform
import javax.net.ssl.SSLSocket

/**
 * OkHttp socket adapter for Conscrypt sockets.
 */
class ConscryptSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    override fun isSupported(): Boolean {
        return ConscryptPlatform.isSupported
    }


    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // A socket that is not a Conscrypt socket gives null here instead of throwing an
        // exception.
        return if (matchesSocket(sslSocket)) {
            Conscrypt.getApplicationProtocol(sslSocket)
        } else null
    }

    override fun configureTlsExtensions(
        sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>
    ) {
        if (!matchesSocket(sslSocket)) return
        // Session tickets are turned on for every matching socket, and the hostname argument is
        // not used.
        Conscrypt.setUseSessionTickets(sslSocket, true)
        val names = Platform.alpnProtocolNames(protocols)
        Conscrypt.setApplicationProtocols(sslSocket, names.toTypedArray())
    }

    companion object {
        fun getFactory(): DeferredSocketAdapter.Factory {
            return FACTORY
        }

        private val FACTORY: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                // Both checks must pass, so a Conscrypt socket on an unsupported platform gets no
                // adapter.
                return ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return ConscryptSocketAdapter()
            }
        }
    }
}
