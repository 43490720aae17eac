// Stand-in for the IM SDK (not served), written from the app's callers.
package com.netease.nimlib.sdk;

/** The app sets no option, so the defaults stand. */
public class SDKOptions {
}
