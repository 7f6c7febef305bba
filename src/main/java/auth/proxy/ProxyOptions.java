/*
 * Empty options type; implementing Optional lets callers omit the options.
 */
package auth.proxy;

import com.google.android.gms.common.api.Api;

public final class ProxyOptions implements Api.ApiOptions.Optional, Api.ApiOptions {
}
