/*
 * Sends the client's version string and reads the server's version string back from the reply.
 * Whether a reply is expected is set per instance through setNeedResponse and defaults to false.
 */
package com.brilaria.timevalue.socket.communication.msg;

import io.netty.buffer.ByteBuf;

public class SendVersionMessage extends MessageBase {
    // 客户端传参
    private String productVersion;                        // 版本号

    // 服务端返回值
    private String responseProductVersion;            // 服务端版本号
    private boolean needResponse = false;                // 是否需要回复报文

    public SendVersionMessage() {
        setCommandID(MessageConst.MESSAGE_ID_SEND_VERSION);    // 发送版本号
    }

    public void setNeedResponse(boolean needResponse) {
        this.needResponse = needResponse;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getResponseProductVersion() {
        return responseProductVersion;
    }

    @Override
    public boolean needResponse() {
        return needResponse;
    }

    /**
     * The reply counts as complete when one string field passes checkString, matching the single
     * read in decodeResponseExecute.
     */
    @Override
    public boolean checkData(ByteBuf bb) {
        // 报文长度是否合法
        return checkString(bb);
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
        // 客户端传参
        if (productVersion != null) {
            putString(buf, productVersion);                    // 版本号
        }
    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        // 服务端返回值
        responseProductVersion = getString(buf);            // 服务端版本号
        return true;
    }
}
