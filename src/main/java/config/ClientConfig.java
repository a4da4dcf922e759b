/*
 * Immutable settings: every instance gets the same codec, two retries and caching off, and DEFAULT
 * is one shared instance.
 */
package config;

import codec.Codec;

public final class ClientConfig {
    public static final ClientConfig DEFAULT  = new ClientConfig();
    public final Codec codec = Codecs.DEFAULT;
    public final int retryCount = 2;
    public final boolean cacheEnabled = false;
    public ClientConfig() {}
}
