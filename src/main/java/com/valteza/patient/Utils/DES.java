package com.valteza.patient.Utils;

/**
 * DES 加密工具; LogUtil 只创建它, 日志按明文写入
 */
public class DES {
}
