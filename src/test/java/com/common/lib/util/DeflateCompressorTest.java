/*
 * Checks three things: the bytes that DeflateCompressor.compress returns inflate back to the
 * input, deflatedSize equals their length, and an empty string gives null.
 */
package com.common.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.Inflater;

import org.junit.Test;

public class DeflateCompressorTest {
    @Test
    public void whatItReturnsInflatesBackToTheInputAndAnEmptyStringGivesNull() throws Exception {
	// Random letters barely compress, so the output takes more than one 8192-byte pass.
	StringBuilder text = new StringBuilder();
	// A fixed seed yields the same 30000 letters on every run.
	Random random = new Random(7);
	for (int i = 0; i < 30000; i++) {
	    text.append((char) ('a' + random.nextInt(26)));
	}
	byte[] deflated = DeflateCompressor.compress(text.toString(), "UTF-8");
	assertEquals(deflated.length, DeflateCompressor.deflatedSize);

	Inflater inflater = new Inflater();
	inflater.setInput(deflated);
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	byte[] buffer = new byte[4096];
	// Loops until the end of the stream, since one 4096-byte inflate call cannot hold all 30000
	// bytes.
	while (!inflater.finished()) {
	    out.write(buffer, 0, inflater.inflate(buffer));
	}
	assertEquals(text.toString(), out.toString("UTF-8"));
	assertNull(DeflateCompressor.compress("", "UTF-8"));
    }
}
