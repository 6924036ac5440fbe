/*
 * Switches lights over UDP from a panel of switches. Each listener writes a channel number into
 * byte 13 of a shared 28-byte template and 0 (off) or 100 (on) into byte 26. It queues a copy and
 * starts a thread that sends the oldest queued frame to host "2" or "3" under Shared.LAN on port
 * 6688. Every send opens a socket on local port 5566 into the shared socket field and closes it
 * under the activity's lock, so sends do not overlap. Switch5 and the heartbeat loop act only by
 * posting to mHander, which checks or unchecks other switches on the main thread.
 */
package com.garretix.light;

import com.garretix.parameter.Shared;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.ly.smarthome.R;
import com.garretix.util.SwitchBtn;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ChinaLightACT extends Activity{
	private Button thred_light;
	private SwitchBtn switch1;
	private SwitchBtn switch2;
	private SwitchBtn switch3;
	private SwitchBtn switch4;
	private SwitchBtn switch5;
	private SwitchBtn switch6;

	private SwitchBtn switch7;
	private SwitchBtn switch8;
	private SwitchBtn switch9;
	/**
	 * Loop flag for runHeartbeat; onStop sets it false so each loop exits at its next check, after
	 * its current ten-second sleep.
	 */
	private Boolean running = true;
	
	private SwitchBtn switch10;
	private SwitchBtn switch11;
	private SwitchBtn switch12;
	private SwitchBtn switch13;
	
	Random random = new Random();
	/**
	 * Frame that testYanhuiting sends.
	 */
	private byte[] data;
	/**
	 * Copies of the frames that oner (to .2) and oner3 (to .3) send, taken when a switch changes;
	 * each thread sends the oldest one, so a later change does not alter an earlier command.
	 */
	private Queue<byte[]> frames2 = new ConcurrentLinkedQueue<byte[]>();
	private Queue<byte[]> frames3 = new ConcurrentLinkedQueue<byte[]>();
	/**
	 * Templates built by initArrayByte1 to 3. Listeners and testYanhuiting overwrite bytes 13 and
	 * 26 in place, so each listener sets both before queuing its copy.
	 */
	byte[] packetOne;
	byte[] packetTwo;
	byte[] packetThree;
	/**
	 * Channel table read by testYanhuiting. Index 0 is skipped, indices 1 to 4 hold 2, 4, 1 and 3,
	 * and from index 5 on each slot holds its own index.
	 */
	byte[] arrayOfByteDev;
	
	byte[] gg3 = {2,1,66,46,48,0,66,-36,-64,-88,1,2,8,2,-126,1,-64,-88,1,65,0,0,0,100,1,17,100,0};
	byte[] gg = {2,1,104,46,48,0,104,-36,-64,-88,1,2,8,2,-126,1,-64,-88,1,65,0,0,0,101,1,17,0,0};
	byte[] hh = {2,1,104,46,48,0,104,-36,-64,-88,1,2,8,2,-126,1,-64,-88,1,65,0,0,0,100,1,17,100,0};
	
	/**
	 * Reassigned by every send path and closed when that path finishes; only one thread may hold
	 * it at a time, because each binds the same local port.
	 */
	DatagramSocket socket = null;
	DatagramPacket dataPacket;
	private InetAddress ip;
	private int port ;
	private int count=0;
	@Override
	protected void onStop() {
		// Cleared before super.onStop so heartbeat threads stop posting to mHander once the
		// activity stops.
		running = false;
		super.onStop();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chinalight);
		// getUI installs listeners that read packetOne and packetTwo. Both calls finish inside
		// onCreate before any toggle can arrive, so the arrays exist when a listener runs.
		getUI();
		initAllByteData();
		
	}

	public void initAllByteData(){
		initArrayByte1();
		initArrayByte2();
		initArrayByte3();
		initRecycleAllDev();
	}
	/**
	 * Builds the frame template for host 2; bytes 13 (channel) and 26 (level) are placeholders
	 * that callers overwrite before each send.
	 */
	public void initArrayByte1(){
		packetOne=new byte[28];
		packetOne[0]=2;
		packetOne[1]=1;
		packetOne[2]=80;
		packetOne[3]=84;
		packetOne[4]=48;
		packetOne[5]=0;
		packetOne[6]=80;
		packetOne[7]=85;
		
		packetOne[8]=-64;
		packetOne[9]=-88;
		packetOne[10]=1;
		packetOne[11]=2;
		packetOne[12]=8;
		packetOne[13]=18;
		
		packetOne[14]=-126;
	
	
		packetOne[15]=0;
		packetOne[16]=-64;
		packetOne[17]=-88;
		packetOne[18]=1;
		packetOne[19]=65;
		packetOne[20]=0;
		packetOne[21]=0;
		packetOne[22]=0;
		packetOne[23]=100;
		packetOne[24]=1;
		packetOne[25]=-106;
		packetOne[26]=0;//0==OFF //100==ON
		packetOne[27]=0;
	}
	/**
	 * Builds the template for host 3 used by switches 2, 3, 4 and 6; besides bytes 13 and 26, it
	 * differs from packetOne in several header bytes.
	 */
	public void initArrayByte2(){
		packetTwo=new byte[28];
		packetTwo[0]=2;
		packetTwo[1]=1;
		packetTwo[2]=8;
		packetTwo[3]=46;
		packetTwo[4]=48;
		packetTwo[5]=0;
		packetTwo[6]=8;
		packetTwo[7]=47;
		packetTwo[8]=-64;
		packetTwo[9]=-88;
		packetTwo[10]=1;
		packetTwo[11]=3;
		packetTwo[12]=8;
		packetTwo[13]=0;
		packetTwo[14]=-126;
		packetTwo[15]=0;
		packetTwo[16]=-64;
		packetTwo[17]=-88;
		packetTwo[18]=1;
		packetTwo[19]=65;
		packetTwo[20]=0;
		packetTwo[21]=0;
		packetTwo[22]=0;
		packetTwo[23]=100;
		packetTwo[24]=1;
		packetTwo[25]=55;
		packetTwo[26]=0;//0==OFF //100==ON
		packetTwo[27]=0;
	}
	/**
	 * Third template, read only by testYanhuiting's last sweep, which sends it to host 3.
	 */
	public void initArrayByte3(){
		packetThree=new byte[28];	
		packetThree[0]=2;
		packetThree[1]=1;
		packetThree[2]=74;
		packetThree[3]=110;
		packetThree[4]=48;
		packetThree[5]=0;
		packetThree[6]=74;
		packetThree[7]=111;
		
		packetThree[8]=-64;
		packetThree[9]=-88;
		packetThree[10]=1;
		packetThree[11]=2;
		packetThree[12]=8;
		packetThree[13]=1;
		
		packetThree[14]=-126;
		packetThree[15]=1;
		
		packetThree[16]=-64;
		packetThree[17]=-88;
		packetThree[18]=1;
		packetThree[19]=65;
		packetThree[20]=0;
		packetThree[21]=0;
		packetThree[22]=0;
		packetThree[23]=100;
		packetThree[24]=1;
		packetThree[25]=-106;
		packetThree[26]=0;//100==ON
		packetThree[27]=0;
	}
	
	public void initRecycleAllDev() {
		arrayOfByteDev = new byte[42];
		arrayOfByteDev[0]=0;
		arrayOfByteDev[1]=2;
		arrayOfByteDev[2]=4;
		arrayOfByteDev[3]=1;
		arrayOfByteDev[4]=3;
		arrayOfByteDev[5]=5;
		arrayOfByteDev[6]=6;
		arrayOfByteDev[7]=7;
		arrayOfByteDev[8]=8;
		arrayOfByteDev[9]=9;
		arrayOfByteDev[10]=10;
		arrayOfByteDev[11]=11;
		arrayOfByteDev[12]=12;
		arrayOfByteDev[13]=13;
		arrayOfByteDev[14]=14;
		arrayOfByteDev[15]=15;
		arrayOfByteDev[16]=16;
		arrayOfByteDev[17]=17;
		arrayOfByteDev[18]=18;
		arrayOfByteDev[19]=19;
		arrayOfByteDev[20]=20;
		arrayOfByteDev[21]=21;
		arrayOfByteDev[22]=22;
		arrayOfByteDev[23]=23;
		arrayOfByteDev[24]=24;
		arrayOfByteDev[25]=25;
		arrayOfByteDev[26]=26;
		arrayOfByteDev[27]=27;
		arrayOfByteDev[28]=28;
		arrayOfByteDev[29]=29;
		arrayOfByteDev[30]=30;
		arrayOfByteDev[31]=31;
		arrayOfByteDev[32]=32;
		arrayOfByteDev[33]=33;
		arrayOfByteDev[34]=34;
		arrayOfByteDev[35]=35;
		arrayOfByteDev[36]=36;
		arrayOfByteDev[37]=37;
		arrayOfByteDev[38]=38;
		arrayOfByteDev[39]=39;
		arrayOfByteDev[40]=40;
		arrayOfByteDev[41]=41;
	}
	
	private void getUI() {
		thred_light = (Button) findViewById(R.id.thred_light);
		
		// Each click starts another heartbeat thread; all of them share the running flag and stop
		// only when onStop clears it.
		thred_light.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(runHeartbeat).start();
			}
		});
		
		
		switch1 = (SwitchBtn) findViewById(R.id.demo_sw);
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The two branches queue the same frame except for byte 26; switching on, for
				// example, sends [13]=8, [26]=100 to host 2. The copy is queued before the thread
				// starts, so that thread's poll finds a frame.
				if (switch1.isChecked()) {
					packetOne[13]=8; 
					packetOne[26]=100;//0==OFF //100==ON
					frames2.add(packetOne.clone());
					new Thread(oner).start();
				} else {
					packetOne[13]=8; 
					packetOne[26]=0;//0==OFF //100==ON
					frames2.add(packetOne.clone());
					new Thread(oner).start();
				}
			}
		});

		switch2 = (SwitchBtn) findViewById(R.id.sw2);
		switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Switches 2, 3, 4 and 6 share packetTwo and frames3 and differ only in channel:
				// 20, 22, 26 and 27.
				if (switch2.isChecked()) {
					packetTwo[13]=20; 
					packetTwo[26]=100;
					frames3.add(packetTwo.clone());
					new Thread(oner3).start();
				} else {
					packetTwo[13]=20; 
					packetTwo[26]=0;
					frames3.add(packetTwo.clone());
					new Thread(oner3).start();
				}
			}
		});
		
		switch3 = (SwitchBtn) findViewById(R.id.sw3);
		switch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (switch3.isChecked()) {
					packetTwo[13]=22; 
					packetTwo[26]=100;
					frames3.add(packetTwo.clone());
					new Thread(oner3).start();
				} else {
					packetTwo[13]=22; 
					packetTwo[26]=0;
					frames3.add(packetTwo.clone());
					new Thread(oner3).start();
				}
			}
		});
		
		switch4 = (SwitchBtn) findViewById(R.id.sw4);
		switch4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (switch4.isChecked()) {
					packetTwo[13]=26; 
					packetTwo[26]=100;
					frames3.add(packetTwo.clone());
					new Thread(oner3).start();
				} else {
					packetTwo[13]=26; 
					packetTwo[26]=0;
					frames3.add(packetTwo.clone());
					new Thread(oner3).start();
				}
			}
		});
		
		switch5 = (SwitchBtn) findViewById(R.id.sw5);
		switch5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Switch5 sends nothing itself. On, it checks switch6 at once, then switch4, 3, 2
				// and 1 at 0.5, 1, 2 and 3 seconds. Off, it unchecks them in the same order. The
				// frames come from those switches' own listeners.
				if (switch5.isChecked()) {
					mHander.sendEmptyMessage(9);
					mHander.sendEmptyMessageDelayed(8, 500);
					mHander.sendEmptyMessageDelayed(7, 1000);
					mHander.sendEmptyMessageDelayed(6, 2000);
					mHander.sendEmptyMessageDelayed(5, 3000);
				} else {
					mHander.sendEmptyMessage(10);
					mHander.sendEmptyMessageDelayed(4, 500);
					mHander.sendEmptyMessageDelayed(3, 1000);
					mHander.sendEmptyMessageDelayed(2, 2000);
					mHander.sendEmptyMessageDelayed(1, 3000);			
				}
			}
		});

		switch6 = (SwitchBtn) findViewById(R.id.sw6);
		switch6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (switch6.isChecked()) {
					packetTwo[13]=27; 
					packetTwo[26]=100;
					frames3.add(packetTwo.clone());
					new Thread(oner3).start();
				} else {
					packetTwo[13]=27; 
					packetTwo[26]=0;
					frames3.add(packetTwo.clone());
					new Thread(oner3).start();
				}
			}
		});

	}
	
	Runnable runBack = new Runnable() {
		@Override
		public void run() {
			byte ctrl=100;//100==ON
			testYanhuiting(ctrl);
		}
	};

	Runnable oner = new Runnable() {
		@Override
		public void run() {
			// Threads may take the lock in any order, but poll removes the oldest frame, so frames
			// reach host 2 in the order the switches changed.
			synchronized (ChinaLightACT.this) {
				onetest(frames2.poll());
			}
		}

		// Opens a socket on 5566 for one send to .2 and closes it afterwards; the sends take turns,
		// as each binds the same port into the socket field.
		private void onetest(byte[] cmd)  {
			try {
				socket = new DatagramSocket(5566);
			} catch (SocketException e) {
				e.printStackTrace();
			}
			sendData2(cmd);
			socket.close();
		}
	};

	Runnable oner3 = new Runnable() {
		@Override
		public void run() {
			synchronized (ChinaLightACT.this) {
				// Same as oner, but with frames3 and host 3.
				onetest3(frames3.poll());
			}
		}

		private void onetest3(byte[] cmd)  {
			try {
				socket = new DatagramSocket(5566);
			} catch (SocketException e) {
				e.printStackTrace();
			}
			sendData3(cmd);
			socket.close();
		}
	};
	
	Runnable runLeave = new Runnable() {
		@Override
		public void run() {
			byte ctrl=0; //0==OFF
			testYanhuiting(ctrl);
		}
	};
	/**
	 * Sweeps one level across channels. It writes ctrl into byte 26 of each template in place.
	 * Then, for i = 1 to 31, it sets byte 13 from arrayOfByteDev and sends, 100 ms apart: 31
	 * frames to host 2 from packetOne, then 31 each to host 3 from packetTwo and packetThree,
	 * about 9.3 seconds in all. It is synchronized on the activity, so it shares its lock with
	 * oner and oner3.
	 */
	public synchronized void testYanhuiting(byte ctrl) {
		try {
			socket = new DatagramSocket(5566);
		} catch (SocketException e) {
			e.printStackTrace();
		}
   		data=packetOne;
   		data[26]=ctrl;
   		// length - 10 is 32, so i runs from 1 to 31 and sends channels 2, 4, 1, 3, then 5 to 31;
   		// each template is left with byte 13 at 31.
   		for (int i = 1; i <arrayOfByteDev.length-10; i++) {
   			data[13]=arrayOfByteDev[i];
   			sendData2(data);
			count++;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		data=packetTwo;
		data[26]=ctrl;
		for (int i = 1; i <arrayOfByteDev.length-10; i++) {
   			data[13]=arrayOfByteDev[i];
   			sendData3(data);
			count++;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		data=packetThree;
		data[26]=ctrl;
		for (int i = 1; i < arrayOfByteDev.length-10; i++) {
			data[13]=arrayOfByteDev[i];
			sendData3(data);
			count++;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		socket.close();
		
	}
	
	Runnable runHeartbeat = new Runnable() {
		@Override
		public void run() {
			// Each pass posts message 3, which unchecks switch3 on the main thread, then sleeps
			// ten seconds; an interrupt only cuts the sleep short.
			while(running){
					mHander.sendEmptyMessage(3);
					mHander.sendEmptyMessageDelayed(556, 5000);
					
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				}

			
		}
	};
	
	/**
	 * Created on the main thread, so posts from heartbeat threads and delayed messages call
	 * setChecked there. Messages 1 to 4 uncheck switch1 to switch4, 5 to 8 check them, and 9 and
	 * 10 check and uncheck switch6.
	 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				 switch1.setChecked(false);
				break;
				
			case 2:
				switch2.setChecked(false);
				break;
				
			case 3:
				switch3.setChecked(false);
				break;
				
			case 4:
				switch4.setChecked(false);
				break;
				
			case 5:
				switch1.setChecked(true);
				break;
				
			case 6:
				switch2.setChecked(true);
				break;
				
			case 7:
				switch3.setChecked(true);
				break;
				
			case 8:
				switch4.setChecked(true);
				break;
			case 9:
				switch6.setChecked(true);
				break;
			case 10:
				switch6.setChecked(false);
				break;
			}
		};
	};
	
	/**
	 * Resolves host "2" under Shared.LAN on each call and sends through the current socket field,
	 * so the caller must open it first; send errors are printed and dropped.
	 */
	public void sendData2(byte[] buf)
	{
		try {
			ip = InetAddress.getByName(Shared.LAN+"2");
			port = 6688;
			dataPacket = new DatagramPacket(buf, buf.length, ip, port);
			socket.send(dataPacket);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as sendData2, for host "3".
	 */
	public void sendData3(byte[] buf)
	{
		try {
			ip = InetAddress.getByName(Shared.LAN+"3");
			port = 6688;
			dataPacket = new DatagramPacket(buf, buf.length, ip, port);
			socket.send(dataPacket);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
