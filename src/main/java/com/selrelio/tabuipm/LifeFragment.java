/*
 * Builds the life tab: a looping image banner with dot indicators, a grid of service shortcuts
 * that open other screens, and a weather panel. Each start builds a timestamped weather URL from
 * the location in Shared and hands it to HttpUtils_util with the handler hand. Message 1 copies
 * the shared reply and parses it on a background thread (run), which stores the values in fields
 * and sends message 130. Message 130 fills the text views, loads the icon on another thread and
 * pops the panel in with a scale animation. The banner adapter, the dots and the selection
 * listener all depend on imgList, so InitImgList must run before them.
 */
package com.selrelio.tabuipm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrira.HttpUtils_util;
import com.ly.smarthome.R;
import com.garretix.life.Communitymonitoring;
import com.garretix.life.XinlvmainActivity;
import com.garretix.parameter.Shared;
import com.garretix.pm.APM;
import com.garretix.util.GetPostUtil;
import com.garretix.util.LifeGridAdapter;
import com.garretix.util.MyGallery;
import com.garretix.util.MyGridView;
import com.garretix.util.NetUtil;
import com.synelix.example.voip.common.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.xiangxm.checkpackage.KdmainActivity;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeFragment extends Fragment {
	/**
	 * The hosting activity, set in onCreateView; adapters, network checks and intents all use it.
	 */
	private Context lifecontext;
	private View view;
	// 轮播
	private LinearLayout ll_focus_indicator_container = null;

	// gallery广告条
	private MyGallery gallery = null;
	private MyGridView gridview;
    private RelativeLayout skin_life_bg;
	public TextView lifetitle;

	private TextView text_area;
	private TextView text_pm2_5;
	private TextView text_quality;
	private TextView text_temperature;
	private TextView text_weather;
	private ImageView img_weather_pic;
    private RelativeLayout rela_weather;
    
	/**
	 * Written by the parsing runnables on a worker thread and read by the handler on message 130,
	 * so they carry the latest parsed weather between threads.
	 */
	private String didian = "";
	private String pppm2_5 = "";
	private String kongqizhiliang = "";
	private String wendu = "";
	private String tianqi = "";
	private String tupian="";
    /**
     * Copied from the static HttpUtils_util.result when message 1 arrives, then parsed by run.
     */
    private String result=null;
	/**
	 * Set in onStart just before the request and also read by getweather_runnable, so both use the
	 * same timestamp.
	 */
	private String timess = "";
	/**
	 * Used only to look up grid labels by item id in the click listener; getLifeUI gives the grid
	 * view its own LifeGridAdapter instance.
	 */
	public LifeGridAdapter gridAdapter;
	// 待切画轮图片
	private ArrayList<Drawable> imgList = new ArrayList<Drawable>();

	/** 上一次选中的图片位置 */
	private int preSelImgIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated first because getLifeUI and every findViewById below read from this view.
		view = inflater.inflate(R.layout.lifelayout, container, false);
		lifecontext = getActivity();
		gridAdapter = new LifeGridAdapter(lifecontext);
		getLifeUI();
		// Fills the three banner images; the dot container and the adapter's modulo both use
		// imgList.size(), so an empty list would leave no dots and make the modulo divide by zero.
		InitImgList();

		ll_focus_indicator_container = (LinearLayout) view
				.findViewById(R.id.ll_focus_indicator_container);
		// Creates one dot per image, with ids 0 to n-1, which the selection listener looks up by
		// index.
		InitFocusIndicatorContainer();

		gallery = (MyGallery) view.findViewById(R.id.banner_gallery);
		// The adapter reports an effectively endless item count, so the gallery can keep scrolling
		// one way and wrap through the images.
		gallery.setAdapter(new ImageAdapter(lifecontext));
		gallery.setFocusable(true);
		// 设置Gallery点击监听
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {

			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int selIndex, long id) {

				// Maps the endless gallery position onto an image index, e.g. selIndex 7 with 3
				// images gives i = 1, so the dot with id 1 is highlighted.
				final int i = selIndex % imgList.size();

				// 重置焦点图片
				ImageView preSelImg = (ImageView) ll_focus_indicator_container
						.findViewById(preSelImgIndex);
				// preSelImgIndex starts at 0 and always holds the last highlighted dot id, so the
				// old dot is reset before the new one is set.
				preSelImg.setImageDrawable(lifecontext.getResources()
						.getDrawable(R.drawable.ic_focus));

				// 设置新的焦点图片
				ImageView curSelImg = (ImageView) ll_focus_indicator_container
						.findViewById(i);
				curSelImg.setImageDrawable(lifecontext.getResources()
						.getDrawable(R.drawable.ic_focus_select));

				// Remembered so the next selection can clear this dot.
				preSelImgIndex = i;

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		// Reapplies the shared title and background styling on every resume.
		Shared.hidTITLE_BG(lifetitle);
		Shared.hidBG(skin_life_bg);
		
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the same page name that onResume opened.
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onStart() {
		//请求天气情况时间戳
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		// The yyyyMMddHHmmss pattern yields a 14-digit local timestamp, sent as showapi_timestamp.
		Date curDate = new Date(System.currentTimeMillis());
		timess = formatter.format(curDate);
		// The query carries the latitude and longitude from Shared plus the app id, timestamp and
		// signature parameters.
		String url=Shared.WEATHER+"/9-5?from=5&lat="+Shared.LATITUDE+"&lng="+Shared.LONTITUDE+"&showapi_appid=YOUR_SHOWAPI_APPID&showapi_timestamp="+timess+"&showapi_sign=YOUR_SHOWAPI_SIGN";
		// Without a connection only a toast is shown and the weather panel keeps whatever it
		// already had.
		if(NetUtil.isNetworkConnected(lifecontext))
			HttpUtils_util.getUrls(url, hand, lifecontext);
		else ToastUtil.showMessage("没有网络");
		super.onStart();
	}
    // 1: 天气请求已返回；130: 刷新天气界面
    Handler hand=new Handler(){
    	public void handleMessage(android.os.Message msg) {
             // Message 1 reads the reply from the static HttpUtils_util.result, not from msg. A
             // null reply or one containing the area-not-found text skips parsing, and the panel
             // stays as it was.
             if(msg.what==1){
            	 result=HttpUtils_util.result;
            	 if(result!=null){
            		 if(result.indexOf("找不到地区!")==-1)
            		 new Thread(run).start();
            	 }
             }
    		 // Message 130 is sent only by the parsers, after all weather fields are assigned.
    		 if(msg.what==130){
    			 		text_area.setText(didian);
						text_pm2_5.setText("pm2.5: "+pppm2_5);
						text_quality.setText(kongqizhiliang);
						text_temperature.setText(wendu+"℃");
						text_weather.setText(tianqi);
						// Takes a final copy of the icon URL so the download thread is not
						// affected if a later parse changes tupian.
						final String pic = tupian;
						new Thread(new Runnable() {
							public void run() {
								try {
									// The download and decode run off the UI thread, and the
									// bitmap is posted back to the image view so the view is only
									// changed on its own thread.
									InputStream in = new URL(pic).openStream();
									try {
										final Bitmap bitmap = BitmapFactory.decodeStream(in);
										img_weather_pic.post(new Runnable() {
											public void run() {
												img_weather_pic.setImageBitmap(bitmap);
											}
										});
									} finally {
										// The stream is closed even if decoding throws. Any
										// failure is only printed, and the previous icon stays.
										in.close();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
						// The panel is shown and scaled in on every 130 message, even if the icon
						// is still loading.
						rela_weather.setVisibility(View.VISIBLE);
						rela_weather.startAnimation(getAnimation());
						}
    	};
    };
	/**
	 * Parses the nested reply: showapi_res_body, then now, then aqiDetail for area, quality and
	 * pm2_5. The now object also supplies weather_pic, weather and temperature. Any missing key
	 * throws JSONException, which is printed, and no 130 is sent.
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			try {
				// Each nested level is read as a string and parsed again into its own JSONObject.
				JSONObject json = new JSONObject(result);
				String showapi_res_body = json.getString("showapi_res_body");
				JSONObject showapi_res_body_objs = new JSONObject(
						showapi_res_body);
				String nows = showapi_res_body_objs.getString("now");
				JSONObject current_body = new JSONObject(nows);
				String aqiDetail = current_body.getString("aqiDetail");
				JSONObject aqiDetail_body = new JSONObject(aqiDetail);
				String area = aqiDetail_body.getString("area");
				String quality = aqiDetail_body.getString("quality");
				String pm2_5 = aqiDetail_body.getString("pm2_5");
				String weather_pic = current_body.getString("weather_pic");
				String weather = current_body.getString("weather");
				String temperature = current_body.getString("temperature");
				System.out.println("地点--" + area);
				System.out.println("空气质量--" + quality);
				System.out.println("pm2_5--" + pm2_5);
				System.out.println("图片--" + weather_pic);
				System.out.println("天气--" + weather);
				System.out.println("温度--" + temperature);

				didian = area;
				kongqizhiliang = quality;
				pppm2_5 = pm2_5;
				tupian = weather_pic;
				// Also published through Shared.TP so the icon URL can be read outside this
				// fragment.
				Shared.TP=weather_pic;
				tianqi = weather;
				wendu = temperature;
				// Sent only after every field above is set, so the handler never shows a mix of
				// old and new values.
				hand.sendEmptyMessage(130);
							

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	protected Animation getAnimation() {
	    // Scales from 0 to full size on both axes around the view's centre (pivot 0.5 of its own
	    // width and height).
	    Animation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	    anim.setDuration(1200);
	    return anim;
	  }
	/**
	 * Fetches and parses the same weather reply in one pass through GetPostUtil.sendGetUrl, using
	 * the timess from the last onStart. It then stores the fields and sends 130, just as run does.
	 */
	Runnable getweather_runnable = new Runnable() {

		@Override
		public void run() {
			if (NetUtil.isNetworkConnected(lifecontext)) {
				String reply = GetPostUtil
						.sendGetUrl(Shared.WEATHER+"/9-5?from=5&lat="
								+ Shared.LATITUDE
								+ "&lng="
								+ Shared.LONTITUDE
								+ "&showapi_appid=YOUR_SHOWAPI_APPID&showapi_timestamp="
								+ timess
								+ "&showapi_sign=YOUR_SHOWAPI_SIGN");
				// An empty reply or one containing the area-not-found text leaves the fields and
				// panel unchanged.
				if (!reply.equals("")&&reply.indexOf("找不到地区!")==-1) {
					try {
						JSONObject json = new JSONObject(reply);
						String showapi_res_body = json
								.getString("showapi_res_body");

						JSONObject showapi_res_body_objs = new JSONObject(
								showapi_res_body);
						String nows = showapi_res_body_objs.getString("now");
						JSONObject current_body = new JSONObject(nows);
						String aqiDetail = current_body.getString("aqiDetail");
						JSONObject aqiDetail_body = new JSONObject(aqiDetail);
						String area = aqiDetail_body.getString("area");
						String quality = aqiDetail_body.getString("quality");
						String pm2_5 = aqiDetail_body.getString("pm2_5");
						String weather_pic = current_body
								.getString("weather_pic");
						String weather = current_body.getString("weather");
						String temperature = current_body
								.getString("temperature");

						didian = area;
						kongqizhiliang = quality;
						pppm2_5 = pm2_5;
						tupian = weather_pic;
						 Shared.TP=weather_pic;
						tianqi = weather;
						wendu = temperature;
			    		hand.sendEmptyMessage(130);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

	};

	/**
	 * 添加焦点图片列表到轮播中
	 */
	private void InitFocusIndicatorContainer() {
		// Each dot gets id i so the selection listener can find it with findViewById(i); ids
		// repeat 0 to size-1 only within this container.
		for (int i = 0; i < imgList.size(); i++) {
			ImageView indicator = new ImageView(lifecontext);
			indicator.setId(i);
			indicator.setScaleType(ImageView.ScaleType.FIT_XY);
			// The 24 by 24 size is in pixels, not dp, with 5 px padding inside.
			indicator.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
			indicator.setPadding(5, 5, 5, 5);
			indicator.setImageResource(R.drawable.ic_focus);
			ll_focus_indicator_container.addView(indicator);
		}
	}

	/**
	 * 初始化图片列表
	 */
	private void InitImgList() {
		// Three images, so positions wrap every three items and three dots are created.
		imgList.add(getResources().getDrawable(R.drawable.img1));
		imgList.add(getResources().getDrawable(R.drawable.img2));
		imgList.add(getResources().getDrawable(R.drawable.img3));
	}

	
	/**
	 * Reports Integer.MAX_VALUE items and maps each position back onto imgList, giving a banner
	 * that can keep scrolling and repeating.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context _context;

		public ImageAdapter(Context context) {
			_context = context;
		}

		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Reuses the recycled ImageView through the ViewHolder stored in its tag, and builds
			// and tags a new one only when nothing is recycled.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				ImageView imageView = new ImageView(_context);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				viewHolder.imageView = imageView;
				convertView = imageView;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// For example, position 5 with 3 images shows imgList.get(2), the third banner image.
			viewHolder.imageView.setImageDrawable(imgList.get(position
					% imgList.size()));// 设置position处的图片

			return convertView;
		}

	}

	private static class ViewHolder {
		ImageView imageView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Called after the superclass teardown, so the gallery is destroyed along with the
		// fragment.
		gallery.destroy();
	}

	/**
	 * Must run after the view is inflated, since every lookup reads from view.
	 */
	private void getLifeUI() {
		skin_life_bg=(RelativeLayout)view.findViewById(R.id.skin_life_bg);
		text_area = (TextView) view.findViewById(R.id.text_area);
		text_pm2_5 = (TextView) view.findViewById(R.id.text_pm2_5);
		text_quality = (TextView) view.findViewById(R.id.text_quality);
		text_temperature = (TextView) view.findViewById(R.id.text_temperature);
		text_weather = (TextView) view.findViewById(R.id.text_weather);
		img_weather_pic = (ImageView) view.findViewById(R.id.img_weather_pic);
        rela_weather=(RelativeLayout)view.findViewById(R.id.rela_weather);
		lifetitle = (TextView) view.findViewById(R.id.lifetitle);
		gridview = (MyGridView) view.findViewById(R.id.lifegridview);
		gridview.setAdapter(new LifeGridAdapter(lifecontext));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The grid position is turned into an item id through gridAdapter, and that id
				// indexes img_text to get the tapped label. Labels that match no branch below do
				// nothing.
				String xtag = gridAdapter.img_text[(int) gridAdapter
						.getItemId(position)];
				if (xtag == "PM2.5查询") {
					Intent intent = new Intent();
					intent.setClass(lifecontext, APM.class);
					startActivity(intent);
				} else if (xtag == "供热报修") {
					// This service only shows a not-yet-available toast.
					ToastUtil.showMessage("暂未开通,敬请期待");
				} else if (xtag == "心跳检测") {
					Intent intent = new Intent();
					intent.setClass(lifecontext, XinlvmainActivity.class);
					startActivity(intent);
				} else if (xtag == "快递查询") {
					Intent intent = new Intent();
					intent.setClass(lifecontext, KdmainActivity.class);
					startActivity(intent);
				} else if (xtag == "社区监控") {
					// Community monitoring opens only with a network connection; otherwise a
					// no-network toast is shown.
					if (NetUtil.isNetworkConnected(lifecontext)) {
						Intent intent = new Intent();
						intent.setClass(lifecontext, Communitymonitoring.class);
						startActivity(intent);
					} else {
						ToastUtil.showMessage("亲，没有网络哦");
					}
				}
			}
		});
	}

	View.OnClickListener lifeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
}
