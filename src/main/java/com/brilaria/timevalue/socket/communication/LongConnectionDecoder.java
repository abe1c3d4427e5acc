/*
 * Turns the quote server's TCP byte stream into message objects for the Netty pipeline. Each
 * incoming chunk is appended to internalBuffer, which keeps partial data between decode calls.
 * Each message starts with a one-byte command ID, which picks a message class; checkData then
 * tells whether the whole message has arrived. If the channel has a pending request for that ID,
 * the bytes are decoded into that request object and it is marked non-pushing. Otherwise they fill
 * a fresh object that stays marked as pushed. Decoded quote-detail messages also update the shared
 * quote-detail cache before all results are handed down the pipeline.
 */
package com.brilaria.timevalue.socket.communication;

import com.orhanobut.logger.Logger;
import com.brilaria.timevalue.manager.ProductQuoteDetailCacheManager;
import com.brilaria.timevalue.socket.communication.msg.FetchAndRegistQuoteMessage;
import com.brilaria.timevalue.socket.communication.msg.GetTimeSharingMessage;
import com.brilaria.timevalue.socket.communication.msg.HeartbeatMessage;
import com.brilaria.timevalue.socket.communication.msg.KLineDataMessage;
import com.brilaria.timevalue.socket.communication.msg.KLineDataWithTradeDetailMessage;
import com.brilaria.timevalue.socket.communication.msg.LoginMessage;
import com.brilaria.timevalue.socket.communication.msg.MarketDateMessage;
import com.brilaria.timevalue.socket.communication.msg.MessageBase;
import com.brilaria.timevalue.socket.communication.msg.MessageConst;
import com.brilaria.timevalue.socket.communication.msg.ProductQuoteDetailMessage;
import com.brilaria.timevalue.socket.communication.msg.QuoteOutlineMessage;
import com.brilaria.timevalue.socket.communication.msg.SendVersionMessage;
import com.brilaria.timevalue.socket.communication.msg.SwitchTradingDayAndResetMessage;
import com.brilaria.timevalue.socket.communication.msg.TradeSectionMessage;
import com.brilaria.timevalue.socket.communication.msg.TransactDetailMessage;
import com.brilaria.timevalue.socket.communication.msg.UpdateCodeTableMessage;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 长连接的消息解码器。
 * 因为TCP是流形式协议，可能一次接收的数据是断开的，不完整的，需要保存在internalBuffer里面，不断的缓冲、尝试解码，
 * 直到解码成功，触发事件
 */
public class LongConnectionDecoder extends ByteToMessageDecoder {

    /**
     * Supplies getResponseMessage, which is what separates replies to this client's requests from
     * server pushes.
     */
    private QuoteServerLongCommunicationChannel belongingChannel;
    /**
     * Lives as long as the decoder and holds bytes not yet decoded, so a message split across TCP
     * reads is rebuilt here.
     */
    private ByteBuf internalBuffer = Unpooled.buffer(4096);

    public LongConnectionDecoder(QuoteServerLongCommunicationChannel belongingChannel) {
        this.belongingChannel = belongingChannel;
    }

