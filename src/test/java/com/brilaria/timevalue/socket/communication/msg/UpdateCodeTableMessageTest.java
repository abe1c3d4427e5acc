package com.brilaria.timevalue.socket.communication.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateCodeTableMessageTest {

    private static void str(ByteBuf b, String s) {
        byte[] d = s.getBytes(StandardCharsets.UTF_8);
        b.writeShort(d.length);
        b.writeBytes(d);
    }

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
        assertTrue(msg.checkData(b.duplicate()));
        msg.decodeResponse((byte) 3, b);
        assertTrue(msg.isDecodeSucceeded());
        assertEquals(20261217, msg.getResponseDate());
        UpdateCodeTableMessage.ProductInfoModel p = msg.getProductInfoList().get(0);
        assertEquals("600001", p.getCode());
        assertEquals("张三", p.getName());
        assertEquals("ZS", p.getPyNameList().get(0));
        assertEquals(Integer.valueOf(1130), p.getTradeSecList().get(1));
        assertEquals(0, b.readableBytes());
    }

    @Test
    public void aTruncatedCodeTableWaitsForMoreBytes() {
        ByteBuf b = codeTable();
        assertFalse(new UpdateCodeTableMessage().checkData(b.slice(0, b.readableBytes() - 3)));
    }
}
