/*
 * Empty j9.a_2 implementation; AuthApi holds one instance as PROXY_CONTRACT.
 */
package auth.service;

public final class AuthProxyApi implements j9.a_2 {
}
