/*
 * Compresses a string's bytes in the given charset with java.util.zip Deflater at its default
 * settings and returns the result, or null when StringUtil.isEmpty judges the input empty. Output
 * is drained in 8192-byte chunks into a ByteArrayOutputStream until the deflater reports it has
 * finished.
 */
package com.common.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public final class DeflateCompressor {
    /*
     * 最近一次压缩输出的总字节数。
     */
    public static int deflatedSize;

    /**
     * 对String进行Deflate压缩并返回压缩后的字节数组。
     * 
     * @param str 需要进行压缩的String。
     * @param charset String的编码。
     * @return 压缩后的字节数组；str为空时返回null。
     * @throws IOException 字节数组的读写异常。
     */
    public static byte[] compress(String str, String charset) throws IOException {
	byte[] data = null;
	if (!StringUtil.isEmpty(str)) {
	    Deflater compressor = new Deflater();
	    compressor.setInput(str.getBytes(charset));
	    compressor.finish();

	    byte[] compressBytes = new byte[8192];
	    ByteArrayOutputStream bos = null;
	    // The static total is reset only on non-empty input, so after an empty call it still holds
	    // the previous call's count.
	    deflatedSize = 0;
	    try {
		bos = new ByteArrayOutputStream();
		while (!compressor.finished()) {
		    int bytesCount = compressor.deflate(compressBytes);
		    deflatedSize += bytesCount;
		    bos.write(compressBytes, 0, bytesCount);
		}
		compressor.end();
	    } finally {
		if (bos != null) {
		    bos.close();
		}
	    }
	    data = bos.toByteArray();
	}
	return data;
    }
}
