/*
 * Receives decoded messages from the quote server and routes each one by kind. Heartbeat replies
 * are dropped. Market-date messages are always broadcast on the event bus. Replies to requests go
 * to the requester's callback on the looper it came from. Pushed messages are broadcast, and a
 * pushed quote outline is first saved in CommodityManager. Connection changes reach the status
 * callback as 0 when the channel becomes active and -1 when it closes or an exception is caught.
 */
package com.brilaria.timevalue.socket.communication;

import android.os.Handler;

import com.orhanobut.logger.Logger;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.socket.communication.msg.HeartbeatMessage;
import com.brilaria.timevalue.socket.communication.msg.MessageBase;
import com.brilaria.timevalue.socket.communication.msg.MessageConst;
import com.brilaria.timevalue.socket.communication.msg.QuoteOutlineMessage;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Netty的长连接handler。用于接收和分发tcp回传的数据。
 */
public class LongConnectionHandler extends ChannelInboundHandlerAdapter {

    /**
     * May be null; each notification checks it first, so a handler without a callback only logs.
     */
    private QuoteServerLongCommunicationChannel.ConnectionStatusChangedCallback statusCallback;

    public LongConnectionHandler(QuoteServerLongCommunicationChannel.ConnectionStatusChangedCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    @Override
    public void channelRead(final ChannelHandlerContext ctx, final Object msg) {
        if (msg == null) {
            Logger.e("msg为null");
            return;
        }
        // The cast relies on the decoder placed before this handler emitting only MessageBase
        // objects.
        final MessageBase cmb = (MessageBase) msg;
        // Heartbeat replies only keep the link alive and are not routed further.
        if (cmb.getCommandID() == MessageConst.MESSAGE_ID_HEART_BEAT) {return;}  // 心跳回包
        // Checked before the push/reply split, so market-date messages are broadcast even when
        // they answer a request.
        if (cmb.getCommandID() == MessageConst.MESSAGE_ID_MARKET_DATE) {
            // 市场日期消息直接广播
            Logger.d("接收到消息" + msg);
            EventBusWrapper.post(cmb);
            return;
        }

        if (!cmb.isPushingMessage()) {
            // A reply lacking either its callback or its original looper is dropped without
            // notice.
            if ((cmb.getCallback() != null) && (cmb.getOriginalLooper() != null)) {
                Logger.d("回调消息" + msg);
                // Posting to the requester's looper moves the callback off Netty's I/O thread onto
                // the thread that sent the request.
                Handler hd = new Handler(cmb.getOriginalLooper());
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        cmb.getCallback().onCallback(cmb);
                    }
                });
            }
        } else {

            if (cmb instanceof QuoteOutlineMessage) {
                QuoteOutlineMessage message = (QuoteOutlineMessage)msg;
                // Saved before the broadcast, so a subscriber reacting to the event can already
                // read the latest outline from CommodityManager.
                CommodityManager.getInstance().setLastOutlineMessage(message);
            }
            Logger.d("推送消息" + msg);
            EventBusWrapper.post(cmb);
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Logger.d("接收到channelActive");
        //连接成功后管道激活，即可发送心跳
        ctx.writeAndFlush(new HeartbeatMessage());
        if (this.statusCallback != null) {
            // 0 reports the connection as up; the close and error paths both report -1.
            this.statusCallback.onCallback(0);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        Logger.d("接收到channelInactive");
        if (this.statusCallback != null) {
            this.statusCallback.onCallback(-1);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // Logs only the message text; the channel is not closed here, only reported as
        // disconnected through the callback.
        Logger.e(cause.getMessage());
        //捕获异常,通知连接断开
        if (this.statusCallback != null) {
            this.statusCallback.onCallback(-1);
        }
    }
}
