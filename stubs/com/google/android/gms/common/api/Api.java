// Stand-in for Play services' Api: the token naming an API added to a GoogleApiClient, with O
// the type of its options.
package com.google.android.gms.common.api;

/**
 * Carries no name or client builder, unlike Play services' Api.
 */
public final class Api<O> {
}
