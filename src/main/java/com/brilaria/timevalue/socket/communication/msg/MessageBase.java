/*
 * Defines the frame handling that the message types extend: a command ID byte, a validation pass
 * and a decode pass over Netty buffers, plus a callback and Looper a sender can attach. Subclasses
 * supply checkData, which probes each field with the check helpers, and decodeResponseExecute,
 * which reads the same fields with the get helpers; decodeResponse records that boolean result.
 * Multi-byte values use ByteBuf's default big-endian reads and writes, and strings carry a signed
 * two-byte length prefix. The check helpers consume bytes just like the get helpers, so the buffer
 * position has to be restored between checking and decoding.
 */
package com.brilaria.timevalue.socket.communication.msg;

import android.os.Looper;

import com.brilaria.timevalue.socket.communication.SendMessageCallback;

import io.netty.buffer.ByteBuf;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public abstract class MessageBase implements Serializable {

    private byte commandID;
    private boolean isDecodeSucceeded;
    private SendMessageCallback callback;
    private boolean isPushingMessage = true;
    private Looper originalLooper;

    // 用于 checkData
    protected byte checkedByte;
    protected double checkedDouble;
    protected float checkedFloat;
    /**
     * checkInt leaves the last int it read here, which subclasses use as the record count that
     * follows a header.
     */
    protected int checkedInt;
    protected long checkedLong;
    protected short checkedShort;
    protected String checkedString;

    //region 协议转换代码

    /**
     * 将这个请求对象， encode为字节序列返回。
     *
     * @param buf 用于存放数据的ByteBuf
     */
    public final void encodeRequest(ByteBuf buf) {
        // Negative IDs, such as the local commands -100 and -101 in MessageConst, write no command
        // byte, so only the body reaches the buffer.
        if (commandID >= 0) {
            putByte(buf, commandID);
        }
        encodeRequestExecute(buf);
    }


    /**
     * 从响应数据中解析出这个对象的内容。
     *
     * @param responseFrame 响应帧的完整数据
     */
    public final void decodeResponse(byte commandID, ByteBuf responseFrame) {
        // Stores the subclass's boolean result for isDecodeSucceeded; an exception thrown by a
        // read on a short buffer propagates out instead of being recorded.
        setDecodeSucceeded(decodeResponseExecute(responseFrame));
    }

    /**
     * 此请求是否需要回发一个响应给发送端, 由子类实现(如 QuoteData 之类的服务器推送消息不需要回发响应)
     *
     * @return -
     */
    public abstract boolean needResponse();

    public byte getCommandID() {
        return commandID;
    }

    public void setCommandID(byte commandID) {
        this.commandID = commandID;
    }


    protected abstract void encodeRequestExecute(ByteBuf buf);

    protected abstract boolean decodeResponseExecute(ByteBuf buf);

    //endregion

    public boolean isDecodeSucceeded() {
        return isDecodeSucceeded;
    }

    public void setDecodeSucceeded(boolean decodeSucceeded) {
        isDecodeSucceeded = decodeSucceeded;
    }

    //region netty readIndex操作

    protected boolean checkString(ByteBuf in) {
        // Reads the signed two-byte length first; with fewer than 2 readable bytes nothing is
        // consumed and false is returned.
        final int len = 2;

        boolean flag = false;
        if (in.readableBytes() >= len) {
            short length = in.readShort();
            // A negative length counts as a valid null string, matching getString, and no text
            // bytes follow it.
            if (length < 0) {
                checkedString = null;
                flag = true;
            } else if (in.readableBytes() >= length) {
                byte[] stringBytes = new byte[length];
                in.readBytes(stringBytes);
                try {
                    checkedString = new String(stringBytes, "utf-8");
                    flag = true;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    protected boolean checkByte(ByteBuf in) {
        final int byteLen = 1;
        boolean flag;

        // Each numeric check reads only when enough bytes remain, so a failed check leaves the
        // reader index where it was.
        if (in.readableBytes() < byteLen) {
            flag = false;
        } else {
            checkedByte =  getByte(in);
            flag = true;
        }
        return flag;
    }

    protected boolean checkShort(ByteBuf in) {
        final int shortLen = 2;
        boolean flag;

        if (in.readableBytes() < shortLen) {
            flag = false;
        } else {
            checkedShort = getShort(in);
            flag = true;
        }

        return flag;
    }

    protected boolean checkInt(ByteBuf in) {
        final int intLen = 4;
        boolean flag;

        if (in.readableBytes() < intLen) {
            flag = false;
        } else {
            checkedInt = getInt(in);
            flag = true;
        }

        return flag;
    }

    protected boolean checkLong(ByteBuf in) {
        final int longLen = 8;
        boolean flag;

        if (in.readableBytes() < longLen) {
            flag = false;
        } else {
            checkedLong = getLong(in);
            flag = true;
        }

        return flag;
    }

    protected boolean checkFloat(ByteBuf in) {
        final int floatLen = 4;
        boolean flag;

        if (in.readableBytes() < floatLen) {
            flag = false;
        } else {
            checkedFloat = getFloat(in);
            flag = true;
        }
        return flag;
    }

    protected boolean checkDouble(ByteBuf in) {
        final int doubleLen = 8;
        boolean flag;

        if (in.readableBytes() < doubleLen) {
            flag = false;
        } else {
            checkedDouble =  getDouble(in);
            flag = true;
        }
        return flag;
    }



    /**
     * Must consume the frame in exactly the order decodeResponseExecute reads it, returning false
     * as soon as any field is short.
     */
    public abstract boolean checkData(ByteBuf bb);


    /**
     * 从中读取1个字节
     */
    protected byte getByte(ByteBuf in) {
        return in.readByte();
    }

    /**
     * 存入 1个字节
     */
    protected void putByte(ByteBuf out, byte data) {
        out.writeByte(data);
    }

    /**
     * 读取无符号的8位整型
     */
    protected short getUByte(ByteBuf in) {
        // Widened to short so values 128 to 255 stay positive; getUShort and getUInt widen
        // likewise to int and long.
        return in.readUnsignedByte();
    }

    /**
     * 读取有符号的16位整型
     */
    protected short getShort(ByteBuf in) {
        return in.readShort();
    }

    /**
     * 存入有符号的 2个字节
     */
    protected void putShort(ByteBuf out, short data) {
        out.writeShort(data);
    }

    /**
     * 读取无符号的16位整型
     */
    protected int getUShort(ByteBuf in) {
        return in.readUnsignedShort();
    }

    /**
     * 读取有符号的32位整型
     */
    protected int getInt(ByteBuf in) {
        return in.readInt();
    }

    /**
     * 存入有符号的 4个字节
     */
    protected void putInt(ByteBuf out, int data) {
        out.writeInt(data);
    }

    /**
     * 读取无符号的32位整型
     */
    protected long getUInt(ByteBuf in) {
        return in.readUnsignedInt();
    }

    /**
     * 读取有符号的64位整型
     */
    protected long getLong(ByteBuf in) {
        return in.readLong();
    }

    /**
     * 存入有符号的 8个字节
     */
    protected void putLong(ByteBuf out, long data) {
        out.writeLong(data);
    }

    /**
     * 读取单精度浮点型
     */
    protected float getFloat(ByteBuf in) {
        return in.readFloat();
    }

    /**
     * 存入 4个字节的单精度浮点型
     */
    protected void putFloat(ByteBuf out, float data) {
        out.writeFloat(data);
    }

    /**
     * 读取双精度浮点型
     */
    protected double getDouble(ByteBuf in) {
        return in.readDouble();
    }

    /**
     * 存入 8个字节的双精度浮点型
     */
    protected void putDouble(ByteBuf out, double data) {
        out.writeDouble(data);
    }



    /**
     * 读取字节数组
     */
    protected byte[] getByteArray(ByteBuf in, byte[] buf) {
        // Fills the whole supplied array, so its length sets how many bytes are read, and returns
        // that same array.
        in.readBytes(buf);
        return buf;
    }

    /**
     * 存入字节数组
     */
    protected void putByteArray(ByteBuf out, byte[] buf) {
        out.writeBytes(buf);
    }

    /**
     * 读取变长字符串
     */
    protected String getString(ByteBuf in) {
        String retString = null;
        // No readable-bytes check here; callers rely on checkData, and a short buffer makes Netty
        // throw IndexOutOfBoundsException.
        short length = in.readShort();
        // A positive length reads that many UTF-8 bytes, zero gives an empty string, and a
        // negative length gives null with no bytes read.
        if (length > 0) {
            byte[] stringBytes = new byte[length];
            in.readBytes(stringBytes);
            try {
                retString = new String(stringBytes, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (length == 0) {
            retString = "";
        }
        return retString;
    }

    /**
     * 存入变长字符串
     */
    protected void putString(ByteBuf out, String data) {
        // Null and empty both go out as length 0, which getString reads back as an empty string,
        // so null does not survive a round trip.
        if (data == null || data.length() == 0) {
            putShort(out, (short) 0);
        } else {
            byte[] dataByte = data.getBytes();
            putShort(out, (short) dataByte.length);
            putByteArray(out, dataByte);
        }
    }

    /**
     * 读取定长字符串
     */
    protected String getFixedLengthString(ByteBuf in, int bytelength) {
        String ret = null;
        byte[] stringBytes = new byte[bytelength];
        in.readBytes(stringBytes);
        // Turns trailing zero bytes into spaces, scanning back until the first non-zero byte, so
        // trim then removes that padding; bytes 41 42 00 00 give AB, and trim also drops leading
        // spaces and control characters.
        for (int i = stringBytes.length - 1; i >= 0; i--) {
            if (stringBytes[i] == 0) {
                stringBytes[i] = 32;
            } else {
                break;
            }
        }
        try {
            ret = new String(stringBytes, "utf-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 存入定长字符串
     */
    protected void putFixedLengthString(ByteBuf out, String string, int byteLength) {
        // Zero-filled first so unused tail bytes become padding that getFixedLengthString strips
        // again.
        byte[] stringBytes = new byte[byteLength];
        for (int i = 0; i < stringBytes.length; i++) {
            stringBytes[i] = 0x00;
        }
        try {
            byte[] data = string.getBytes("utf-8");
            // Copies at most byteLength bytes: ABC into 5 gives 41 42 43 00 00, while ABCDEF into
            // 4 keeps only ABCD, so a longer string is truncated, possibly inside a multi-byte
            // UTF-8 character.
            if (data.length < byteLength) {
                for (int i = 0; i < data.length; i++) {
                    stringBytes[i] = data[i];
                }
            } else {
                for (int i = 0; i < byteLength; i++) {
                    stringBytes[i] = data[i];
                }
            }
            putByteArray(out, stringBytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region callback 获取

    public SendMessageCallback getCallback() {
        return callback;
    }

    public void setCallback(SendMessageCallback callback) {
        this.callback = callback;
    }

    public Looper getOriginalLooper() {
        return originalLooper;
    }

    public void setOriginalLooper(Looper originalLooper) {
        this.originalLooper = originalLooper;
    }

    public boolean isPushingMessage() {
        return isPushingMessage;
    }

    public void setPushingMessage(boolean pushingMessage) {
        isPushingMessage = pushingMessage;
    }

    //endregion



}
