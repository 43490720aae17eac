// Stand-in for the WeChat SDK's BaseReq: the type of a request the app sends to WeChat (PayReq) or WeChat sends to the app.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty; WeChat's BaseReq has transaction and openId.
 */
public class BaseReq {
}
