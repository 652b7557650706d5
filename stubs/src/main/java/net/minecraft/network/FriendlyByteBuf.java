// Stand-in for Minecraft's FriendlyByteBuf: wraps a netty ByteBuf, as the real one does.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public ByteBuf writeInt(int v) { return source.writeInt(v); }
    public ByteBuf writeDouble(double v) { return source.writeDouble(v); }
    public ByteBuf writeBoolean(boolean v) { return source.writeBoolean(v); }
    public int readInt() { return source.readInt(); }
    public double readDouble() { return source.readDouble(); }
    public boolean readBoolean() { return source.readBoolean(); }
}
