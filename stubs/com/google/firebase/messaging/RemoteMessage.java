// Stand-in for Firebase's RemoteMessage: a received message.
package com.google.firebase.messaging;

/**
 * No fields or getters, unlike Firebase's getData and getFrom.
 */
public class RemoteMessage {
}
