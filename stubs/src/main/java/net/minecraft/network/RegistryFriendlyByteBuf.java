// Stand-in for Minecraft's RegistryFriendlyByteBuf: a byte buffer carrying menu opening data.
package net.minecraft.network;

import java.nio.ByteBuffer;
import net.minecraft.core.BlockPos;

public class RegistryFriendlyByteBuf {
    private ByteBuffer buffer = ByteBuffer.allocate(64);

    public RegistryFriendlyByteBuf writeLong(long value) {
        if (buffer.remaining() < Long.BYTES) {
            ByteBuffer bigger = ByteBuffer.allocate(buffer.capacity() * 2);
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
        buffer.putLong(value);
        return this;
    }

    /**
     * Unlike Netty buffers, reading here needs flip after writing.
     */
    public long readLong() { return buffer.getLong(); }

    public RegistryFriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.asLong()); }

    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

    /** Turns a written buffer into one to be read from the start. */
    public RegistryFriendlyByteBuf flip() {
        buffer.flip();
        return this;
    }
}
