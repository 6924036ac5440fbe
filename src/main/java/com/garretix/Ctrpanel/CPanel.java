/*
 * Shows twenty-four lamp switches in three groups of eight and keeps them in step with a lamp
 * controller reached over TCP. On start, status queries for the three groups run on worker threads
 * started at about 0, 2 and 4 seconds. Each worker stores its raw reply in reszt1, reszt2 or
 * reszt3 and then posts a message to zt_handler, which decodes the reply on the main thread and
 * checks or unchecks that group's switches. A non-cancelable spinner covers the panel for the
 * first 3 seconds. After that, each switch toggle puts an on or off command in the static
 * LightTcpSocket.cmding and starts a new LightTcpSocket thread to send it.
 */
package com.garretix.Ctrpanel;

import com.garretix.parameter.Shared;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.ly.smarthome.R;
import com.garretix.util.LightTcpSocket;
import com.garretix.util.SwitchBtn;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;

//控制面板
public class CPanel extends Activity {
		
	/**
	 * Group 1 switches, where the last digit is the channel from 1 to 8. They are bound in
	 * getCPanelUI, given listeners in switchSetClick and set from the group 1 status reply.
	 */
	public SwitchBtn light11_switch;
	public SwitchBtn light12_switch;
	public SwitchBtn light13_switch;
	public SwitchBtn light14_switch;
	public SwitchBtn light15_switch;
	public SwitchBtn light16_switch;
	public SwitchBtn light17_switch;
	public SwitchBtn light18_switch;
	
	/**
	 * Group 2 switches, handled the same way with the group 2 commands and status reply.
	 */
	public SwitchBtn light21_switch;
	public SwitchBtn light22_switch;
	public SwitchBtn light23_switch;
	public SwitchBtn light24_switch;
	public SwitchBtn light25_switch;
	public SwitchBtn light26_switch;
	public SwitchBtn light27_switch;
	public SwitchBtn light28_switch;
	
	/**
	 * Group 3 switches, handled the same way with the group 3 commands and status reply.
	 */
	public SwitchBtn light31_switch;
	public SwitchBtn light32_switch;
	public SwitchBtn light33_switch;
	public SwitchBtn light34_switch;
	public SwitchBtn light35_switch;
	public SwitchBtn light36_switch;
	public SwitchBtn light37_switch;
	public SwitchBtn light38_switch;
	

	/**
	 * Title bar; getCPanelUI makes its background mostly transparent.
	 */
	private RelativeLayout panellayout_title;	
	/**
	 * Back button; cpanelClickListener finishes the activity when it is clicked.
	 */
	private Button panel_back;
	
	//进度条及handler处理
	private ProgressDialog progressDialog;	 
	 
