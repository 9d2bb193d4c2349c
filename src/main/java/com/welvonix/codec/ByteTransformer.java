/*
 * Contract for turning one byte array into another, where the work may fail with an IOException.
 */
package com.welvonix.codec;

import java.io.IOException;

public interface ByteTransformer {
    byte[] transform(byte[] bytes) throws IOException;
}
