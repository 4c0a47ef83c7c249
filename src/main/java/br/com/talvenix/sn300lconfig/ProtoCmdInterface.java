/*
 * Receives each complete frame the link layer decodes, together with its valid length.
 */
package br.com.talvenix.sn300lconfig;

public interface ProtoCmdInterface {

	public void ProtoCmd_OnRxFrame(byte[] rxFrame, int length);

}