	/**
	 * The order of the calls matters. The layout must be set before getCPanelUI looks up views,
	 * and the switches must be bound before switchSetClick attaches listeners to them. Timing also
	 * counts from getzt: the 3-second dismissal scheduled in showDialog lands after the group 2
	 * query starts at 2 seconds and before the group 3 query starts at 4 seconds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.panellayout);			
	    getCPanelUI();
		switchSetClick();
		getzt();
		showDialog();
	}
	private void showDialog()
    {	                    
		// Made non-cancelable, so the back key does not close it. Only message 258 dismisses it,
		// and that runs on a fixed timer that does not wait for any status reply.
		progressDialog=new ProgressDialog(this); 
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);	
		progressDialog.setMessage("初始化中...");  
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Starts the 3-second timer from this call, which comes right after getzt has scheduled
		// its own messages.
		zt_handler.sendEmptyMessageDelayed(258,3000);//延迟3秒
    } 
	
	private void getzt(){
		// Runs the group 1 query at once on its own thread, because the socket calls block.
		new Thread(zt1Runnable).start();		
		// Messages 200001 and 333 later start the group 2 and group 3 queries on new threads. The
		// three connections therefore open about 2 seconds apart.
		zt_handler.sendEmptyMessageDelayed(200001,2000);//延迟2秒
		zt_handler.sendEmptyMessageDelayed(333,4000);//延迟4秒
	}	
	
	/**
	 * sendMsgone catches IOException itself, so 200002 is still posted after a failed connection.
	 * The handler then sees whatever reszt1 holds, which stays "gg" if no reply was ever stored.
	 */
	Runnable zt1Runnable = new Runnable() {
		public void run() {
			sendMsgone(Shared.LAN+"18",1200,cmdzt1);
			zt_handler.sendEmptyMessage(200002);
			}
		};
	/**
	 * Same as zt1Runnable for group 2: it fills reszt2, then posts 200003.
	 */
	Runnable zt2Runnable = new Runnable() {
		public void run() {
			sendMsgtwo(Shared.LAN+"18",1200,cmdzt2);
			zt_handler.sendEmptyMessage(200003);
			}
		};	
	/**
	 * Same as zt1Runnable for group 3: it fills reszt3, then posts 444.
	 */
	Runnable zt3Runnable = new Runnable() {
		public void run() {
			sendMsgthree(Shared.LAN+"18",1200,cmdzt3);
			zt_handler.sendEmptyMessage(444);
			}
		};	
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so it uses the main
	 * looper and every case runs on the UI thread. Message codes: 200001 and 333 start the group 2
	 * and 3 queries; 200002, 200003 and 444 apply the group 1, 2 and 3 replies; 258 closes the
	 * spinner.
	 */
	Handler zt_handler = new Handler(){   // handle 	
		@Override
		public void handleMessage(Message msg) {
		  switch(msg.what){	
		  case 200001:
			new Thread(zt2Runnable).start();
			 break;
		  case 333:
			new Thread(zt3Runnable).start();
			 break;
		   // Posted by zt1Runnable after its query. The eight checks read every second character
		   // counting from the end, at offsets 1, 3, and so on to 15, mapping to lamps 18 down to
		   // 11. Example: the reply "1 0 1 0 0 0 0 1" has trimmed length 15. Index 14 is '1', so
		   // light18 is checked; index 12 is '0', so light17 is unchecked; index 0 is '1', so
		   // light11 is checked.
		   case 200002:		
		      // A reply shorter than 15 characters after trimming, such as a short error, is left
		      // alone like "gg", here and in groups 2 and 3. The index comes from the trimmed length
		      // but is applied to the untrimmed text. Trailing whitespace therefore does no harm,
		      // while leading whitespace shifts every position.
		      if(!reszt1.equals("gg") && reszt1.trim().length() >= 15){
		        // Any character other than '1' at a position leaves the switch unchecked, not only
		        // '0'.
		        if (reszt1.charAt(reszt1.trim().length()-1)== '1'){
		    		light18_switch.setChecked(true);				
		    	}
		    	else{
		    		light18_switch.setChecked(false);	
		    	}
		        if (reszt1.charAt(reszt1.trim().length()-3)== '1'){
		    		light17_switch.setChecked(true);				
		    	}
		    	else{
		    		light17_switch.setChecked(false);	
		    	}
		    	if (reszt1.charAt(reszt1.trim().length()-5)== '1'){
		    		light16_switch.setChecked(true);				
		    	}
		    	else{
		    		light16_switch.setChecked(false);	
		    	}
		    	if (reszt1.charAt(reszt1.trim().length()-7)== '1'){
		    		light15_switch.setChecked(true);				
		    	}
		    	else{
		    		light15_switch.setChecked(false);	
		    	}
		    	if (reszt1.charAt(reszt1.trim().length()-9)== '1'){
		    		light14_switch.setChecked(true);				
		    	}
		    	else{
		    		light14_switch.setChecked(false);	
		    	}
		        if (reszt1.charAt(reszt1.trim().length()-11)== '1'){
		    		light13_switch.setChecked(true);				
		    	}
		    	else{
		    		light13_switch.setChecked(false);	
		    	}
		    	if (reszt1.charAt(reszt1.trim().length()-13)== '1'){
		    		light12_switch.setChecked(true);				
		    	}
		    	else{
		    		light12_switch.setChecked(false);	
		    	}
		    	if (reszt1.charAt(reszt1.trim().length()-15)== '1'){
		    		light11_switch.setChecked(true);				
		    	}
		    	else{
		    		light11_switch.setChecked(false);	
		    	}
		      }
			   break;	   		   	
		   // Group 2 reply from zt2Runnable, decoded with the same offsets onto lamps 28 down to
		   // 21.
		   case 200003:					   
			   if(!reszt2.equals("gg") && reszt2.trim().length() >= 15){
	        if (reszt2.charAt(reszt2.trim().length()-1)== '1'){
	    		light28_switch.setChecked(true);				
	    	}
	    	else{
	    		light28_switch.setChecked(false);	
	    	}
	        // Only this check reads the trimmed text; the others index the untrimmed reply. The
	        // two give the same character unless the reply begins with whitespace.
	        if (reszt2.trim().subSequence(reszt2.trim().length()-3, reszt2.trim().length()-2).equals("1")){
	    		light27_switch.setChecked(true);				
	    	}
	    	else{
	    		light27_switch.setChecked(false);	
	    	}
	        if (reszt2.charAt(reszt2.trim().length()-5)== '1'){
	    		light26_switch.setChecked(true);				
	    	}
	    	else{
	    		light26_switch.setChecked(false);	
	    	}
	    	if (reszt2.charAt(reszt2.trim().length()-7)== '1'){
	    		light25_switch.setChecked(true);				
	    	}
	    	else{
	    		light25_switch.setChecked(false);	
	    	}
	    	if (reszt2.charAt(reszt2.trim().length()-9)== '1'){
	    		light24_switch.setChecked(true);				
	    	}
	    	else{
	    		light24_switch.setChecked(false);	
	    	}
	        if (reszt2.charAt(reszt2.trim().length()-11)== '1'){
	    		light23_switch.setChecked(true);				
	    	}
	    	else{
	    		light23_switch.setChecked(false);	
	    	}
	    	if (reszt2.charAt(reszt2.trim().length()-13)== '1'){
	    		light22_switch.setChecked(true);				
	    	}
	    	else{
	    		light22_switch.setChecked(false);	
	    	}
	    	if (reszt2.charAt(reszt2.trim().length()-15)== '1'){
	    		light21_switch.setChecked(true);				
	    	}
	    	else{
	    		light21_switch.setChecked(false);	
	    	}				   
			   }
			   break;
		   // Group 3 reply from zt3Runnable, decoded onto lamps 38 down to 31. As in group 2, only
		   // the offset-3 check reads the trimmed text.
		   case 444:	
		   if(!reszt3.equals("gg") && reszt3.trim().length() >= 15){
	        if (reszt3.charAt(reszt3.trim().length()-1)== '1'){
	    		light38_switch.setChecked(true);				
	    	}
	    	else{
	    		light38_switch.setChecked(false);	
	    	}
	        if (reszt3.trim().subSequence(reszt3.trim().length()-3, reszt3.trim().length()-2).equals("1")){
	    		light37_switch.setChecked(true);				
	    	}
	    	else{
	    		light37_switch.setChecked(false);	
	    	}
	        if (reszt3.charAt(reszt3.trim().length()-5)== '1'){
	    		light36_switch.setChecked(true);				
	    	}
	    	else{
	    		light36_switch.setChecked(false);	
	    	}
	    	if (reszt3.charAt(reszt3.trim().length()-7)== '1'){
	    		light35_switch.setChecked(true);				
	    	}
	    	else{
	    		light35_switch.setChecked(false);	
	    	}
	    	if (reszt3.charAt(reszt3.trim().length()-9)== '1'){
	    		light34_switch.setChecked(true);				
	    	}
	    	else{
	    		light34_switch.setChecked(false);	
	    	}
	        if (reszt3.charAt(reszt3.trim().length()-11)== '1'){
	    		light33_switch.setChecked(true);				
	    	}
	    	else{
	    		light33_switch.setChecked(false);	
	    	}
	    	if (reszt3.charAt(reszt3.trim().length()-13)== '1'){
	    		light32_switch.setChecked(true);				
	    	}
	    	else{
	    		light32_switch.setChecked(false);	
	    	}
	    	if (reszt3.charAt(reszt3.trim().length()-15)== '1'){
	    		light31_switch.setChecked(true);				
	    	}
	    	else{
	    		light31_switch.setChecked(false);	
	    	}  
		   }
			break;
		  // Arrives 3 seconds after showDialog, whether or not any reply has been applied.
		  case 258:
			progressDialog.dismiss();
			break;
		 }
		}
		};	
	
