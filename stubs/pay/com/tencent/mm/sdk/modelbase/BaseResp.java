// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, with its error code (0 done, -2 user cancelled).
package com.tencent.mm.sdk.modelbase;

/**
 * Only errCode; WeChat's also has errStr.
 */
public class BaseResp {
    public int errCode;
}
