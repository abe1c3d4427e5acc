/*
 * Keeps one long-lived Netty TCP connection to a quote server as a process-wide singleton and
 * moves messages over it. startConnection starts a background thread that connects. When the
 * handler reports status 0, the code stores the channel, sets isContinue, clears both queues and
 * starts two workers: a heartbeat thread that queues a HeartbeatMessage every 2 seconds, and a
 * send pump that takes from messageToSend, writes to the channel and keeps messages that expect a
 * reply in messageToReceive. Any other status stops the workers, closes the channel and posts a
 * Disconnected event. getResponseMessage hands a pending request back by command ID.
 */
package com.brilaria.timevalue.socket.communication;

import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.LongConnectionStatusChangeEvent;
import com.brilaria.timevalue.socket.communication.msg.HeartbeatMessage;
import com.brilaria.timevalue.socket.communication.msg.MessageBase;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class QuoteServerLongCommunicationChannel {
	/**
	 * The heartbeat thread sleeps this long after each enqueue, so one heartbeat joins the send
	 * queue about every 2 seconds.
	 */
	private final static int HEARTBEAT_INTERVAL_MILLISECONDS = 2000;
	
	/**
	 * Created eagerly, so every caller shares the same queues, flags and channel.
	 */
	private static QuoteServerLongCommunicationChannel instance = new QuoteServerLongCommunicationChannel(); 
	private String host;
	private int port;
	/**
	 * Written by the Netty status callback and by stopConnection, and read by the send pump; it is
	 * null whenever no link is active.
	 */
	private volatile SocketChannel connectionChannel;
	/**
	 * Becomes true only after the handler reports status 0, and false on disconnect or
	 * stopConnection. It gates enqueueing and both worker loops.
	 */
	private volatile boolean isContinue = false;
	/**
	 * The queue is unbounded, so add never blocks; only the pump's take waits for a message.
	 */
	private BlockingQueue<MessageBase> messageToSend = new LinkedBlockingQueue<MessageBase>(); 
	/**
	 * Requests written to the channel that still await a reply, in send order; every access
	 * synchronizes on this list.
	 */
	private List<MessageBase> messageToReceive = new ArrayList<MessageBase>(); 
	private HeartbeatThread heartBeat = null;
	private MessageSendPumpThread messageSendPump = null;
	private LongConnectionDecoder decoder;
	private LongConnectionEncoder encoder;
	private LongConnectionHandler longConnectionHandler;
	
	public static QuoteServerLongCommunicationChannel getInstance() {
		return instance;
	}
	
	private void startHeartBeat() {
		heartBeat.start();
	}
	
	private void interruptHeartBeat() {
		if (heartBeat.isAlive()) {
			heartBeat.interrupt();
		}
	}
	
	private void startMessageSendPump() {
		messageSendPump.start();
	}
	
	private void interruptMessageSendPump() {
		if (messageSendPump.isAlive()) {
			messageSendPump.interrupt();
		}
	}
	
	/**
	 * Scans from the front and removes the first match. With pending [A(id 5), B(id 7), C(id 5)]
	 * and mesgID 5, A is returned and C stays. Returns null when nothing matches.
	 */
	public MessageBase getResponseMessage(byte mesgID) {
		synchronized(messageToReceive) {
			int i;
			for (i = 0; i < messageToReceive.size(); i++) {
				if (messageToReceive.get(i).getCommandID() == mesgID) {
					return messageToReceive.remove(i);
				}
			}
			return null;
		}
	}
	
	/**
	 * Heartbeats go through messageToSend rather than straight to the channel, so the pump
	 * serializes them with user messages. The loop ends when isContinue is seen false after a
	 * sleep, or on interrupt.
	 */
	private class HeartbeatThread extends Thread {
		@Override
		public void run() {
			while (isContinue) {
				try {
					messageToSend.add(new HeartbeatMessage());
					Thread.sleep(HEARTBEAT_INTERVAL_MILLISECONDS);
				} catch (InterruptedException e) {
					Logger.w("HeartbeatThread中收到interrupt信号");
					break;		// 发给自己的是interrupt则脱出循环，自杀
				}
			}
		}
	}
	
	private class MessageSendPumpThread extends Thread {
		@Override
		public void run() {
			while (isContinue) {
				try {
					while(isContinue) {
						// take blocks until a message arrives. An interrupt from stopAllThread or
						// stopConnection ends the wait with InterruptedException.
						MessageBase mb = messageToSend.take();
						// The channel is read once: stopping the connection may set it to null meanwhile.
						SocketChannel channel = connectionChannel;
						// A message taken while stopping, or while no channel is set, is dropped
						// here without a callback.
						if (isContinue == false || channel == null) {
							break;
						}
						channel.writeAndFlush(mb);
						// Only messages already written are registered, so a reply can only be
						// matched to a request that was actually sent.
						if (mb.needResponse()) {
							synchronized (messageToReceive) {
								messageToReceive.add(mb);
							}
						}
					}
					// Reached after the inner loop breaks; the outer loop then rechecks
					// isContinue, and if it is still true the pump resumes taking.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Logger.w("MessageSendPumpThread收到interrupt信号");
					break;		// 发给自己的是interrupt则脱出循环，自杀
				}
			}
		}
	}
	
	/**
	 * Returns true only to say the connect thread was started; the actual outcome arrives later as
	 * a LongConnectionStatusChangeEvent. Rejects a null host, port 0, or a call while a connection
	 * is already active.
	 */
	public boolean startConnection(final String host, final int port) {
		if ((host == null) || (port == 0)) {
			Logger.e("参数错误");
			return false;
		}
		if (isContinue) {
			Logger.e("通信信道已经启动，无需再启");
			return false;
		} else {
			this.host = host;
			this.port = port;
			Thread connectThread = new Thread(new Runnable(){
				@Override
				public void run() {
					// Each attempt gets its own event loop group, which is released when the
					// connection closes or connecting fails.
					EventLoopGroup group = new NioEventLoopGroup();
					try {
						Bootstrap b = new Bootstrap();
						b.group(group).channel(NioSocketChannel.class).remoteAddress(new InetSocketAddress(host, port))
						.handler(new ChannelInitializer<SocketChannel>() {
						    @Override
						    public void initChannel(final SocketChannel ch) throws Exception {
								Logger.d("与服务器端的长连接成功");
						    	// The encoder, decoder and handler are created fresh for each new
						    	// channel and replace the previous instances in these fields.
						    	encoder = new LongConnectionEncoder();
						    	decoder = new LongConnectionDecoder(QuoteServerLongCommunicationChannel.this);
						    	longConnectionHandler = new LongConnectionHandler(new ConnectionStatusChangedCallback() {
									@Override
									public void onCallback(int res) {
										// The channel is stored before isContinue becomes true, so
										// a pump started by startAllThread never sees a null
										// channel while active.
										if (res == 0) {
											// 长连接建立成功,启动心跳线程
											connectionChannel = ch;
											isContinue = true;
											startAllThread();
											Logger.d("LongConnectionStatus_Activated");
											LongConnectionStatusChangeEvent event = new LongConnectionStatusChangeEvent();
											event.setConnectionStatus(LongConnectionStatusChangeEvent.LongConnectionStatus.LongConnectionStatus_Activated);
											EventBusWrapper.post(event);
										} else {
										    // 只能关闭与服务器的连接，而不能关闭通信channel，通信channel的开关由用户完全掌握
											isContinue = false;
											stopAllThread();
											if (connectionChannel != null) {
												connectionChannel.close();
												connectionChannel = null;
											}
											Logger.d("发送LongConnectionStatus_Disconnected");
											LongConnectionStatusChangeEvent event = new LongConnectionStatusChangeEvent();
											event.setConnectionStatus(LongConnectionStatusChangeEvent.LongConnectionStatus.LongConnectionStatus_Disconnected);
											EventBusWrapper.post(event);
										}
									}
						    	});
						    	ch.pipeline().addLast(encoder);
								ch.pipeline().addLast(decoder);
						        ch.pipeline().addLast(longConnectionHandler);
						    }

						    // Logs the error and closes the context, which also releases the
						    // closeFuture wait below.
						    @Override
						    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
						        cause.printStackTrace();
						        super.exceptionCaught(ctx, cause);
						        ctx.close();
						    }
						});
						// Waits until the connection closes, then releases the event loop group; it is
						// also shut down when connecting throws.
						b.connect().sync().channel().closeFuture().sync();
						group.shutdownGracefully();
					} catch (Exception e) {
						Logger.e(e, "在进行服务器长连接过程中发生错误");
						try {
							// On this failure path the code waits for the group to finish shutting
							// down; the normal path at 188 does not wait.
							group.shutdownGracefully().sync();
						} catch (Exception e1) {
							Logger.e("在关闭线程池时发生错误");
						}
					}
				}
			});
			connectThread.start();
			return true;
		}
	}

	/**
	 * Both queues are emptied before the new workers start, so leftovers from an earlier link get
	 * a null callback instead of going out on this one.
	 */
	private void startAllThread() {
		clearAllMessageInReceiveQueue();
		clearAllMessageInSendQueue();
		messageSendPump = new MessageSendPumpThread();
		heartBeat = new HeartbeatThread();
		messageSendPump.start();
		heartBeat.start();
	}
	
	/**
	 * Interrupts and drops both workers, then drains the queues, so each pending caller with a
	 * Looper and callback receives onCallback(null).
	 */
	private void stopAllThread() {
		if (heartBeat != null) {
			interruptHeartBeat();
			heartBeat = null;
		}
		if (messageSendPump != null) {
			interruptMessageSendPump();
			messageSendPump = null;
		}
		clearAllMessageInReceiveQueue();
		clearAllMessageInSendQueue();
	}
	
	/**********************************************************************************
	 * brief 本函数是交给使用者使用的通信函数，callback回调在用户注册的线程中执行
	 * @param mb 要发送的数据包
	 * @param callback 用户对发送的信息从服务器端返回的信息的处理回调函数
	 **********************************************************************************/
	public boolean addMessageCommunication(MessageBase mb, SendMessageCallback callback) {
		// Captures the calling thread's Looper so the reply callback and any null notification run
		// there; if that thread has no Looper, myLooper is null and the notification is skipped.
		// Returns false when not connected.
		if (isContinue) {
			if (callback != null) {
				mb.setOriginalLooper(Looper.myLooper());
				mb.setCallback(callback);
			} else {
				mb.setOriginalLooper(null);
				mb.setCallback(null);
			}
			try {
				return addMessageToSend(mb);
			} catch (InterruptedException e) {
				Logger.e("将消息添加到队列中时发生错误", e.toString());
			}
		}
		return false;
	}
	
	/**
	 * res 0 means the link became active; any other value is handled as a disconnect.
	 */
	public interface ConnectionStatusChangedCallback {
		void onCallback(int res);
	}
	
	/**
	 * Only acts while active with a channel. It stops the workers and closes the channel, but does
	 * not clear the queues or post a status event; startAllThread clears the leftovers on the next
	 * activation.
	 */
	public void stopConnection() {
		if (isContinue && (connectionChannel != null)) {
			isContinue = false;
			if (heartBeat != null) {
				interruptHeartBeat();
				heartBeat = null;
			}
			if (messageSendPump != null) {
				interruptMessageSendPump();
				messageSendPump = null;
			}
			connectionChannel.close();
			Logger.d("stopConnection 完成");
			connectionChannel = null;
		}
	}
	
	private boolean addMessageToSend(MessageBase mb) throws InterruptedException {
		// isContinue is checked again because it may have turned false since the caller checked
		// it.
		if (isContinue) {
			messageToSend.add(mb);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Posts onCallback(null) on the original Looper for each pending message that has both a
	 * Looper and a callback, then empties the list, so no later reply is paired with them.
	 */
	private void clearAllMessageInReceiveQueue() {
		synchronized(messageToReceive) {
			if (messageToReceive.size() > 0) {
				// Callbacks are only posted here and run later on their Looper, so they never run
				// while the list lock is held.
				for (int i = 0; i < messageToReceive.size(); i++) {
					final MessageBase currMB = messageToReceive.get(i);
					if ((currMB.getOriginalLooper() != null) && (currMB.getCallback() != null)) {
						Handler hd = new Handler(currMB.getOriginalLooper());
						hd.post(new Runnable() {
							@Override
							public void run() {
								currMB.getCallback().onCallback(null);
							}
						});
					}
				}
				messageToReceive.clear();
			}
		}
	}

	/**
	 * Drains with poll until the queue is empty. The null check covers a message taken by the pump
	 * between the size check and poll. Each drained message that has a Looper and a callback gets
	 * onCallback(null) posted to it.
	 */
	private void clearAllMessageInSendQueue() {
		if (messageToSend.size() > 0) {
			while (messageToSend.size() > 0) {
				final MessageBase currMB = messageToSend.poll();
				if ((currMB != null) && (currMB.getOriginalLooper() != null) && (currMB.getCallback() != null)) {
					Handler hd = new Handler(currMB.getOriginalLooper());
					hd.post(new Runnable() {
						@Override
						public void run() {
							currMB.getCallback().onCallback(null);
						}
					});
				}
			}
		}
	}
}