	/**
	 * Raw status replies, written by the worker threads and read by zt_handler on the main thread.
	 * "gg" means no reply has been stored yet, and the handler skips that group. A later
	 * successful query overwrites the value, while a failed one leaves the previous reply in
	 * place.
	 */
	private String reszt1="gg";
	private String reszt2="gg";
	private String reszt3="gg";
	/**
	 * Opens a new connection for a single exchange. It reads and discards what the server sends
	 * first, writes msg with no line terminator, then keeps one read of up to 1024 bytes as
	 * reszt1. Each read takes only what a single read call returns, so a reply that arrives in
	 * several pieces is kept only up to the first piece. A read that returns -1 at end of stream
	 * leaves reszt1 unchanged.
	 */
	public void sendMsgone(String ip, int port, String msg) {
		Socket socket = null;
		try {
		// No connect or read timeout is set here, so a controller that does not respond holds this
		// worker thread; the UI thread keeps running.
		socket = new Socket(ip, port);
		InputStream dis = socket.getInputStream();//用于接收来自服务器的消息
		byte[] greeting=new byte[1024];
		// Blocks until the server sends something or closes the connection. The bytes read are not
		// used afterwards.
		dis.read(greeting);
		
		// Encodes with the platform default charset. The flush is what actually pushes the
		// buffered text onto the socket.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		writer.write(msg);
		writer.flush();
		
		// This is the same stream as dis, so this read continues after the discarded greeting.
		InputStream in = socket.getInputStream();
        byte[] bt = new byte[1024];
        int len1 = in.read(bt);     
        if (len1 > 0) {
            // Only the len1 bytes actually read are decoded, using the platform default charset.
            reszt1 =new String(bt,0,len1);
        }

		// Closing the writer closes the socket's output stream, and that closes the socket as
		// well.
		writer.close();
		socket.close();	
		} catch (UnknownHostException e) {
			e.printStackTrace();
			} catch (IOException e) {
		       e.printStackTrace();
			}
	}
	
