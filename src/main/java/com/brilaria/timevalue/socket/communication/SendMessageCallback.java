package com.brilaria.timevalue.socket.communication;

import com.brilaria.timevalue.socket.communication.msg.MessageBase;

/**********************************************************************************
 * brief 当发送数据包时，发送时需要提供对返回信息的处理回调函数
 **********************************************************************************/
public interface SendMessageCallback {
	// 通过将msg强制转换为具体子类来进行数据访问；msg可能为null
	void onCallback(MessageBase msg);
}
