// Stand-in for Minecraft 1.20.1 net.minecraft.network.FriendlyByteBuf (no registry serves the host).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf extends ByteBuf {
    private final ByteBuf s;
    public FriendlyByteBuf(ByteBuf source) { this.s = source; }
    public FriendlyByteBuf m_130130_(int v) { while ((v & -128) != 0) { s.writeByte(v & 127 | 128); v >>>= 7; } s.writeByte(v); return this; }
    public int m_130242_() {
        int v = 0, n = 0; byte b;
        do { b = s.readByte(); v |= (b & 127) << n++ * 7; if (n > 5) throw new RuntimeException("VarInt too big"); } while ((b & 128) == 128);
        return v;
    }
    public FriendlyByteBuf m_130103_(long v) { while ((v & -128L) != 0L) { s.writeByte((int) (v & 127L) | 128); v >>>= 7; } s.writeByte((int) v); return this; }
    public long m_130258_() {
        long v = 0; int n = 0; byte b;
        do { b = s.readByte(); v |= (long) (b & 127) << n++ * 7; if (n > 10) throw new RuntimeException("VarLong too big"); } while ((b & 128) == 128);
        return v;
    }
    public FriendlyByteBuf m_130077_(UUID id) { s.writeLong(id.getMostSignificantBits()); s.writeLong(id.getLeastSignificantBits()); return this; }
    public UUID m_130259_() { return new UUID(s.readLong(), s.readLong()); }
    public FriendlyByteBuf m_130070_(String str) { return m_130072_(str, 32767); }
    /**
     * An oversized string throws IllegalArgumentException here, while Minecraft's FriendlyByteBuf
     * throws Netty's EncoderException; Minecraft also checks the UTF-8 byte count against max * 3.
     */
    public FriendlyByteBuf m_130072_(String str, int max) {
        if (str.length() > max) throw new IllegalArgumentException("String too big (was " + str.length() + " characters, max " + max + ")");
        byte[] b = str.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length); s.writeBytes(b); return this;
    }
    public String m_130277_() { return m_130136_(32767); }
    /**
     * Each of the three failures here is an IllegalArgumentException, while Minecraft throws
     * Netty's DecoderException for the same checks, so code that catches that type will not see
     * these.
     */
    public String m_130136_(int max) {
        int len = m_130242_();
        if (len > max * 3) throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + max * 3 + ")");
        if (len < 0) throw new IllegalArgumentException("The received encoded string buffer length is less than zero! Weird string!");
        String str = s.toString(s.readerIndex(), len, StandardCharsets.UTF_8); s.readerIndex(s.readerIndex() + len);
        if (str.length() > max) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + str.length() + " > " + max + ")");
        return str;
    }
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130136_(32767)); }
    public FriendlyByteBuf m_130064_(BlockPos pos) { s.writeLong(pos.m_121878_()); return this; }
    public BlockPos m_130135_() { return BlockPos.m_122022_(s.readLong()); }
    public FriendlyByteBuf m_130068_(Enum<?> e) { return m_130130_(e.ordinal()); }
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }
    public FriendlyByteBuf m_130087_(byte[] b) { m_130130_(b.length); s.writeBytes(b); return this; }
    /**
     * The length prefix is not checked here. Minecraft caps it at readableBytes() and throws
     * DecoderException, while this stub tries to allocate an array of the claimed size, for
     * example 2,000,000,000 bytes, before readBytes fails.
     */
    public byte[] m_130052_() { byte[] b = new byte[m_130242_()]; s.readBytes(b); return b; }
    /**
     * An IOException is rethrown here as a plain RuntimeException, while Minecraft wraps it in
     * Netty's EncoderException.
     */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) { s.writeByte(0); return this; }
        try { NbtIo.m_128941_(tag, new ByteBufOutputStream(s)); } catch (IOException e) { throw new RuntimeException(e); }
        return this;
    }
    /**
     * Minecraft reads this under an accounter that rejects NBT over 2,097,152 bytes and wraps
     * IOException in EncoderException. Here there is no size limit, a plain RuntimeException is
     * thrown, and the null for a leading 0 byte comes from NbtIo returning null.
     */
    public CompoundTag m_130260_() {
        try { return NbtIo.m_128928_(new ByteBufInputStream(s)); } catch (IOException e) { throw new RuntimeException(e); }
    }
    /**
     * Minecraft writes a non-empty stack as the item's registry id as a varint, then a count byte,
     * then only the item's tag as NBT. This stub writes the whole saved stack as one NBT compound,
     * so its bytes do not match Minecraft's packets. A null stack is written as empty here, while
     * Minecraft would throw NullPointerException.
     */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack == null || stack.m_41619_()) { s.writeBoolean(false); return this; }
        s.writeBoolean(true); return m_130079_(stack.m_41739_(new CompoundTag()));
    }
    /**
     * This mirrors the write above: a present stack is rebuilt from one saved compound through
     * ItemStack.m_41712_ rather than from id, count and tag, so it only reads bytes laid out the
     * way this stub writes them.
     */
    public ItemStack m_130267_() { return s.readBoolean() ? ItemStack.m_41712_(m_130260_()) : ItemStack.f_41583_; }
    public FriendlyByteBuf m_130083_(Component c) { return m_130072_(Component.Serializer.m_130703_(c), 262144); }
    public Component m_130238_() { return Component.Serializer.m_130701_(m_130136_(262144)); }
    public ByteBuf source() { return s; }
    @Override public CharSequence getCharSequence(int a0, int a1, java.nio.charset.Charset a2) { return s.getCharSequence(a0, a1, a2); }
    @Override public CharSequence readCharSequence(int a0, java.nio.charset.Charset a1) { return s.readCharSequence(a0, a1); }
    @Override public FriendlyByteBuf capacity(int a0) { s.capacity(a0); return this; }
    @Override public FriendlyByteBuf clear() { s.clear(); return this; }
    @Override public FriendlyByteBuf discardReadBytes() { s.discardReadBytes(); return this; }
    @Override public FriendlyByteBuf discardSomeReadBytes() { s.discardSomeReadBytes(); return this; }
    @Override public FriendlyByteBuf ensureWritable(int a0) { s.ensureWritable(a0); return this; }
    @Override public FriendlyByteBuf getBytes(int a0, byte[] a1) { s.getBytes(a0, a1); return this; }
    @Override public FriendlyByteBuf getBytes(int a0, byte[] a1, int a2, int a3) { s.getBytes(a0, a1, a2, a3); return this; }
    @Override public FriendlyByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1) { s.getBytes(a0, a1); return this; }
    @Override public FriendlyByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1, int a2) { s.getBytes(a0, a1, a2); return this; }
    @Override public FriendlyByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1, int a2, int a3) { s.getBytes(a0, a1, a2, a3); return this; }
    @Override public FriendlyByteBuf getBytes(int a0, java.io.OutputStream a1, int a2) throws java.io.IOException { s.getBytes(a0, a1, a2); return this; }
    @Override public FriendlyByteBuf getBytes(int a0, java.nio.ByteBuffer a1) { s.getBytes(a0, a1); return this; }
    @Override public FriendlyByteBuf markReaderIndex() { s.markReaderIndex(); return this; }
    @Override public FriendlyByteBuf markWriterIndex() { s.markWriterIndex(); return this; }
    @Override public FriendlyByteBuf readBytes(byte[] a0) { s.readBytes(a0); return this; }
    @Override public FriendlyByteBuf readBytes(byte[] a0, int a1, int a2) { s.readBytes(a0, a1, a2); return this; }
    @Override public FriendlyByteBuf readBytes(io.netty.buffer.ByteBuf a0) { s.readBytes(a0); return this; }
    @Override public FriendlyByteBuf readBytes(io.netty.buffer.ByteBuf a0, int a1) { s.readBytes(a0, a1); return this; }
    @Override public FriendlyByteBuf readBytes(io.netty.buffer.ByteBuf a0, int a1, int a2) { s.readBytes(a0, a1, a2); return this; }
    @Override public FriendlyByteBuf readBytes(java.io.OutputStream a0, int a1) throws java.io.IOException { s.readBytes(a0, a1); return this; }
    @Override public FriendlyByteBuf readBytes(java.nio.ByteBuffer a0) { s.readBytes(a0); return this; }
    @Override public FriendlyByteBuf readerIndex(int a0) { s.readerIndex(a0); return this; }
    @Override public FriendlyByteBuf resetReaderIndex() { s.resetReaderIndex(); return this; }
    @Override public FriendlyByteBuf resetWriterIndex() { s.resetWriterIndex(); return this; }
    @Override public FriendlyByteBuf retain() { s.retain(); return this; }
    @Override public FriendlyByteBuf retain(int a0) { s.retain(a0); return this; }
    @Override public FriendlyByteBuf setBoolean(int a0, boolean a1) { s.setBoolean(a0, a1); return this; }
    @Override public FriendlyByteBuf setByte(int a0, int a1) { s.setByte(a0, a1); return this; }
    @Override public FriendlyByteBuf setBytes(int a0, byte[] a1) { s.setBytes(a0, a1); return this; }
    @Override public FriendlyByteBuf setBytes(int a0, byte[] a1, int a2, int a3) { s.setBytes(a0, a1, a2, a3); return this; }
    @Override public FriendlyByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1) { s.setBytes(a0, a1); return this; }
    @Override public FriendlyByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1, int a2) { s.setBytes(a0, a1, a2); return this; }
    @Override public FriendlyByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1, int a2, int a3) { s.setBytes(a0, a1, a2, a3); return this; }
    @Override public FriendlyByteBuf setBytes(int a0, java.nio.ByteBuffer a1) { s.setBytes(a0, a1); return this; }
    @Override public FriendlyByteBuf setChar(int a0, int a1) { s.setChar(a0, a1); return this; }
    @Override public FriendlyByteBuf setDouble(int a0, double a1) { s.setDouble(a0, a1); return this; }
    @Override public FriendlyByteBuf setFloat(int a0, float a1) { s.setFloat(a0, a1); return this; }
    @Override public FriendlyByteBuf setIndex(int a0, int a1) { s.setIndex(a0, a1); return this; }
    @Override public FriendlyByteBuf setInt(int a0, int a1) { s.setInt(a0, a1); return this; }
    @Override public FriendlyByteBuf setIntLE(int a0, int a1) { s.setIntLE(a0, a1); return this; }
    @Override public FriendlyByteBuf setLong(int a0, long a1) { s.setLong(a0, a1); return this; }
    @Override public FriendlyByteBuf setLongLE(int a0, long a1) { s.setLongLE(a0, a1); return this; }
    @Override public FriendlyByteBuf setMedium(int a0, int a1) { s.setMedium(a0, a1); return this; }
    @Override public FriendlyByteBuf setMediumLE(int a0, int a1) { s.setMediumLE(a0, a1); return this; }
    @Override public FriendlyByteBuf setShort(int a0, int a1) { s.setShort(a0, a1); return this; }
    @Override public FriendlyByteBuf setShortLE(int a0, int a1) { s.setShortLE(a0, a1); return this; }
    @Override public FriendlyByteBuf setZero(int a0, int a1) { s.setZero(a0, a1); return this; }
    @Override public FriendlyByteBuf skipBytes(int a0) { s.skipBytes(a0); return this; }
    @Override public FriendlyByteBuf touch() { s.touch(); return this; }
    @Override public FriendlyByteBuf touch(Object a0) { s.touch(a0); return this; }
    @Override public FriendlyByteBuf writeBoolean(boolean a0) { s.writeBoolean(a0); return this; }
    @Override public FriendlyByteBuf writeByte(int a0) { s.writeByte(a0); return this; }
    @Override public FriendlyByteBuf writeBytes(byte[] a0) { s.writeBytes(a0); return this; }
    @Override public FriendlyByteBuf writeBytes(byte[] a0, int a1, int a2) { s.writeBytes(a0, a1, a2); return this; }
    @Override public FriendlyByteBuf writeBytes(io.netty.buffer.ByteBuf a0) { s.writeBytes(a0); return this; }
    @Override public FriendlyByteBuf writeBytes(io.netty.buffer.ByteBuf a0, int a1) { s.writeBytes(a0, a1); return this; }
    @Override public FriendlyByteBuf writeBytes(io.netty.buffer.ByteBuf a0, int a1, int a2) { s.writeBytes(a0, a1, a2); return this; }
    @Override public FriendlyByteBuf writeBytes(java.nio.ByteBuffer a0) { s.writeBytes(a0); return this; }
    @Override public FriendlyByteBuf writeChar(int a0) { s.writeChar(a0); return this; }
    @Override public FriendlyByteBuf writeDouble(double a0) { s.writeDouble(a0); return this; }
    @Override public FriendlyByteBuf writeFloat(float a0) { s.writeFloat(a0); return this; }
    @Override public FriendlyByteBuf writeInt(int a0) { s.writeInt(a0); return this; }
    @Override public FriendlyByteBuf writeIntLE(int a0) { s.writeIntLE(a0); return this; }
    @Override public FriendlyByteBuf writeLong(long a0) { s.writeLong(a0); return this; }
    @Override public FriendlyByteBuf writeLongLE(long a0) { s.writeLongLE(a0); return this; }
    @Override public FriendlyByteBuf writeMedium(int a0) { s.writeMedium(a0); return this; }
    @Override public FriendlyByteBuf writeMediumLE(int a0) { s.writeMediumLE(a0); return this; }
    @Override public FriendlyByteBuf writeShort(int a0) { s.writeShort(a0); return this; }
    @Override public FriendlyByteBuf writeShortLE(int a0) { s.writeShortLE(a0); return this; }
    @Override public FriendlyByteBuf writeZero(int a0) { s.writeZero(a0); return this; }
    @Override public FriendlyByteBuf writerIndex(int a0) { s.writerIndex(a0); return this; }
    @Override public String toString() { return s.toString(); }
    @Override public String toString(int a0, int a1, java.nio.charset.Charset a2) { return s.toString(a0, a1, a2); }
    @Override public String toString(java.nio.charset.Charset a0) { return s.toString(a0); }
    @Override public boolean equals(Object a0) { return s.equals(a0); }
    @Override public boolean getBoolean(int a0) { return s.getBoolean(a0); }
    @Override public boolean hasArray() { return s.hasArray(); }
    @Override public boolean hasMemoryAddress() { return s.hasMemoryAddress(); }
    @Override public boolean isDirect() { return s.isDirect(); }
    @Override public boolean isReadOnly() { return s.isReadOnly(); }
    @Override public boolean isReadable() { return s.isReadable(); }
    @Override public boolean isReadable(int a0) { return s.isReadable(a0); }
    @Override public boolean isWritable() { return s.isWritable(); }
    @Override public boolean isWritable(int a0) { return s.isWritable(a0); }
    @Override public boolean readBoolean() { return s.readBoolean(); }
    @Override public boolean release() { return s.release(); }
    @Override public boolean release(int a0) { return s.release(a0); }
    @Override public byte getByte(int a0) { return s.getByte(a0); }
    @Override public byte readByte() { return s.readByte(); }
    @Override public byte[] array() { return s.array(); }
    @Override public char getChar(int a0) { return s.getChar(a0); }
    @Override public char readChar() { return s.readChar(); }
    @Override public double getDouble(int a0) { return s.getDouble(a0); }
    @Override public double readDouble() { return s.readDouble(); }
    @Override public float getFloat(int a0) { return s.getFloat(a0); }
    @Override public float readFloat() { return s.readFloat(); }
    @Override public int arrayOffset() { return s.arrayOffset(); }
    @Override public int bytesBefore(byte a0) { return s.bytesBefore(a0); }
    @Override public int bytesBefore(int a0, byte a1) { return s.bytesBefore(a0, a1); }
    @Override public int bytesBefore(int a0, int a1, byte a2) { return s.bytesBefore(a0, a1, a2); }
    @Override public int capacity() { return s.capacity(); }
    @Override public int compareTo(io.netty.buffer.ByteBuf a0) { return s.compareTo(a0); }
    @Override public int ensureWritable(int a0, boolean a1) { return s.ensureWritable(a0, a1); }
    @Override public int forEachByte(int a0, int a1, io.netty.util.ByteProcessor a2) { return s.forEachByte(a0, a1, a2); }
    @Override public int forEachByte(io.netty.util.ByteProcessor a0) { return s.forEachByte(a0); }
    @Override public int forEachByteDesc(int a0, int a1, io.netty.util.ByteProcessor a2) { return s.forEachByteDesc(a0, a1, a2); }
    @Override public int forEachByteDesc(io.netty.util.ByteProcessor a0) { return s.forEachByteDesc(a0); }
    @Override public int getBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException { return s.getBytes(a0, a1, a2, a3); }
    @Override public int getBytes(int a0, java.nio.channels.GatheringByteChannel a1, int a2) throws java.io.IOException { return s.getBytes(a0, a1, a2); }
    @Override public int getInt(int a0) { return s.getInt(a0); }
    @Override public int getIntLE(int a0) { return s.getIntLE(a0); }
    @Override public int getMedium(int a0) { return s.getMedium(a0); }
    @Override public int getMediumLE(int a0) { return s.getMediumLE(a0); }
    @Override public int getUnsignedMedium(int a0) { return s.getUnsignedMedium(a0); }
    @Override public int getUnsignedMediumLE(int a0) { return s.getUnsignedMediumLE(a0); }
    @Override public int getUnsignedShort(int a0) { return s.getUnsignedShort(a0); }
    @Override public int getUnsignedShortLE(int a0) { return s.getUnsignedShortLE(a0); }
    @Override public int hashCode() { return s.hashCode(); }
    @Override public int indexOf(int a0, int a1, byte a2) { return s.indexOf(a0, a1, a2); }
    @Override public int maxCapacity() { return s.maxCapacity(); }
    @Override public int maxWritableBytes() { return s.maxWritableBytes(); }
    @Override public int nioBufferCount() { return s.nioBufferCount(); }
    @Override public int readBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException { return s.readBytes(a0, a1, a2); }
    @Override public int readBytes(java.nio.channels.GatheringByteChannel a0, int a1) throws java.io.IOException { return s.readBytes(a0, a1); }
    @Override public int readInt() { return s.readInt(); }
    @Override public int readIntLE() { return s.readIntLE(); }
    @Override public int readMedium() { return s.readMedium(); }
    @Override public int readMediumLE() { return s.readMediumLE(); }
    @Override public int readUnsignedMedium() { return s.readUnsignedMedium(); }
    @Override public int readUnsignedMediumLE() { return s.readUnsignedMediumLE(); }
    @Override public int readUnsignedShort() { return s.readUnsignedShort(); }
    @Override public int readUnsignedShortLE() { return s.readUnsignedShortLE(); }
    @Override public int readableBytes() { return s.readableBytes(); }
    @Override public int readerIndex() { return s.readerIndex(); }
    @Override public int refCnt() { return s.refCnt(); }
    @Override public int setBytes(int a0, java.io.InputStream a1, int a2) throws java.io.IOException { return s.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException { return s.setBytes(a0, a1, a2, a3); }
    @Override public int setBytes(int a0, java.nio.channels.ScatteringByteChannel a1, int a2) throws java.io.IOException { return s.setBytes(a0, a1, a2); }
    @Override public int setCharSequence(int a0, CharSequence a1, java.nio.charset.Charset a2) { return s.setCharSequence(a0, a1, a2); }
    @Override public int writableBytes() { return s.writableBytes(); }
    @Override public int writeBytes(java.io.InputStream a0, int a1) throws java.io.IOException { return s.writeBytes(a0, a1); }
    @Override public int writeBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException { return s.writeBytes(a0, a1, a2); }
    @Override public int writeBytes(java.nio.channels.ScatteringByteChannel a0, int a1) throws java.io.IOException { return s.writeBytes(a0, a1); }
    @Override public int writeCharSequence(CharSequence a0, java.nio.charset.Charset a1) { return s.writeCharSequence(a0, a1); }
    @Override public int writerIndex() { return s.writerIndex(); }
    @Override public io.netty.buffer.ByteBuf asReadOnly() { return s.asReadOnly(); }
    @Override public io.netty.buffer.ByteBuf copy() { return s.copy(); }
    @Override public io.netty.buffer.ByteBuf copy(int a0, int a1) { return s.copy(a0, a1); }
    @Override public io.netty.buffer.ByteBuf duplicate() { return s.duplicate(); }
    @Override public io.netty.buffer.ByteBuf order(java.nio.ByteOrder a0) { return s.order(a0); }
    @Override public io.netty.buffer.ByteBuf readBytes(int a0) { return s.readBytes(a0); }
    @Override public io.netty.buffer.ByteBuf readRetainedSlice(int a0) { return s.readRetainedSlice(a0); }
    @Override public io.netty.buffer.ByteBuf readSlice(int a0) { return s.readSlice(a0); }
    @Override public io.netty.buffer.ByteBuf retainedDuplicate() { return s.retainedDuplicate(); }
    @Override public io.netty.buffer.ByteBuf retainedSlice() { return s.retainedSlice(); }
    @Override public io.netty.buffer.ByteBuf retainedSlice(int a0, int a1) { return s.retainedSlice(a0, a1); }
    @Override public io.netty.buffer.ByteBuf slice() { return s.slice(); }
    @Override public io.netty.buffer.ByteBuf slice(int a0, int a1) { return s.slice(a0, a1); }
    @Override public io.netty.buffer.ByteBuf unwrap() { return s.unwrap(); }
    @Override public io.netty.buffer.ByteBufAllocator alloc() { return s.alloc(); }
    @Override public java.nio.ByteBuffer internalNioBuffer(int a0, int a1) { return s.internalNioBuffer(a0, a1); }
    @Override public java.nio.ByteBuffer nioBuffer() { return s.nioBuffer(); }
    @Override public java.nio.ByteBuffer nioBuffer(int a0, int a1) { return s.nioBuffer(a0, a1); }
    @Override public java.nio.ByteBuffer[] nioBuffers() { return s.nioBuffers(); }
    @Override public java.nio.ByteBuffer[] nioBuffers(int a0, int a1) { return s.nioBuffers(a0, a1); }
    @Override public java.nio.ByteOrder order() { return s.order(); }
    @Override public long getLong(int a0) { return s.getLong(a0); }
    @Override public long getLongLE(int a0) { return s.getLongLE(a0); }
    @Override public long getUnsignedInt(int a0) { return s.getUnsignedInt(a0); }
    @Override public long getUnsignedIntLE(int a0) { return s.getUnsignedIntLE(a0); }
    @Override public long memoryAddress() { return s.memoryAddress(); }
    @Override public long readLong() { return s.readLong(); }
    @Override public long readLongLE() { return s.readLongLE(); }
    @Override public long readUnsignedInt() { return s.readUnsignedInt(); }
    @Override public long readUnsignedIntLE() { return s.readUnsignedIntLE(); }
    @Override public short getShort(int a0) { return s.getShort(a0); }
    @Override public short getShortLE(int a0) { return s.getShortLE(a0); }
    @Override public short getUnsignedByte(int a0) { return s.getUnsignedByte(a0); }
    @Override public short readShort() { return s.readShort(); }
    @Override public short readShortLE() { return s.readShortLE(); }
    @Override public short readUnsignedByte() { return s.readUnsignedByte(); }
}