	/**
	 * Same exchange as sendMsgone, but the reply is stored in reszt2.
	 */
	public void sendMsgtwo(String ip, int port, String msg) {
		Socket socket = null;
		try {
		socket = new Socket(ip, port);
		InputStream dis = socket.getInputStream();//用于接收来自服务器的消息
		byte[] greeting=new byte[1024];
		dis.read(greeting);
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		writer.write(msg);
		writer.flush();
		
		InputStream in = socket.getInputStream();
        byte[] bt = new byte[1024];
        int len1 = in.read(bt);     
        if (len1 > 0) {
            reszt2 =new String(bt,0,len1);
        }
		
		writer.close();
		socket.close();	
		} catch (UnknownHostException e) {
			e.printStackTrace();
			} catch (IOException e) {
		       e.printStackTrace();
			}
	}
	
	/**
	 * Same exchange as sendMsgone, but the reply is stored in reszt3.
	 */
	public void sendMsgthree(String ip, int port, String msg) {
		Socket socket = null;
		try {
		socket = new Socket(ip, port);
		InputStream dis = socket.getInputStream();//用于接收来自服务器的消息
		byte[] greeting=new byte[1024];
		dis.read(greeting);
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		writer.write(msg);
		writer.flush();
				
		InputStream in = socket.getInputStream();
        byte[] bt = new byte[1024];
        int len1 = in.read(bt);     
        if (len1 > 0) {
            reszt3 =new String(bt,0,len1);
        }
		
		writer.close();
		socket.close();	
		} catch (UnknownHostException e) {
			e.printStackTrace();
			} catch (IOException e) {
		       e.printStackTrace();
			}
	}

