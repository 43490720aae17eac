// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk.msg.model;

/** The app reads no member of it. */
public class SystemMessage {
}
