package auth.proxy;

/**
 * Empty options type. AuthServiceClient throws on any non-null instance, so only null is accepted.
 */
public final class ProxyOptions implements p9.a_2.d_2.c_2, p9.a_2.d_2 {
}
