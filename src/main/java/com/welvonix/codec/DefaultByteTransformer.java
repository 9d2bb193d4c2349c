/*
 * Implements ByteTransformer by passing the bytes straight to ByteCodec.transform and returning
 * its result.
 */
package com.welvonix.codec;

import codec.ByteCodec;

import java.io.IOException;

public class DefaultByteTransformer implements ByteTransformer {
    @Override
    public byte[] transform(byte[] bytes) throws IOException {
        return ByteCodec.transform(bytes);
    }
}
