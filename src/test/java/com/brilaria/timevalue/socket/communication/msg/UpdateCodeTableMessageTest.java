/*
 * Checks UpdateCodeTableMessage in two ways. First, against a hand-built code-table buffer, both
 * whole and cut short. Second, over the live quote channel against stub servers, where after a
 * reconnect each reply must reach the request made on that connection. The channel is a shared
 * singleton, so the reconnect test stops it in a finally block and then waits for its event-loop
 * threads to end.
 */
package com.brilaria.timevalue.socket.communication.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilaria.timevalue.AppTest;
import com.brilaria.timevalue.Screens;
import com.brilaria.timevalue.socket.communication.QuoteServerLongCommunicationChannel;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateCodeTableMessageTest {

    /**
     * Writes a string as a two-byte length followed by its UTF-8 bytes; "张三" takes six bytes, so
     * its prefix is 6.
     */
    private static void str(ByteBuf b, String s) {
        byte[] d = s.getBytes(StandardCharsets.UTF_8);
        b.writeShort(d.length);
        b.writeBytes(d);
    }

    /**
     * One code table holding a single product. Its lists are written as an int count followed by
     * the items, as with the one pinyin name "ZS" and the two values 930 and 1130.
     */
    private static ByteBuf codeTable() {
        ByteBuf b = Unpooled.buffer();
        b.writeInt(20261217);
        b.writeInt(93000);
        b.writeInt(1);
        str(b, "600001");
        str(b, "00");
        b.writeFloat(60f);
        str(b, "张三");
        b.writeInt(1);
        str(b, "演艺");
        str(b, "北京");
        b.writeInt(1);
        str(b, "ZS");
        b.writeInt(2);
        b.writeInt(930);
        b.writeInt(1130);
        b.writeFloat(0.01f);
        return b;
    }

    @Test
    public void decodesTheCodeTableIntoProducts() {
        ByteBuf b = codeTable();
        UpdateCodeTableMessage msg = new UpdateCodeTableMessage();
        // checkData reads a duplicate, so b keeps its reader index for the decode that follows.
        assertTrue(msg.checkData(b.duplicate()));
        msg.decodeResponse((byte) 3, b);
        assertTrue(msg.isDecodeSucceeded());
        assertEquals(20261217, msg.getResponseDate());
        UpdateCodeTableMessage.ProductInfoModel p = msg.getProductInfoList().get(0);
        assertEquals("600001", p.getCode());
        assertEquals("张三", p.getName());
        assertEquals("ZS", p.getPyNameList().get(0));
        assertEquals(Integer.valueOf(1130), p.getTradeSecList().get(1));
        // The decode consumed every byte: no field was skipped and none was left over.
        assertEquals(0, b.readableBytes());
    }

    @Test
    public void aTruncatedCodeTableWaitsForMoreBytes() {
        ByteBuf b = codeTable();
        // Dropping the last 3 bytes leaves the final float incomplete, so checkData must report
        // the data as not yet whole.
        assertFalse(new UpdateCodeTableMessage().checkData(b.slice(0, b.readableBytes() - 3)));
    }

    /**
     * Retries sending a heartbeat until the channel accepts a message, which shows that the
     * connection is up.
     */
    private static void connect(QuoteServerLongCommunicationChannel channel) {
        channel.startConnection("mb1.market-data.example", 7289);
        AppTest.await("connection", () -> channel.addMessageCommunication(new HeartbeatMessage(), null));
    }

    /**
     * A code-table request the dropped connection left unanswered gets null once; the request made
     * on the next connection gets that connection's reply, and no closed connection keeps threads.
     */
    @Test
    public void aReplyAfterReconnectingGoesToTheRequestMadeThen() {
        stubs.StubServers.start();
        QuoteServerLongCommunicationChannel channel = QuoteServerLongCommunicationChannel.getInstance();
        List<MessageBase> lost = new ArrayList<>();
        List<MessageBase> answered = new ArrayList<>();
        try {
            connect(channel);
            // Holding back the stub's code-table reply keeps the first request waiting when the
            // connection drops.
            stubs.QuoteStub.holdCodeTable(true);
            channel.addMessageCommunication(new UpdateCodeTableMessage(), lost::add);
            // The request has been written once it sits in the channel's private list of messages
            // awaiting replies.
            AppTest.await("request sent", () -> !((List<?>) Screens.peek(channel, "messageToReceive")).isEmpty());
            stubs.QuoteStub.dropConnections();
            AppTest.await("drop", () -> Screens.peek(channel, "connectionChannel") == null);
            // Released before reconnecting so that the second request gets its answer.
            stubs.QuoteStub.holdCodeTable(false);
            connect(channel);
            channel.addMessageCommunication(new UpdateCodeTableMessage(), answered::add);
            AppTest.await("reply", () -> !answered.isEmpty());
            assertTrue(answered.get(0).isDecodeSucceeded());
            assertEquals(Collections.singletonList(null), lost);
        } finally {
            stubs.QuoteStub.holdCodeTable(false);
            channel.stopConnection();
        }
        // Netty names its default event-loop threads nioEventLoopGroup, so the check finds them by
        // that prefix.
        AppTest.await("event loop threads", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.isAlive() && t.getName().startsWith("nioEventLoopGroup")));
    }
}
