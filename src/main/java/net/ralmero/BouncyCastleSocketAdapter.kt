/*
 * Connects BouncyCastle JSSE sockets to OkHttp's socket adapter scheme, so OkHttp can put its ALPN
 * protocol names on a socket before the handshake and read back the negotiated protocol
 * afterwards. The companion factory lets a DeferredSocketAdapter create an adapter only once a
 * BCSSLSocket shows up while the BouncyCastle platform is supported. The adapter holds no state,
 * so one instance can serve any number of sockets.
 */
package net.ralmero

import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.bouncycastle.jsse.BCSSLSocket
import okhttp3.internal.platform.BouncyCastlePlatform
import javax.net.ssl.SSLSocket

/**
 * OkHttp socket adapter for BouncyCastle sockets.
 */
class BouncyCastleSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return sslSocket is BCSSLSocket
    }

    override fun isSupported(): Boolean {
        return BouncyCastlePlatform.isSupported
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // This cast is not guarded, unlike the one in configureTlsExtensions, so callers must pass
        // only sockets that matchesSocket accepted.
        val protocol = (sslSocket as BCSSLSocket).applicationProtocol
        // 如果 应用层协议 是 null 或 是 空字符串, 返回 null
        return if (protocol.isNullOrEmpty()) null else protocol
    }

    override fun configureTlsExtensions(
        sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>
    ) {
        // Sockets of any other type are left unchanged, without an error.
        if (matchesSocket(sslSocket)) {
            val socket = sslSocket as BCSSLSocket
            // The parameters are read, given the ALPN names built from OkHttp's protocol list, and
            // then assigned back to the socket.
            val sslParameters = socket.parameters
            val names = Platform.alpnProtocolNames(protocols)
            sslParameters.applicationProtocols = names.toTypedArray()
            socket.parameters = sslParameters
        }
    }

    companion object {
        fun getFactory(): DeferredSocketAdapter.Factory {
            return FACTORY
        }

        private val FACTORY: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                // The factory also checks platform support, while the adapter's own matchesSocket
                // checks only the socket type.
                return BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return BouncyCastleSocketAdapter()
            }
        }
    }
}
