/*
 * Holds process-wide mutable settings as public static fields. These are service base addresses
 * and account values read from JVM system properties with built-in fallbacks, session values that
 * the login screen fills in, and the current skin keys. The two helpers map the skin keys onto a
 * view's background resource. A key that matches no branch leaves the background unchanged.
 */
package com.garretix.parameter;

import android.view.View;

import com.ly.smarthome.R;

public class Shared {
/**
 * Each getProperty call runs once, at class initialization, so properties set after the class
 * loads are not seen.
 */
public static String SERVER=System.getProperty("smarthome.server", "http://203.0.113.10:8080");
public static String CLOUD=System.getProperty("smarthome.cloud", "http://service.example");
public static String VENDOR=System.getProperty("smarthome.vendor", "http://service.vendor.example");
public static String XIAOK=System.getProperty("smarthome.xiaok", "http://kk.bigk2.com:8080");
public static String WEATHER=System.getProperty("smarthome.weather", "https://route.showapi.com");
public static String LAN=System.getProperty("smarthome.lan", "192.168.1.");
public static String BROADCAST=System.getProperty("smarthome.broadcast", "255.255.255.255");
public static String XIAOK_PHONE=System.getProperty("smarthome.xiaok.phone", "13800000000");
public static String XIAOK_PASSWORD=System.getProperty("smarthome.xiaok.password", "YOUR_PASSWORD");
public static String access_token="";
/**
 * KLYHURL and UPDATE_URL are joined from SERVER at class initialization, so assigning SERVER later
 * does not change them.
 */
public static String KLYHURL= SERVER+"/klyhservice.json";
public static String UPDATE_URL=SERVER+"/appupgrade.json";
public static String FNAME="";
/**
 * Starts at 1; nothing in this class reads or changes it.
 */
public static int ISFIRST=1;
public static String SKINBG="huise";
public static String SKINTITLE="green";
public static String USER_ID="";
public static String LATITUDE = "39.953543";
public static String LONTITUDE = "116.445906";
public static String TP="";
/**
 * Compares SKINBG against a fixed set of keys, which means SKINBG must not be null because equals
 * is called on it. An unknown key, such as "wp2", falls through every branch and the view keeps
 * its current background.
 */
public static void hidBG(View v){
	if(Shared.SKINBG.equals("huise")){
		 // The default key "huise" maps to a color resource, while every other key maps to a
		 // drawable of the same name.
		 v.setBackgroundResource(R.color.huise);
	  }else if(Shared.SKINBG.equals("wp1")){
		  v.setBackgroundResource(R.drawable.wp1);
	  }else if(Shared.SKINBG.equals("wp3")){
		  v.setBackgroundResource(R.drawable.wp3);
	  }else if(Shared.SKINBG.equals("wp4")){
		  v.setBackgroundResource(R.drawable.wp4);
	  }else if(Shared.SKINBG.equals("wp5")){
		  v.setBackgroundResource(R.drawable.wp5);
	  }else if(Shared.SKINBG.equals("wp6")){
		  v.setBackgroundResource(R.drawable.wp6);
	  }	
}
/**
 * Works like hidBG but reads SKINTITLE, so the same non-null precondition holds. With the default
 * value "green", the last branch applies a color resource rather than a drawable.
 */
public static void hidTITLE_BG(View v){
	if(Shared.SKINTITLE.equals("color1")){
		v.setBackgroundResource(R.drawable.color1);
	}else if(Shared.SKINTITLE.equals("color2")){
		v.setBackgroundResource(R.drawable.color2);
	}else if(Shared.SKINTITLE.equals("color3")){
		v.setBackgroundResource(R.drawable.color3);
	}else if(Shared.SKINTITLE.equals("color4")){
		v.setBackgroundResource(R.drawable.color4);
	}else if(Shared.SKINTITLE.equals("color5")){
		v.setBackgroundResource(R.drawable.color5);
	}else if(Shared.SKINTITLE.equals("color6")){
		v.setBackgroundResource(R.drawable.color6);
	}else if(Shared.SKINTITLE.equals("color7")){
		v.setBackgroundResource(R.drawable.color7);
	}else if(Shared.SKINTITLE.equals("color8")){
		v.setBackgroundResource(R.drawable.color8);
	}else if(Shared.SKINTITLE.equals("green")){
		v.setBackgroundResource(R.color.green);
	}
}
}
