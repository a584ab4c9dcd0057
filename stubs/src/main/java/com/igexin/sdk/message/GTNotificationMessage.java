package com.igexin.sdk.message;

/**
 * Stand-in for Getui's notification message (the Getui SDK is not served): only the type in
 * GTIntentService's notification callbacks; the app reads nothing from it and the stand-in never
 * sends one.
 */
public class GTNotificationMessage {
}
