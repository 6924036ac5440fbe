package com.garretix.util;

import com.garretix.parameter.Shared;

/**
 * Sends the static cmding to the fresh-air unit at LAN+"16" port 1200 in one exchange, as CPanel.sendMsgone
 * does: connect, read the greeting, write the command, read one reply. Set cmding before start().
 */
public class OutlineTcpSocket extends Thread {
	public static String cmding = "";
	public OutlineTcpSocket(int tag) {
	}

	@Override
	public void run() {
		LightTcpSocket.exchange(Shared.LAN + "16", cmding);
	}
}
