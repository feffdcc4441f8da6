/*
 * Returns the MD5 digest of a byte array as 32 lowercase hex characters, or null if the digest
 * cannot be computed.
 */
package com.lannodex.bbnpay.mobile.util;

import java.security.MessageDigest;

public class MD5 {

	private MD5() {}

	public static final String getMessageDigest(byte[] buffer) {

		// 16进制字符
		char hex[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
				'b', 'c', 'd', 'e', 'f' };
        String str = null;

        try{

		// 生成MD5 key
		MessageDigest mdTemp;

		mdTemp = MessageDigest.getInstance("MD5");

		// 更新摘要数据
		mdTemp.update(buffer);

		// 完成哈希计算
		byte md[] = mdTemp.digest();

		int j = md.length;

		// 产生用来组成十六进制MD5字符串的字符
		char str_Cts[] = new char[j * 2];

		int k = 0;

		for (int i = 0; i < j; i++) {

			byte bytes = md[i];

			// 将有符号数据byte字节转换成无符号
			int uByte = bytes >>> 4 & 0xf; // 高4位
			str_Cts[k++] = hex[uByte];

			// 低4位
			uByte = bytes & 0xf;
			str_Cts[k++] = hex[uByte];
		}

		str = new String(str_Cts);
        }catch (Exception err){
            
        }
		return str;
	}

}
