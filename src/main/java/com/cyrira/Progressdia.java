/*
 * Wraps one non-cancelable spinner dialog for a context; showProgressDialog must run before
 * dismissProgressDialog, or pro is still null.
 */
package com.cyrira;

import android.app.ProgressDialog;
import android.content.Context;

public class Progressdia {
	Context context;
	ProgressDialog pro;
	public  Progressdia(Context c){
		context=c;
		
	}
	public void showProgressDialog() {
		pro = new ProgressDialog(context);
		pro.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pro.setMessage("Loading...");
		pro.setCancelable(false);
		pro.show();
	}
	
	public void dismissProgressDialog() {
		pro.dismiss();
	}
}