    @Override
    protected void decode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, List<Object> list) throws Exception {
        // An empty chunk leaves internalBuffer untouched and emits nothing.
        if (byteBuf.readableBytes() < 1) {
            return;
        }
        // After an exception the result holds the messages decoded before it.
        List<MessageBase> decoded = decodeMessages(byteBuf);
        // Messages are added in the order they were decoded, so handlers see them in stream order.
        if (decoded != null && decoded.size() > 0) {
            for (MessageBase mb : decoded) {
                list.add(mb);
            }
        }
    }

    private List<MessageBase> decodeMessages(ByteBuf byteBuf) {
        List<MessageBase> result = new ArrayList<>();
        // Where the message being decoded ends; -1 once its bytes are cleared from the buffer.
        int messageEnd = -1;
        try {
            // Copies the whole chunk and advances byteBuf's reader to its end, so Netty treats the
            // input as consumed while the bytes wait in internalBuffer.
            internalBuffer.writeBytes(byteBuf);
            while (true) {
                // Returning here means every buffered byte was decoded into a message.
                if (internalBuffer.readableBytes() <= 0) return result;

                //  每次解码之前先用原来的readerIndex钳住，方便在解码失败的时候恢复readerIndex
                final int originalReaderIndex = internalBuffer.readerIndex();

                // The command ID is always the first byte of a message; reading it moves the
                // reader one byte forward.
                byte commandID = internalBuffer.readByte();
                final int commandIDIndex = internalBuffer.readerIndex(); //钳住commandID的读取游标
                // Each call builds a new instance, so no state carries over from one message to
                // the next.
                MessageBase mb = getRawMessageInstance(commandID);
                if (mb == null) {
                    Logger.e("无法找到对应的消息。commandID为" + commandID);
                    // On an unknown ID the reader stays just past that byte, so the next pass
                    // starts reading at the following byte.
                    break;
                }
                // Marked as pushed by default; only the response path below clears this flag.
                mb.setPushingMessage(true);
                // checkData reads forward and returns true only if the whole message is buffered,
                // leaving the reader at its end.
                boolean checkRes = mb.checkData(internalBuffer);
                if (!checkRes) {
                    Logger.d("尚未接收到应答消息的结尾。commandID为" + commandID);
                    // Rewinding to before the command ID keeps the partial message buffered whole,
                    // to be checked again once more bytes arrive.
                    internalBuffer.readerIndex(originalReaderIndex);
                    break;
                }
                // 解码是检测到消息结尾可以解码了
                messageEnd = internalBuffer.readerIndex();
                // Moves the reader back to just after the command ID, so decodeResponse reads the
                // body from its start.
                internalBuffer.readerIndex(commandIDIndex);
                MessageBase responseMessageBase = belongingChannel.getResponseMessage(commandID);
                if (responseMessageBase != null) { // 解码为响应消息
                    // The reply is decoded into the request object the caller holds, which is how
                    // its callback and looper reach the handler.
                    responseMessageBase.decodeResponse(commandID, internalBuffer);
                    responseMessageBase.setPushingMessage(false);

                    // Drops the bytes before the reader, which assumes decodeResponse read exactly
                    // up to the end of this message.
                    internalBuffer.discardReadBytes(); // 把已经解码过的字节清理
                    messageEnd = -1;
                    if (responseMessageBase instanceof ProductQuoteDetailMessage) {
                        ProductQuoteDetailMessage detailMessage = (ProductQuoteDetailMessage) responseMessageBase;
                        // The single & evaluates both checks; a failed decode or a null list skips
                        // the cache update.
                        boolean detailListDecoded = detailMessage.isDecodeSucceeded() &
                                (detailMessage.getProductQuoteDetailList() != null);
                        if (detailListDecoded && detailMessage.getProductQuoteDetailList().size() > 0) {
                            // Only the first entry of the detail list is written to the cache; any
                            // further entries are only in the message.
                            processProductQuoteDetailCache(detailMessage.getProductQuoteDetailList().get(0));
                        }
                    }
                    result.add(responseMessageBase);
                } else { // 解码为推送消息
                    mb.decodeResponse(commandID, internalBuffer);
                    internalBuffer.discardReadBytes();  // 把已经解码过的字节清理
                    messageEnd = -1;
                    if (mb instanceof ProductQuoteDetailMessage) {
                        Logger.d("推送行情详细message");
                        ProductQuoteDetailMessage detailMessage = (ProductQuoteDetailMessage) mb;
                        boolean detailListDecoded = detailMessage.isDecodeSucceeded() &
                                (detailMessage.getProductQuoteDetailList() != null);
                        if (detailListDecoded && detailMessage.getProductQuoteDetailList().size() > 0) {
                            processProductQuoteDetailCache(detailMessage.getProductQuoteDetailList().get(0));
                        }
                    }
                    result.add(mb);
                }
            }
            // Reached after a break, returning what was decoded before the incomplete or unknown
            // message.
            return result;
        } catch (Exception e) {
            Logger.e("在解码过程中出现异常", e);
            // The message that failed is skipped whole, so the next one is read from its start;
            // the messages decoded before it are still handed on.
            if (messageEnd >= 0) {
                // Example: if the failing message ran to index 120, the reader jumps there and
                // bytes 0–119 are discarded, so the next pass starts at the following message.
                internalBuffer.readerIndex(messageEnd);
                internalBuffer.discardReadBytes();
            }
        }
        return result;
    }

    /**
     * 收到一条合约详细行情，则更新合约详细行情缓存
     *
     * @param productQuoteDetail 收到的合约详细行情
     */
    private void processProductQuoteDetailCache(ProductQuoteDetailMessage.ProductQuoteDetail productQuoteDetail) {
        // The cache manager is a process-wide singleton, so this runs on Netty's I/O thread while
        // other threads may read the cache.
        ProductQuoteDetailCacheManager.getInstance().updateProductQuoteDetail(productQuoteDetail);
    }

    /**
     * Maps a command ID byte to a new empty message of the matching type, or null for any ID not
     * listed, which stops the current decode pass.
     */
    private MessageBase getRawMessageInstance(byte commandID) {
        if (commandID == MessageConst.MESSAGE_ID_HEART_BEAT) {
            return new HeartbeatMessage();
        } else if (commandID == MessageConst.MESSAGE_ID_LOGIN) {
            return new LoginMessage();
        } else if (commandID == MessageConst.MESSAGE_ID_SEND_VERSION) {
            return new SendVersionMessage();
        } else if (commandID == MessageConst.MESSAGE_ID_MARKET_DATE) {
            return new MarketDateMessage();
        } else if (commandID == MessageConst.MESSAGE_ID_UPDATE_CODE) {
            return new UpdateCodeTableMessage();
        } else if (commandID == MessageConst.MESSAGE_ID_TRADE_SECTION) {
            return new TradeSectionMessage();
        } else if (commandID == MessageConst.MESSAGE_ID_QUOTE_OUTLINE) {
            return new QuoteOutlineMessage();
        } else if (commandID == MessageConst.MESSAGE_ID_SET_CLIENT_CODEPAGE) {
            return new FetchAndRegistQuoteMessage();
        } else if (commandID == MessageConst.MESSAGE_ID_FETCH_AND_REGIST_QUOTE) {
            return new FetchAndRegistQuoteMessage();
        } else if (commandID == MessageConst.MESSAGE_ID_TIME_DATA) {
            return new GetTimeSharingMessage();
        } else if (commandID == MessageConst.MESSAGE_ID_PRODUCT_QUOTE_DETAIL) {
            return new ProductQuoteDetailMessage();
        } else if (commandID == MessageConst.MESSAGE_ID_TRANSACT_DETAIL) {
            return new TransactDetailMessage();
        } else if (commandID == MessageConst.MESSAGE_ID_KLINE_DATA) {
            return new KLineDataMessage();
        } else if (commandID == MessageConst.MESSAGE_ID_KLINE_DATA_WITH_TRADE_DETAIL) {
            return new KLineDataWithTradeDetailMessage();
        } else if (commandID == MessageConst.MESSAGE_ID_SWITCH_TRADING_DAY) {
            return new SwitchTradingDayAndResetMessage();
        }
        return null;
    }
}