	/**
	 * Binds every view used here to its field. It must run after setContentView and before
	 * switchSetClick, which attaches listeners to these fields.
	 */
	private void getCPanelUI(){
		panellayout_title = (RelativeLayout) findViewById(R.id.panellayout_title);
		// Alpha 30 out of 255 leaves the title background mostly transparent. The change is made
		// on the drawable returned by getBackground.
		panellayout_title.getBackground().setAlpha(30);
		
		panel_back = (Button) findViewById(R.id.panel_back);
		panel_back.setOnClickListener(cpanelClickListener);
		
	 // View ids follow the same group-and-channel numbering as the fields.
	 light11_switch=(SwitchBtn) findViewById(R.id.light11_switch);
	 light12_switch=(SwitchBtn) findViewById(R.id.light12_switch);
	 light13_switch=(SwitchBtn) findViewById(R.id.light13_switch);
	 light14_switch=(SwitchBtn) findViewById(R.id.light14_switch);
	 light15_switch=(SwitchBtn) findViewById(R.id.light15_switch);
	 light16_switch=(SwitchBtn) findViewById(R.id.light16_switch);
	 light17_switch=(SwitchBtn) findViewById(R.id.light17_switch);
	 light18_switch=(SwitchBtn) findViewById(R.id.light18_switch);
	 	
	 light21_switch=(SwitchBtn) findViewById(R.id.light21_switch);
	 light22_switch=(SwitchBtn) findViewById(R.id.light22_switch);
	 light23_switch=(SwitchBtn) findViewById(R.id.light23_switch);
	 light24_switch=(SwitchBtn) findViewById(R.id.light24_switch);
	 light25_switch=(SwitchBtn) findViewById(R.id.light25_switch);
	 light26_switch=(SwitchBtn) findViewById(R.id.light26_switch);
	 light27_switch=(SwitchBtn) findViewById(R.id.light27_switch);
	 light28_switch=(SwitchBtn) findViewById(R.id.light28_switch);
	 
	 light31_switch=(SwitchBtn) findViewById(R.id.light31_switch);
	 light32_switch=(SwitchBtn) findViewById(R.id.light32_switch);
	 light33_switch=(SwitchBtn) findViewById(R.id.light33_switch);
	 light34_switch=(SwitchBtn) findViewById(R.id.light34_switch);
	 light35_switch=(SwitchBtn) findViewById(R.id.light35_switch);
	 light36_switch=(SwitchBtn) findViewById(R.id.light36_switch);
	 light37_switch=(SwitchBtn) findViewById(R.id.light37_switch);
	 light38_switch=(SwitchBtn) findViewById(R.id.light38_switch);

	}
	
