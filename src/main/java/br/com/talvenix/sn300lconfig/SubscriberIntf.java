/*
 * Receives decoded replies from ProtoCmd per line: report values, trend points or null, and trend
 * resets.
 */
package br.com.talvenix.sn300lconfig;

public interface SubscriberIntf {
	public void trendInfo(int linha, int[] trendData);
	public void trendReset(int linha);
	public void reportInfo(int type, int arg[]);
	void handleMessageSecond(int what, int arg1);
}
