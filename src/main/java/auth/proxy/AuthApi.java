/*
 * Static wiring for the auth proxy API: a ClientBuilder and a client key combined into PROXY_API
 * under the name Auth.PROXY_API, plus an AuthProxyApi instance held as PROXY_CONTRACT.
 */
package auth.proxy;

import auth.service.AuthProxyApi;
import auth.service.AuthServiceClient;

public final class AuthApi {
    public static final p9.a_2.g_2<AuthServiceClient> CLIENT_KEY = new p9.a_2.g_2<>();

    public static final p9.a_2.a_3<AuthServiceClient, ProxyOptions> CLIENT_BUILDER = new ClientBuilder();

    public static final p9.a_2<ProxyOptions> PROXY_API = new p9.a_2<>("Auth.PROXY_API", CLIENT_BUILDER, CLIENT_KEY);

    public static final j9.a_2 PROXY_CONTRACT = new AuthProxyApi();
}
