/*
 * Builds short little-endian command payloads for a device, frames them through a DataLinkLayer
 * and hands the framed bytes to a WriteDataIntf, then decodes replies into SubscriberIntf calls.
 * Each command method rewinds the shared bbtx buffer, writes a code byte and its arguments, and
 * calls send(), which takes the payload length from bbtx's position. Received bytes enter through
 * parseRx and come back as whole frames via ProtoCmd_OnRxFrame. A two-slot ring of send times,
 * advanced by send and by replies or timeouts, lets isBusy limit how many requests are pending.
 */
package br.com.talvenix.sn300lconfig;

import android.os.SystemClock;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ProtoCmd implements ProtoCmdInterface {
	/**
	 * Command codes, sent as the first payload byte and matched against the first byte of each
	 * reply.
	 */
	public final byte EPC_REQREPORT = 0,
		EPC_BLINK = 1,
		EPC_LOCK = 2,
		EPC_SETLEVEL = 3,
		EPC_SETOUT = 4,
		EPC_SETTAG = 5,
		EPC_REPORT = 6,
		EPC_LOGIN = 7,
		EPC_SETPASS = 8,
		EPC_LOGOFF = 9,
		EPC_TREND16 =10,
		EPC_TREND16RESET = 11,
		EPC_JUSTBLINK = 12;
	
	/**
	 * Milliseconds, measured with SystemClock.elapsedRealtime, after which a pending request no
	 * longer counts as outstanding.
	 */
	private final int TIMEOUT = 200;
	private final int MAX_OUTSTANDING = 2;
	/**
	 * Write and read indexes into initTimer; equal indexes mean nothing is pending.
	 */
	private int outstandingRequests = 0, outstandingReplies = 0;
	private long initTimer[] = new long[MAX_OUTSTANDING];
	
	
	/**
	 * Reused by every command; the position after the puts is the payload length, so each command
	 * must rewind first.
	 */
	private ByteBuffer bbtx = ByteBuffer.allocate(30);
	private ByteBuffer bbrx = ByteBuffer.allocate(30);
	public DataLinkLayer dll;
	private WriteDataIntf writer;
	private SubscriberIntf subscriber;
	public ProtoCmd(WriteDataIntf writer, SubscriberIntf callback){
		bbtx.order(ByteOrder.LITTLE_ENDIAN);
		bbrx.order(ByteOrder.LITTLE_ENDIAN);
		
		dll = new DataLinkLayer();
		// Registers this object so the link layer has a ProtoCmdInterface to deliver completed
		// frames to.
		dll.setProtoCmdInterface(this);
		this.writer = writer;
		subscriber = callback;
	}
	
	public void parseRx(byte[] rx, int rxcount){
		for(int i = 0; i<rxcount; ++i)
			if(dll.DLL_OnReceive(rx[i]))
				dll.DLL_CheckRxFrame();
	}
	
	private void send(){
		// Stamps the current slot before advancing the write index, so isBusy can time out the
		// oldest pending request.
		initTimer[outstandingRequests] = SystemClock.elapsedRealtime();
		outstandingRequests = getNextOutstanding(outstandingRequests);
		dll.DLL_StartFrame();
		dll.DLL_Send(bbtx.array(), bbtx.position());
		dll.DLL_EndFrame();
		// The framed bytes are taken from the link layer's own buffer, up to its position.
		byte[] response = new byte[dll.bbtx.position()+1];
		System.arraycopy(dll.bbtx.array(), 0, response, 0, dll.bbtx.position());
		writer.write(response, dll.bbtx.position());
	}
	
	void reqReport(int linha){
		bbtx.rewind();
		bbtx.put(EPC_REQREPORT);
		bbtx.put((byte) linha);
		send();
	}

	void reqReport(int linha, int cmd){
		bbtx.rewind();
		bbtx.put(EPC_REQREPORT);
		bbtx.put((byte) linha);
		bbtx.put((byte) cmd);
		send();
	}
	void reqTrend16(int linha, int pontoDesejado){
		bbtx.rewind();
		bbtx.put(EPC_TREND16);
		bbtx.put((byte) linha);
		// Sent as two little-endian bytes, so 0x1234 goes out as 0x34 then 0x12.
		bbtx.putShort((short) (pontoDesejado&0xffff));
		send();
	}
	
	void reqTrend16Reset(int linha){
		bbtx.rewind();
		bbtx.put(EPC_TREND16RESET);
		bbtx.put((byte) linha);
		send();
	}
	
	void blink(){
		bbtx.rewind();
		bbtx.put(EPC_BLINK);
		send();
	}

	void logoff(){
		bbtx.rewind();
		bbtx.put(EPC_LOGOFF);
		send();
	}

	
	void lock(boolean lock){
		bbtx.rewind();
		bbtx.put(EPC_LOCK);
		bbtx.put((byte) (lock ? 1 : 0 ));
		send();
	}
	
	void setLevel(int linha, int level){
		bbtx.rewind();
		bbtx.put(EPC_SETLEVEL);
		bbtx.put((byte) linha);
		bbtx.putInt(level);
		send();
	}

	void setOutput(int output){
		bbtx.rewind();
		bbtx.put(EPC_SETOUT);
		bbtx.put((byte) output);
		send();
	}
	
	void setTag(String tag){
		bbtx.rewind();
		bbtx.put(EPC_SETTAG);
		byte[] stringArr;
		try {
			stringArr = tag.getBytes("ISO-8859-1");
			// The bytes are copied into an array six bytes longer than the string. Exactly seven
			// bytes are then sent with the seventh forced to zero, so at most six characters reach
			// the device; "ABC" goes out as A, B, C and four zeros.
			byte [] newArr=new byte[stringArr.length+1+7-1];
			System.arraycopy(stringArr, 0, newArr, 0, stringArr.length);
			newArr[6] = 0;
			bbtx.put(newArr,0,7);
			send();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	void setPass(String pass){
		bbtx.rewind();
		bbtx.put(EPC_SETPASS);
		byte[] stringArr;
		try {
			stringArr = pass.getBytes("ISO-8859-1");
			byte [] newArr=new byte[stringArr.length+1+7-1];
			System.arraycopy(stringArr, 0, newArr, 0, stringArr.length);
			newArr[6] = 0;
			bbtx.put(newArr,0,7);
			send();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	void login(String pass){
		bbtx.rewind();
		bbtx.put(EPC_LOGIN);
		byte[] stringArr;
		try {
			stringArr = pass.getBytes("ISO-8859-1");
			byte [] newArr=new byte[stringArr.length+1+7-1];
			System.arraycopy(stringArr, 0, newArr, 0, stringArr.length);
			newArr[6] = 0;
			bbtx.put(newArr,0,7);
			send();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void ProtoCmd_OnRxFrame(byte[] rxFrame, int rxLen) {
		ByteBuffer bbrx = ByteBuffer.wrap(rxFrame,0,rxLen);
		bbrx.order(ByteOrder.LITTLE_ENDIAN);
		// Any reply, whatever its code, retires one pending request.
		if(outstandingReplies!=outstandingRequests)
			outstandingReplies = getNextOutstanding(outstandingReplies);
		switch(bbrx.get()){
		case EPC_REPORT:
			int linha = bbrx.get();
			// Each remaining group of four bytes becomes one int, and leftover bytes short of four
			// are ignored.
			int[] report = new int[bbrx.remaining()/4];
			for(int i=0; i<report.length; ++i)
				report[i] = bbrx.getInt();
			subscriber.reportInfo(linha,report);
			break;
		case EPC_BLINK:
			break;
		case EPC_SETLEVEL:
		case EPC_SETOUT:
			break;
		case EPC_TREND16:{
			int linha2 = bbrx.get();
			int[] trendData = null;
			// With fewer than two bytes left the subscriber gets null instead of an array; five
			// bytes left give two unsigned values.
			if(bbrx.remaining()>1){
				trendData = new int[bbrx.remaining()/2];
				for(int i=0; i<trendData.length; ++i)
					trendData[i] = bbrx.getShort()&0xffff;
			}
			subscriber.trendInfo(linha2,trendData);
			break;
			}
		case EPC_TREND16RESET:{
			// A reset is reported only when exactly one byte follows the code.
			if(bbrx.remaining()==1){
				int linha2 = bbrx.get();
				subscriber.trendReset(linha2);
			}
			break;
			}
		}
	}
	
	public boolean isBusy(){
		if(outstandingReplies!=outstandingRequests){
			// Drops pending requests older than TIMEOUT, oldest first, until one is still fresh or
			// none remain.
			while(SystemClock.elapsedRealtime() - initTimer[outstandingReplies] >= TIMEOUT){
				outstandingReplies = getNextOutstanding(outstandingReplies);
				if (outstandingReplies==outstandingRequests)
					break;
			}
	
			// Busy only when the next write slot would reach the read index. With two slots, one
			// fresh pending request is enough: requests 1 and replies 0 give a next slot of 0,
			// which equals replies.
			if(getNextOutstanding(outstandingRequests)==outstandingReplies)
				return true;
		}
		return false;
	}
	
	/**
	 * Steps an index through slots 0 and 1 and then back to 0.
	 */
	private int getNextOutstanding(int i){
		i++;
		if(i>=MAX_OUTSTANDING)
			return 0;
		return i;
	}
}
