// Stand-in for Play services' Status: the status of a finished call.
package com.google.android.gms.common.api;

/**
 * Has no status code or isSuccess, both of which Play services' Status provides.
 */
public class Status {
}
