package org.velreren.net.dns;

/**
 * Fetcher for dns prefetch.
 */
public interface IDnsFetcher {
}
