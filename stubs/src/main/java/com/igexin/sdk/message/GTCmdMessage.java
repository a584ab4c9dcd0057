package com.igexin.sdk.message;

/**
 * Stand-in for Getui's command result message (the Getui SDK is not served): only the type in
 * GTIntentService.onReceiveCommandResult; the app reads nothing from it and the stand-in never
 * sends one.
 */
public class GTCmdMessage {
}