	/**
	 * Compares the clicked view by identity with panel_back, so any other view given this listener
	 * does nothing.
	 */
	View.OnClickListener cpanelClickListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {			
			if (v == panel_back) {	
				// Only ends the activity; worker threads that have already started keep running to
				// completion.
				CPanel.this.finish();
			}
	    }
	};
		
	/**
	 * Command names are cmd followed by the group, channel and state digits. The last token of
	 * each string is 1 when the switch is checked and 0 when it is unchecked, which is how
	 * switchSetClick picks them.
	 */
	private String cmd111 = "FF_SmartHome Lamp_Control Server OK 1 1 1";
	private String cmd121 = "FF_SmartHome Lamp_Control Server OK 1 2 1";
	private String cmd131 = "FF_SmartHome Lamp_Control Server OK 1 3 1";
	private String cmd141 = "FF_SmartHome Lamp_Control Server OK 1 4 1";
	private String cmd151 = "FF_SmartHome Lamp_Control Server OK 1 5 1";
	private String cmd161 = "FF_SmartHome Lamp_Control Server OK 1 6 1";
	private String cmd171 = "FF_SmartHome Lamp_Control Server OK 1 7 1";
	private String cmd181 = "FF_SmartHome Lamp_Control Server OK 1 8 1";
	    
	/**
	 * State-0 commands for group 1, sent when a switch is unchecked.
	 */
	private String cmd110 = "FF_SmartHome Lamp_Control Server OK 1 1 0";
	private String cmd120 = "FF_SmartHome Lamp_Control Server OK 1 2 0";
	private String cmd130 = "FF_SmartHome Lamp_Control Server OK 1 3 0";
	private String cmd140 = "FF_SmartHome Lamp_Control Server OK 1 4 0";	
	private String cmd150 = "FF_SmartHome Lamp_Control Server OK 1 5 0";
	private String cmd160 = "FF_SmartHome Lamp_Control Server OK 1 6 0";
	private String cmd170 = "FF_SmartHome Lamp_Control Server OK 1 7 0";
	private String cmd180 = "FF_SmartHome Lamp_Control Server OK 1 8 0";
	
	/**
	 * Group 2 commands, in the same format with 2 as the group token.
	 */
	private String cmd211 = "FF_SmartHome Lamp_Control Server OK 2 1 1";
	private String cmd221 = "FF_SmartHome Lamp_Control Server OK 2 2 1";
	private String cmd231 = "FF_SmartHome Lamp_Control Server OK 2 3 1";
	private String cmd241 = "FF_SmartHome Lamp_Control Server OK 2 4 1";
	private String cmd251 = "FF_SmartHome Lamp_Control Server OK 2 5 1";
	private String cmd261 = "FF_SmartHome Lamp_Control Server OK 2 6 1";
	private String cmd271 = "FF_SmartHome Lamp_Control Server OK 2 7 1";
	private String cmd281 = "FF_SmartHome Lamp_Control Server OK 2 8 1";
	
	private String cmd210 = "FF_SmartHome Lamp_Control Server OK 2 1 0";
	private String cmd220 = "FF_SmartHome Lamp_Control Server OK 2 2 0";
	private String cmd230 = "FF_SmartHome Lamp_Control Server OK 2 3 0";
	private String cmd240 = "FF_SmartHome Lamp_Control Server OK 2 4 0";	
	private String cmd250 = "FF_SmartHome Lamp_Control Server OK 2 5 0";
	private String cmd260 = "FF_SmartHome Lamp_Control Server OK 2 6 0";
	private String cmd270 = "FF_SmartHome Lamp_Control Server OK 2 7 0";
	private String cmd280 = "FF_SmartHome Lamp_Control Server OK 2 8 0";	
	
	/**
	 * Group 3 commands, in the same format with 3 as the group token.
	 */
	private String cmd311 = "FF_SmartHome Lamp_Control Server OK 3 1 1";
	private String cmd321 = "FF_SmartHome Lamp_Control Server OK 3 2 1";
	private String cmd331 = "FF_SmartHome Lamp_Control Server OK 3 3 1";
	private String cmd341 = "FF_SmartHome Lamp_Control Server OK 3 4 1";
	private String cmd351 = "FF_SmartHome Lamp_Control Server OK 3 5 1";
	private String cmd361 = "FF_SmartHome Lamp_Control Server OK 3 6 1";
	private String cmd371 = "FF_SmartHome Lamp_Control Server OK 3 7 1";
	private String cmd381 = "FF_SmartHome Lamp_Control Server OK 3 8 1";
	
	private String cmd310 = "FF_SmartHome Lamp_Control Server OK 3 1 0";
	private String cmd320 = "FF_SmartHome Lamp_Control Server OK 3 2 0";
	private String cmd330 = "FF_SmartHome Lamp_Control Server OK 3 3 0";
	private String cmd340 = "FF_SmartHome Lamp_Control Server OK 3 4 0";	
	private String cmd350 = "FF_SmartHome Lamp_Control Server OK 3 5 0";
	private String cmd360 = "FF_SmartHome Lamp_Control Server OK 3 6 0";
	private String cmd370 = "FF_SmartHome Lamp_Control Server OK 3 7 0";
	private String cmd380 = "FF_SmartHome Lamp_Control Server OK 3 8 0";		
	
	/**
	 * Status queries for groups 1 to 3, sent by sendMsgone, sendMsgtwo and sendMsgthree. Their
	 * replies fill reszt1 to reszt3.
	 */
	private String cmdzt1 =  "FF_SmartHome Lamp_DataStatus Server OK 1";
	private String cmdzt2 =  "FF_SmartHome Lamp_DataStatus Server OK 2";	
	private String cmdzt3 =  "FF_SmartHome Lamp_DataStatus Server OK 3";
	
	
	/**
	 * Gives each of the 24 switches a listener that sends the command for its group, its channel
	 * and its new state. Every listener writes the shared static LightTcpSocket.cmding and then
	 * starts a new LightTcpSocket thread. None of them waits for a result.
	 */
	private void switchSetClick(){
		// The listener reads the switch's own isChecked(), which has the same value as the
		// isChecked argument.
		light11_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		//一路灯
	    		if(light11_switch.isChecked()){	 			    
	    		    // The command travels through the static LightTcpSocket.cmding, not the
	    		    // constructor. It must be set before the thread is made, and each thread keeps the
	    		    // command it was made with.
	    		    LightTcpSocket.cmding = cmd111;
	    	        // Every listener in this class passes the same argument 0, so the command
	    	        // string is the only input that differs from switch to switch.
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    // An unchecked switch sends the state-0 command for the same group and
	    		    // channel.
	    		    LightTcpSocket.cmding = cmd110;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
		
	    // Channel 2 of group 1, sending cmd121 or cmd120.
	    light12_switch.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		//二路灯
	    		if(light12_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd121;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd120;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	    
	    light13_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		//三路灯
	    		if(light13_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd131;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd130;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	    
	    light14_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		//四路灯
	    		if(light14_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd141;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd140;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	    
	    light15_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		//五路灯
	    		if(light15_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd151;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd150;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	    
	    light16_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		//六路灯
	    		if(light16_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd161;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd160;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	    
	    light17_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		//七路灯
	    		if(light17_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd171;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd170;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	    
	    // Channel 8 of group 1, the last switch of that group.
	    light18_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		//八路灯
	    		if(light18_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd181;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd180;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	    
	   // The group 2 listeners follow the same pattern and send the cmd2 strings for channels 1 to
	   // 8.
	   light21_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
		    	public void onCheckedChanged(CompoundButton buttonView,
		    			boolean isChecked) {
		    		if(light21_switch.isChecked()){	 			    
		    		    LightTcpSocket.cmding = cmd211;
		    	        new LightTcpSocket(0).start();
		    		}
		    		else{	    		
		    		    LightTcpSocket.cmding = cmd210;
		    	        new LightTcpSocket(0).start();
		    		}
		    	}
		    });
	   light22_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
		    	public void onCheckedChanged(CompoundButton buttonView,
		    			boolean isChecked) {
		    		if(light22_switch.isChecked()){	 			    
		    		    LightTcpSocket.cmding = cmd221;
		    	        new LightTcpSocket(0).start();
		    		}
		    		else{	    		
		    		    LightTcpSocket.cmding = cmd220;
		    	        new LightTcpSocket(0).start();
		    		}
		    	}
		    });
	   light23_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
		    	public void onCheckedChanged(CompoundButton buttonView,
		    			boolean isChecked) {
		    		if(light23_switch.isChecked()){	 			    
		    		    LightTcpSocket.cmding = cmd231;
		    	        new LightTcpSocket(0).start();
		    		}
		    		else{	    		
		    		    LightTcpSocket.cmding = cmd230;
		    	        new LightTcpSocket(0).start();
		    		}
		    	}
		    });
	   light24_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
		    	public void onCheckedChanged(CompoundButton buttonView,
		    			boolean isChecked) {
		    		if(light24_switch.isChecked()){	 			    
		    		    LightTcpSocket.cmding = cmd241;
		    	        new LightTcpSocket(0).start();
		    		}
		    		else{	    		
		    		    LightTcpSocket.cmding = cmd240;
		    	        new LightTcpSocket(0).start();
		    		}
		    	}
		    });
	   light25_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
		    	public void onCheckedChanged(CompoundButton buttonView,
		    			boolean isChecked) {
		    		if(light25_switch.isChecked()){	 			    
		    		    LightTcpSocket.cmding = cmd251;
		    	        new LightTcpSocket(0).start();
		    		}
		    		else{	    		
		    		    LightTcpSocket.cmding = cmd250;
		    	        new LightTcpSocket(0).start();
		    		}
		    	}
		    });
	   light26_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
		    	public void onCheckedChanged(CompoundButton buttonView,
		    			boolean isChecked) {
		    		if(light26_switch.isChecked()){	 			    
		    		    LightTcpSocket.cmding = cmd261;
		    	        new LightTcpSocket(0).start();
		    		}
		    		else{	    		
		    		    LightTcpSocket.cmding = cmd260;
		    	        new LightTcpSocket(0).start();
		    		}
		    	}
		    });
	   light27_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
		    	public void onCheckedChanged(CompoundButton buttonView,
		    			boolean isChecked) {
		    		if(light27_switch.isChecked()){	 			    
		    		    LightTcpSocket.cmding = cmd271;
		    	        new LightTcpSocket(0).start();
		    		}
		    		else{	    		
		    		    LightTcpSocket.cmding = cmd270;
		    	        new LightTcpSocket(0).start();
		    		}
		    	}
		    });
	   // Channel 8 of group 2, sending cmd281 or cmd280.
	   light28_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		    	@Override
		    	public void onCheckedChanged(CompoundButton buttonView,
		    			boolean isChecked) {
		    		if(light28_switch.isChecked()){	 			    
		    		    LightTcpSocket.cmding = cmd281;
		    	        new LightTcpSocket(0).start();
		    		}
		    		else{	    		
		    		    LightTcpSocket.cmding = cmd280;
		    	        new LightTcpSocket(0).start();
		    		}
		    	}
		    });
	   
	   
	   // The group 3 listeners follow the same pattern and send the cmd3 strings.
	   light31_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		if(light31_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd311;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd310;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	    
	    light32_switch.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		if(light32_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd321;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd320;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	    
	    light33_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		if(light33_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd331;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd330;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	    
	    light34_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		if(light34_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd341;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd340;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	    
	    light35_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		if(light35_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd351;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd350;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	    
	    light36_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		if(light36_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd361;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd360;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	    
	    light37_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		if(light37_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd371;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd370;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	    
	    // Channel 8 of group 3, the last listener attached; it sends cmd381 or cmd380.
	    light38_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		if(light38_switch.isChecked()){	 			    
	    		    LightTcpSocket.cmding = cmd381;
	    	        new LightTcpSocket(0).start();
	    		}
	    		else{	    		
	    		    LightTcpSocket.cmding = cmd380;
	    	        new LightTcpSocket(0).start();
	    		}
	    	}
	    });
	}
	
}
