package com.garretix.util;

import com.garretix.parameter.Shared;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

/**
 * Sends the static cmding to the lamp controller at LAN+"18" port 1200 in one exchange, as CPanel.sendMsgone
 * does: connect, read the greeting, write the command, read one reply. Set cmding before creating the
 * thread: each thread keeps the command it was created with, so quick changes of several switches each
 * send their own.
 */
public class LightTcpSocket extends Thread {
	public static String cmding = "";
	private String cmd;

	public LightTcpSocket(int tag) {
		cmd = cmding;
	}

	@Override
	public void run() {
		exchange(Shared.LAN + "18", cmd);
	}

	/** One exchange with a LAN device on port 1200: read the greeting, write the command, read one reply. */
	static void exchange(String host, String cmd) {
		try {
			Socket socket = new Socket(host, 1200);
			InputStream in = socket.getInputStream();
			byte[] buf = new byte[1024];
			in.read(buf);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
			writer.write(cmd);
			writer.flush();
			in.read(buf);
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
