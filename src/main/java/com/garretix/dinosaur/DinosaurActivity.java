/*
 * Lets the user set a device MAC address and send mode or power-off commands for that device to a
 * server. onCreate binds every button to one shared click listener and then loads the saved MAC
 * from preferences. A mode or power button stores its label in mode_tag and asks for confirmation;
 * if a MAC is set, confirming starts a worker thread. That thread fills the shared jsonObject from
 * mode_tag and dev_mac_adr, posts it to Shared.KLYHURL, and signals dinHandler when the reply's
 * reason reports an unknown device ID. The MAC dialog checks, saves and applies a new address, so
 * later commands use it at once.
 */
package com.garretix.dinosaur;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.smarthome.R;
import com.garretix.parameter.Shared;
import com.garretix.util.GetPostUtil;
import com.garretix.util.NetUtil;
import com.synelix.example.voip.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作恐龙一号的界面
 */

public class DinosaurActivity extends Activity {
    /**
     * One request body reused for every command; each send writes the same four keys again, so
     * values from an earlier command are replaced.
     */
    JSONObject jsonObject;

    private Context dinosaurContext;
    private Button dinosaur_back;

    private Button dinosaur_power_btn;//电源按钮

    private Button btn_auto_state;//自动模式
    private Button btn_xinfeng_state;//新风模式

    private Button btn_hunfeng_state;//混风模式

    private Button btn_jinghua_state;//净化模式

    private Button btn_sleep_state;//睡眠模式

    /**
     * Label of the last chosen action, shown in the confirmation text and read again by the dialog
     * and the worker thread, so it must be set before show_mode_dialog is called.
     */
    private String mode_tag = "";

    private LinearLayout btn_list_layout;//控制模式按钮组

    ProgressDialog progressDialog;

