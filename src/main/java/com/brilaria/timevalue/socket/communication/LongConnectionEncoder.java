/*
 * Turns outgoing MessageBase objects into bytes for the channel by calling each message's own
 * encodeRequest on Netty's output buffer. A null message writes nothing. Every message except a
 * heartbeat is logged before it is written.
 */
package com.brilaria.timevalue.socket.communication;

import com.orhanobut.logger.Logger;
import com.brilaria.timevalue.socket.communication.msg.HeartbeatMessage;
import com.brilaria.timevalue.socket.communication.msg.MessageBase;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 长连接的编码器。
 */
public class LongConnectionEncoder extends MessageToByteEncoder<MessageBase> {
    @Override
    protected void encode(ChannelHandlerContext ctx, MessageBase msg, ByteBuf out) throws Exception {
        if (msg == null) {
            // Nothing is written to out for a null message, so no bytes go on the wire.
            Logger.e("msg参数为null");
        } else {
            if (!(msg instanceof HeartbeatMessage)){ // 心跳消息不管
                Logger.d("发送消息并编码" + msg);
            }
            // Each message type writes its own wire layout, including its command ID byte, into
            // the buffer Netty will flush.
            msg.encodeRequest(out);
        }
    }
}
