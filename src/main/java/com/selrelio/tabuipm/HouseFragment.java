/*
 * Builds the home tab of a smart-home screen: onCreateView inflates the layout, wires two grids of
 * feature tiles and an endlessly scrolling image carousel with a row of dot indicators. Tapping a
 * tile in the first grid starts the matching activity, toggles the camera torch, or shows a
 * not-yet-available toast, while the second grid only toasts for some labels. The carousel, the
 * dots and the gallery adapter all read the same house_imgList, so it must be filled before the
 * dots and adapter are built. The camera sits in a static field beside the falg toggle flag, and
 * onDestroy turns the torch off and releases it. onResume and onPause bracket a page-view count
 * with the analytics agent.
 */
package com.selrelio.tabuipm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.smarthome.R;
import com.garretix.dinosaur.InLineDinosaurActivity;
import com.garretix.parameter.Shared;
import com.garretix.smartbtn.Smart_btn_activity;
import com.garretix.util.HouseGridAdapter;
import com.garretix.util.HouseGridAdaptertwo;
import com.garretix.util.MyGallery;
import com.garretix.util.MyGridView;
import com.garretix.util.NetUtil;
import com.garretix.util.WebViewAct;
import com.synelix.example.voip.common.utils.ToastUtil;
import com.synelix.example.voip.ui.ECAccountChooseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HouseFragment extends Fragment {

	private View view;
    public HouseGridAdapter gridAdapter;
    public HouseGridAdaptertwo gridAdaptertwo;
	/**
	 * Static, so an opened camera is shared by every instance of this fragment and outlives any
	 * one of them; null means no camera is held.
	 */
	public static Camera camera=null;
	/**
	 * Torch toggle state: false means the next flashlight tap switches the torch on, true means
	 * the next tap releases the camera.
	 */
	public boolean falg=false;
	private MyGridView gridview;
	private MyGridView gridviewtwo;
	private Context housecontext;
	private TextView housetitle;
	private RelativeLayout skin_house_bg;

    private LinearLayout gg_focus_indicator_container=null;
    private MyGallery house_gallery=null;
    private ArrayList<Drawable> house_imgList=new ArrayList<Drawable>();
    /**
     * Id of the dot currently highlighted; it starts at 0, matching the first indicator's id, so
     * the first selection resets dot 0.
     */
    private int preSelImgIndex=0;

	private String userid = null;

	private String username = null;

	private String userpassword = null;

	private String useremail = null;

	private String userbirthday = null;

	private String userqq = null;

	private String usertelepone = null;

	private String useraddress = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.houselayout, container, false);
		this.housecontext=getActivity().getApplicationContext();
        this.gridAdapter = new HouseGridAdapter(this.housecontext);
        this.gridAdaptertwo = new HouseGridAdaptertwo(this.housecontext);
		getHouseUI();
        // Must run before InitFocusIndicatorContainer and the gallery adapter, because both size
        // themselves from house_imgList; with an empty list no dots are added and the adapter's
        // modulo would throw ArithmeticException.
        InitImgList();
        gg_focus_indicator_container =(LinearLayout) view.findViewById(R.id.gg_focus_indicator_container);
        InitFocusIndicatorContainer();
        house_gallery =(MyGallery) view.findViewById(R.id.house_gallery);
        house_gallery.setAdapter(new ImageAdapter(this.housecontext));
        house_gallery.setFocusable(true);
        house_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Every carousel image opens the same WebViewAct screen; the tapped position is not
            // passed along.
            public void onItemClick(AdapterView parent, View view, int position, long id) { // 点击Gallery时打开网页
                Intent intent=new Intent();
                intent.setClass(housecontext, WebViewAct.class);
                startActivity(intent);
            }});
        house_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // selIndex grows without bound because the adapter reports Integer.MAX_VALUE items, so
            // it is reduced modulo the image count to get a dot id; for example selIndex 7 with
            // three images gives dot 1. findViewById finds the dot because each dot's id was set
            // to its list index.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selIndex, long id) {
                //selIndex为当前获取焦点的View的position，从0开始
                //imgList.size()为实际View的数量

                int i = selIndex%house_imgList.size();

                //把上一次获得焦点的View还原成未获得焦点的样式
                ImageView preSelImg =(ImageView)gg_focus_indicator_container.findViewById(preSelImgIndex);
                preSelImg.setImageDrawable(housecontext.getResources().getDrawable((R.drawable.ic_focus)));
                //把当前获得焦点的View设为高亮
                ImageView curSelImg = (ImageView)gg_focus_indicator_container.findViewById(i);
                curSelImg.setImageDrawable(housecontext.getResources().getDrawable(R.drawable.ic_focus_select));
                // Remembered so the next selection can reset this dot to the plain style.
                preSelImgIndex=i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
		return view;
	}
	

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Adds one dot per image to the indicator container, with ids 0, 1, 2 for three images, so the
     * selection listener can look dots up by position. The 24 and 5 values are raw pixels, since
     * LayoutParams and setPadding take pixels.
     */
    private void InitFocusIndicatorContainer() {

        for(int i=0;i<house_imgList.size();i++) {
            ImageView indicator = new ImageView(housecontext);
            indicator.setId(i); //设置控件ID，方便上面切换图片拿到指定的View进行操作

            indicator.setScaleType(ImageView.ScaleType.FIT_XY); //设置图片的ScaleType

            indicator.setLayoutParams(new LinearLayout.LayoutParams(24, 24)); //设置ImageView大小
            indicator.setPadding(5, 5, 5, 5); //设置间距
            indicator.setImageResource(R.drawable.ic_focus);
            gg_focus_indicator_container.addView(indicator); //放到我们之间定义的LinearLayout容器中
        }
    }

    /**
     * Clearing first keeps repeated calls from appending duplicates; the three drawables give
     * three dots and a carousel cycle of three.
     */
    private void InitImgList(){
        house_imgList.clear();
        house_imgList.add(getResources().getDrawable(R.drawable.imgff));
        house_imgList.add(getResources().getDrawable(R.drawable.imggg));
        house_imgList.add(getResources().getDrawable(R.drawable.imghh));
    }
    @SuppressLint("ResourceAsColor")
    private void getHouseUI() {

        skin_house_bg = (RelativeLayout) view.findViewById(R.id.skin_house_bg);
		this.housetitle = (TextView) view.findViewById(R.id.housetitle);
		gridview = (MyGridView) view.findViewById(R.id.housegridview);
		gridviewtwo = (MyGridView) view.findViewById(R.id.housegridviewtwo);
        // Each grid is bound to a new adapter, but the click listeners read labels from the
        // gridAdapter and gridAdaptertwo fields created in onCreateView, so those fields must be
        // set before any click.
        gridview.setAdapter(new HouseGridAdapter(housecontext));
        gridviewtwo.setAdapter(new HouseGridAdaptertwo(housecontext));
		
		gridviewtwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The label comes from img_text at the adapter's item id for the tapped position.
                // The four outer checks let video, fresh air, switch and flashlight through with
                // no action; the listed labels below show the not-yet-available toast and any
                // other label is ignored.
                String xtagtwo = gridAdaptertwo.img_text[(int) gridAdaptertwo.getItemId(position)];
                if (xtagtwo != "视频监控") {
                    if (xtagtwo != "智能新风") {
                        if (xtagtwo != "智能开关") {
                            if (xtagtwo != "手电筒") {
                                if (xtagtwo == "停车场") {
                                    ToastUtil.showMessage("暂未开通,敬请期待");
                                } else if (xtagtwo == "电梯监控") {
                                    ToastUtil.showMessage("暂未开通,敬请期待");
                                } else if (xtagtwo == "智能灯光") {
                                    ToastUtil.showMessage("暂未开通,敬请期待");
                                } else if (xtagtwo == "智能空调") {
                                    ToastUtil.showMessage("暂未开通,敬请期待");
                                } else if (xtagtwo == "智能电视") {
                                    ToastUtil.showMessage("暂未开通,敬请期待");
                                } else if (xtagtwo == "燃气报警") {
                                    ToastUtil.showMessage("暂未开通,敬请期待");
                                } else if (xtagtwo == "更多") {
                                    ToastUtil.showMessage("暂未开通,敬请期待");
                                }
                            }
                        }
                    }
                }
            }
        });


		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each branch below compares this label with one literal; a label matching none of
				// them does nothing.
				String xtag = gridAdapter.img_text[(int) gridAdapter.getItemId(position)];
                if(xtag=="视频监控") {
                    // Video surveillance opens ECAccountChooseActivity only when NetUtil reports a
                    // connection, otherwise a no-network toast is shown.
                    if (NetUtil.isNetworkConnected(housecontext)) {

                        Intent intent = new Intent();
                        intent.setClass(housecontext, ECAccountChooseActivity.class);
                        startActivity(intent);

                       } else {
                           ToastUtil.showMessage("没有网络,不可用");
                      }
                } else if (xtag == "智能新风") {
                    Intent intent = new Intent();
                    intent.setClass(housecontext, InLineDinosaurActivity.class);
                    startActivity(intent);
                } else if (xtag == "智能开关") {
                      Intent intent = new Intent();
                      intent.setClass(housecontext, Smart_btn_activity.class);
                      startActivity(intent);
                }  else if (xtag == "手电筒") {
					// When off, a camera is opened only if none is held; if one is already held
					// the flag is simply set. A device without flash mode support keeps the camera
					// open and still sets falg, so the next tap releases it.
					if (!falg) {
						if (camera == null) {
							try {
								camera = Camera.open();
							} catch (RuntimeException e) {
							}
							// Open throws while another app holds the camera and gives null without a back one.
							if (camera == null) {
								ToastUtil.showMessage("没有闪光灯，不可用");
								// Returning here leaves falg false, so the next tap tries to open
								// the camera again.
								return;
							}
							Camera.Parameters p = camera.getParameters();
							if (p.getFlashMode() == null) {
								ToastUtil.showMessage("没有闪光灯，不可用");
							} else {
								p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); // 一直打开
								camera.setParameters(p);
							}
						}
						falg = true;
					}else {
	                       // Stops preview and releases the camera, then clears the static
	                       // reference and the flag so the next tap opens a fresh camera.
	                       camera.stopPreview();  //回收
	                       camera.release();      //回收
	                    	camera = null;
	                    	falg = false;
					}
                }else if (xtag == "智能插座"){
                    // Every remaining label shows the same not-yet-available toast.
                    ToastUtil.showMessage("暂未开通,敬请期待");
                }else if (xtag == "停车场"){
                    ToastUtil.showMessage("暂未开通,敬请期待");
                }else if (xtag == "电梯监控"){
                    ToastUtil.showMessage("暂未开通,敬请期待");
                }else if (xtag == "智能灯光"){
                    ToastUtil.showMessage("暂未开通,敬请期待");
                }else if (xtag == "智能空调"){
                    ToastUtil.showMessage("暂未开通,敬请期待");
                }else if (xtag == "智能电视"){
                    ToastUtil.showMessage("暂未开通,敬请期待");
                }else if (xtag == "燃气报警"){
                    ToastUtil.showMessage("暂未开通,敬请期待");
                }else if (xtag == "更多"){
                    ToastUtil.showMessage("暂未开通,敬请期待");
                }
			}
		});
	}
	 /** 销毁Gallery并关闭闪光灯、释放Camera */
    @Override
    public void onDestroy() {
        super.onDestroy();
        house_gallery.destroy();            //回收Gallery
        // Only a held camera is touched; clearing the static field lets a later instance of this
        // fragment start without a camera.
        if (camera != null) { //回收CAMERA
            Camera.Parameters param = camera.getParameters();
            param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(param);
            camera.release();
            camera = null;
        }
    }


	
	/**
	 * Carousel adapter that reports Integer.MAX_VALUE items so the gallery can scroll as if
	 * endless, mapping each position back to an image by modulo; the item and id are the raw
	 * position.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context _context;
		public ImageAdapter(Context context) {
			_context = context;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE; // 设置为最大，实现循环滑动
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// Views are recycled through the ViewHolder tag: a new FIT_XY ImageView filling the
			// parent width is built only when convertView is null, otherwise the stored ImageView
			// is reused.
			if (convertView == null) {
				viewHolder=new ViewHolder();
				ImageView imageView = new ImageView(_context); // 直接返回ImageView对象
				imageView.setAdjustViewBounds(true); // 设置ImageView对象布局
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 设置ImageView对象布局
				imageView.setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT,
						Gallery.LayoutParams.WRAP_CONTENT));
				convertView = imageView;
				viewHolder.imageView=imageView;
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// For example position 4 with three images shows house_imgList index 1.
			viewHolder.imageView.setImageDrawable(house_imgList.get(position % house_imgList.size())); //对position取模，得到图片在列表中的位置
			return convertView;
		}
	}

	/**
	 * Tag stored on each carousel view, giving direct access to its ImageView.
	 */
	private static class ViewHolder {
		ImageView imageView;
	}

	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so the analytics agent counts
		// the time this tab is in front.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
		// Runs on every resume, passing the title and background views found in getHouseUI to the
		// Shared helpers.
		Shared.hidTITLE_BG(housetitle);
		Shared. hidBG(skin_house_bg);

	}


	public void onPause() {
	       super.onPause();
	        MobclickAgent.onPageEnd("MainScreen");         // 结束页面统计
	}
	
}
