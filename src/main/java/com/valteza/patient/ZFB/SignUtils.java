/*
 * Decodes the Base64 PKCS8 key, signs the content's UTF-8 bytes with SHA1withRSA and returns the
 * signature encoded as Base64.
 */
package com.valteza.patient.ZFB;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：用服务器给的 RSA 私钥（PKCS8，Base64）做 SHA1withRSA 签名
 */
public class SignUtils {

    /**
     * @return Base64 签名；私钥无效时返回 ""（调用方会直接 URL 编码，不能为 null）
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature free of line breaks.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