    //ctrlcode代码
    private String mode_sleep_cmd = "0103";//睡眠
    /**
     * Four-character values sent as ctrlcode for each mode; power-off does not use these fields
     * and sends "0000" with function "4".
     */
    private String mode_auto_cmd = "0300";//自动
    private String mode_xinfeng_cmd = "0202";//新风
    private String mode_hunfeng_cmd = "0204";//混风
    private String mode_jinghua_cmd = "0301";//净化
    /**
     * Stays empty until a MAC is loaded or entered; while it is empty the confirmation dialog
     * refuses to send anything.
     */
    private String dev_mac_adr = "";//mac

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dinosaurlayout);
        dinosaurContext = this;
        jsonObject = new JSONObject();
        // Must run before loading_Mac, because loading_Mac writes into show_mac_txt, which is only
        // looked up here.
        getDinosaurUI();
        loading_Mac();//加载mac
    }

    private TextView show_mac_txt;
    private Button btn_pz;

    /**
     * Reads the address saved by Set_mac_Dialog under the same preference file and key; a missing
     * key gives "".
     */
    private void loading_Mac() {
        SharedPreferences mac_sp = getSharedPreferences("KLYH_MAC", MODE_PRIVATE);
        String shar_klyh_mac = mac_sp.getString("klyh_mac", "");
        // Because both parts must hold, only an empty value takes this branch; any non-empty
        // stored value, whatever its length, is shown and used as the address.
        if (shar_klyh_mac.equals("") && shar_klyh_mac.length() != 12) {
            ToastUtil.showMessage("恐龙一号配置失败");
            show_mac_txt.setText("未配置");
        } else {
            dev_mac_adr = shar_klyh_mac;
            show_mac_txt.setText(shar_klyh_mac);
        }
    }

    private RelativeLayout dinosaurlayout_title;

    private void getDinosaurUI() {
        dinosaur_power_btn = (Button) findViewById(R.id.dinosaur_power_btn);
        dinosaur_power_btn.setOnClickListener(dinosaurClickListener);

        show_mac_txt = (TextView) findViewById(R.id.show_mac_txt);

        btn_pz = (Button) findViewById(R.id.btn_pz);
        btn_pz.setOnClickListener(dinosaurClickListener);

        btn_auto_state = (Button) findViewById(R.id.btn_auto_state);
        btn_hunfeng_state = (Button) findViewById(R.id.btn_hunfeng_state);
        btn_jinghua_state = (Button) findViewById(R.id.btn_jinghua_state);
        btn_sleep_state = (Button) findViewById(R.id.btn_sleep_state);
        btn_xinfeng_state = (Button) findViewById(R.id.btn_xinfeng_state);

        btn_auto_state.setOnClickListener(dinosaurClickListener);
        btn_hunfeng_state.setOnClickListener(dinosaurClickListener);
        btn_jinghua_state.setOnClickListener(dinosaurClickListener);
        btn_sleep_state.setOnClickListener(dinosaurClickListener);
        btn_xinfeng_state.setOnClickListener(dinosaurClickListener);

        btn_list_layout = (LinearLayout) findViewById(R.id.btn_list_layout);

        dinosaur_back = (Button) findViewById(R.id.dinosaur_back);
        dinosaur_back.setOnClickListener(dinosaurClickListener);

        dinosaurlayout_title = (RelativeLayout) findViewById(R.id.dinosaurlayout_title);

        // Drawable alpha runs from 0 to 255, so 30 leaves the title background mostly transparent.
        dinosaurlayout_title.getBackground().setAlpha(30);
    }

    /**
     * One listener for all buttons, telling them apart by comparing the clicked view with the
     * stored button references.
     */
    View.OnClickListener dinosaurClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == dinosaur_back) {
                finish();
            } else if (v == btn_auto_state) {
                mode_tag = "自动";
                show_mode_dialog();
            } else if (v == btn_hunfeng_state) {
                mode_tag = "混风";
                show_mode_dialog();
            } else if (v == btn_jinghua_state) {
                mode_tag = "净化";
                show_mode_dialog();
            } else if (v == btn_sleep_state) {
                mode_tag = "睡眠";
                show_mode_dialog();
            } else if (v == btn_xinfeng_state) {
                mode_tag = "新风";
                show_mode_dialog();
            } else if (v == btn_pz) {

                // The dialog changes dev_mac_adr and the label directly, since it is an inner
                // class of this activity.
                Set_mac_Dialog mac_Dialog = new Set_mac_Dialog(DinosaurActivity.this);
                mac_Dialog.setTitle("请输入MAC地址");
                mac_Dialog.show();
            } else if (v == dinosaur_power_btn) {
                // Power-off goes through the same confirmation and send path as the modes, marked
                // only by this tag.
                mode_tag = "关机";
                show_mode_dialog();
            }
        }
    };


    /*
    * 选择模式的警告框
    * */
    public void show_mode_dialog() {
        // Built on every call, so the message always shows the current mode_tag.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要切换到" + mode_tag + "模式?")
                .setCancelable(false)
                .setPositiveButton("是的",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                                // Checked after confirmation rather than before, so the user first
                                // confirms and only then learns no device is set.
                                if (dev_mac_adr.equals("")) {
                                    ToastUtil.showMessage("请配置恐龙一号");
                                } else if (mode_tag == "睡眠") {
                                    send_mode_cmd();
                                } else if (mode_tag == "自动") {
                                    send_mode_cmd();
                                } else if (mode_tag == "新风") {
                                    send_mode_cmd();
                                } else if (mode_tag == "混风") {
                                    send_mode_cmd();
                                } else if (mode_tag == "净化") {
                                    send_mode_cmd();
                                } else if (mode_tag == "关机") {
                                    send_mode_cmd();
                                }


                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builder.create();
        // Together with setCancelable(false), this means only the two buttons can close the
        // dialog.
        alert.setCanceledOnTouchOutside(false);
        alert.show();

    }

    /*
    * 发送切换模式指令
    * */

    private void send_mode_cmd() {
        // Without a connection nothing is queued; the user gets a toast and must retry.
        if (NetUtil.isNetworkConnected(getApplicationContext())) {
            show_progress();
            // The post runs on a new thread so the network call does not block the UI thread; the
            // spinner shown just before stays up until the thread finishes.
            new Thread(subimt_cmd_Runnable).start();
        } else {
            ToastUtil.showMessage("没有网络,操作失败！");
        }

    }

    Runnable subimt_cmd_Runnable = new Runnable() {
        @Override
        public void run() {
            // Selects the ctrlcode from mode_tag; the five modes differ only in ctrlcode and all
            // send mode "1" with an empty function.
            if (mode_tag == "睡眠") {
                try {
                    jsonObject.put("klyhId", dev_mac_adr);
                    jsonObject.put("mode", "1");
                    jsonObject.put("function", "");
                    jsonObject.put("ctrlcode", mode_sleep_cmd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (mode_tag == "自动") {
                try {
                    jsonObject.put("klyhId", dev_mac_adr);
                    jsonObject.put("mode", "1");
                    jsonObject.put("function", "");
                    jsonObject.put("ctrlcode", mode_auto_cmd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (mode_tag == "新风") {
                try {
                    jsonObject.put("klyhId", dev_mac_adr);
                    jsonObject.put("mode", "1");
                    jsonObject.put("function", "");
                    jsonObject.put("ctrlcode", mode_xinfeng_cmd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (mode_tag == "混风") {
                try {
                    jsonObject.put("klyhId", dev_mac_adr);
                    jsonObject.put("mode", "1");
                    jsonObject.put("function", "");
                    jsonObject.put("ctrlcode", mode_hunfeng_cmd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (mode_tag == "净化") {
                try {
                    jsonObject.put("klyhId", dev_mac_adr);
                    jsonObject.put("mode", "1");
                    jsonObject.put("function", "");
                    jsonObject.put("ctrlcode", mode_jinghua_cmd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (mode_tag == "关机") {
                // Power-off is the only case that sets function to "4", with ctrlcode "0000".
                try {
                    jsonObject.put("klyhId", dev_mac_adr);
                    jsonObject.put("mode", "1");
                    jsonObject.put("function", "4");
                    jsonObject.put("ctrlcode", "0000");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //0300自动
            //0301净化
            //0202新风
            //0204混风
            //0103睡眠
            String reterncmd = GetPostUtil.sendPost(Shared.KLYHURL, jsonObject);
            // The reply must be JSON with a "reason" string; if parsing fails or the key is
            // missing, a JSONException is printed and no message is sent to the handler.
            try {
                if (new JSONObject(reterncmd).getString("reason").equals("设备ID不存在")) {
                    dinHandler.sendEmptyMessage(0x171);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Placed after the try/catch, so the spinner is dismissed whether or not the reply
            // could be read.
            progressDialog.dismiss();
        }
    };

    /**
     * Created with the activity on the main thread, so the toast for 0x171 is shown on the UI
     * thread even though the worker thread sends the message.
     */
    Handler dinHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x171:
                    ToastUtil.showMessage("设备ID不存在");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Creates a new spinner each time and replaces the field; the worker thread dismisses
     * whichever dialog the field holds when it finishes.
     */
    public void show_progress() {
        progressDialog = new ProgressDialog(DinosaurActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dialog for entering the device address; the positive button checks the input and, on
     * success, saves it and applies it to the activity.
     */
    public class Set_mac_Dialog extends AlertDialog {
        private EditText editText;

        public Set_mac_Dialog(Context context) {
            super(context);
            View view = getLayoutInflater().inflate(R.layout.set_dinosaur_mac,
                    null);
            editText = (EditText) view.findViewById(R.id.put_dinosaur_mac);
            setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The input is trimmed before checking: empty gives "配置失败", any length
                            // other than 12 gives a format error, so " ABCDEF123456 " is accepted
                            // as "ABCDEF123456".
                            if (editText.getText().toString().trim().equals("")) {
                                ToastUtil.showMessage("配置失败");
                            } else if (editText.getText().toString().trim().length() != 12) {
                                ToastUtil.showMessage("MAC格式错误");
                            } else {
                            //将mac地址缓存本地
                            SharedPreferences mac_sp = getSharedPreferences("KLYH_MAC", MODE_PRIVATE);
                            SharedPreferences.Editor e = mac_sp.edit();
                            // commit writes synchronously, so the value is already stored when
                            // loading_Mac next reads it.
                            e.putString("klyh_mac", editText.getText().toString().trim()).commit();
                                ToastUtil.showMessage("配置成功");
                                dev_mac_adr = editText.getText().toString().trim();
                                // The label shows the raw text, while dev_mac_adr and the
                                // preference hold the trimmed text.
                                show_mac_txt.setText(editText.getText().toString());
                            }

                        }
                    });
            // Has no action of its own; the dialog closes and the previous address stays in use.
            setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            // The inflated view holds put_dinosaur_mac, which editText refers to.
            setView(view);
        }
    }

}
