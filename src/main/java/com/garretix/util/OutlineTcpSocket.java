package com.garretix.util;

import com.garretix.parameter.Shared;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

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
		try {
			Socket socket = new Socket(Shared.LAN + "16", 1200);
			InputStream in = socket.getInputStream();
			byte[] buf = new byte[1024];
			in.read(buf);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
			writer.write(cmding);
			writer.flush();
			in.read(buf);
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
