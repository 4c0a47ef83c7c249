/*
 * Sends framed bytes to the device; length counts the valid bytes in the array.
 */
package br.com.talvenix.sn300lconfig;

public interface WriteDataIntf {
	public void write(byte[] rxFrame, int length);
	}
