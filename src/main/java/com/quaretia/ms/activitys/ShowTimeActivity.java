/*
 * Shows a 3D model described by a PageTemplate passed as the "LeShowModel" extra, with a tab bar
 * of fragments plus controls for rotation, zoom, style, clear colour, QR sharing and a buy link.
 * onCreate reads the template's section, style set and button, builds the views, and then turns
 * each params entry into a texture file and mesh file pair. It hands those pairs to the surface
 * view, with ShowTimeCallback as the render listener. Zoom, rotate, style and clear-colour
 * requests act only while bodyLayout has at least one child view.
 */
package com.quaretia.ms.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.prileria.hzc.common.components.MyGridViewComponent;
import com.prileria.hzc.common.util.DialogUtil;
import com.prileria.hzc.common.util.IdUtil;
import com.prileria.hzc.common.xml.model.MenuSection;
import com.prileria.hzc.common.xml.model.page.PageButton;
import com.prileria.hzc.common.xml.model.page.PageTemplate;
import com.prileria.hzc.common.xml.model.style.StyleItem;
import com.prileria.hzc.common.xml.model.style.StyleSet;
import com.quaretia.common.opengllib.IOpglSurfaceView;
import com.quaretia.common.opengllib.RenderListener;
import com.quaretia.ms.R;
import com.quaretia.ms.app.dialog.Welcome;
import com.quaretia.ms.fragments.model.DescribeFragment;
import com.quaretia.ms.fragments.model.ModelStyleGridViewFragment;
import com.quaretia.ms.fragments.model.MoreFragment;
import com.quaretia.ms.fragments.model.MusicFragment;
import com.quaretia.ms.util.BarcodeEncoder;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowTimeActivity extends FragmentActivity implements OnClickListener,OnItemClickListener,OnCheckedChangeListener{

	LinearLayout bodyLayout;
	/**
	 * Texture file to mesh file. It is built from the template params, and loading happens only
	 * when every pair exists on disk.
	 */
	HashMap<File, File> modelFiles;
	private HashMap<String, String> modelPaths;
	
	
	
	private MenuSection shareInfo = null;
	private PageTemplate model;
	private PageButton modelInfo;
	private StyleSet styleInfo;
	
	IOpglSurfaceView surfaceView; 
	
	private Button backButton;
	ImageButton rotateButton;
	View qrView;
	LinearLayout progressBar;
	PopupWindow qrPopup;
	
	RadioGroup navigationBar;
	/**
	 * Fragment now shown in content_container; switchFragment hides it before showing another.
	 */
	private Fragment currentFragment = null;
	DescribeFragment textsFragment;
	ModelStyleGridViewFragment styleFragment;
	MusicFragment musicFragment;
	private Fragment moreFragment;
	ImageView qrImage;
	List<StyleItem> styles ;
	MyGridViewComponent gridComponent;
	TranslateAnimation inAnimation;
	TranslateAnimation outAnimation;
	private LinearLayout bottomMenuBar;
	private LinearLayout bodyContainer;
	
	/**
	 * Created at field initialisation with this activity, and passed to loadTextures in onCreate.
	 */
	private RenderListener surfaceListener = new ShowTimeCallback(this);
	private Welcome loadingDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra, or one that is not a PageTemplate, leaves model null. The screen still
		// opens, but with no model loaded and the button label left as is.
		Serializable object = intent.getSerializableExtra("LeShowModel");
		
		if(object != null && object instanceof PageTemplate){
			model = (PageTemplate)object;
			shareInfo = model.getSection();
			
			// Style and button are both read only when the layout and its style are non-null. A
			// layout that has a button but no style leaves modelInfo null as well.
			if(model.getLayout() != null && model.getLayout().getStyle() != null){
				styleInfo = model.getLayout().getStyle();
				modelInfo = model.getLayout().getButton();
			}
		}
		
		setContentView(R.layout.show_model);
		initViews();
		
		// Uses the button's label, falling back to the built-in default when the label is null.
		if(modelInfo != null){
			backButton.setText(modelInfo.getLabel()!= null ? modelInfo.getLabel() :"返回");
		}
		
		if(model!=null){
			modelPaths = model.getParams();
			modelFiles = new HashMap<File, File>();
			
			// Each key is a texture path and its value a mesh path. For example, an entry "a.png"
			// to "a.obj" becomes one File pair.
			for(Map.Entry<String, String> fileEntry : modelPaths.entrySet()){
				File texFile = new File(fileEntry.getKey());
				File meshFile = new File(fileEntry.getValue());
				
				// The first missing file stops the whole load. The progress view is hidden, an
				// alert is shown, and pairs already checked are not loaded either.
				if(texFile.exists() && meshFile.exists()){
					modelFiles.put(texFile, meshFile);
				}else{
					if(progressBar != null){
						progressBar.setVisibility(View.GONE);
					}
					if(loadingDialog != null && loadingDialog.isShowing()){
						loadingDialog.canDismiss = true;
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					DialogUtil.showAlert(ShowTimeActivity.this, "错误信息", "模型文件不存在，请检查您的模型文件是否在SD卡?");
					return;
				}
			}
			// Reached only when every pair exists.
			surfaceView.loadTextures(modelFiles, surfaceListener);
		}
	}
	
	
	
	/**
	 * The radio group's listener is set before the first tab is clicked, so that click already
	 * runs onCheckedChanged and shows a fragment at start-up.
	 */
	private void initViews(){
		bodyLayout = (LinearLayout) findViewById(R.id.model_body);
		
		progressBar = (LinearLayout) findViewById(R.id.progressBar);
		backButton = (Button)findViewById(R.id.back_button);
		surfaceView = new IOpglSurfaceView(ShowTimeActivity.this);
		bottomMenuBar = (LinearLayout) findViewById(R.id.bottom_menubar);
		bodyContainer = (LinearLayout) findViewById(R.id.body_container);
		bodyLayout.setBackgroundResource(R.drawable.default_bg3);
		
		backButton.setOnClickListener(this);
		findViewById(R.id.scale_big).setOnClickListener(this);
		findViewById(R.id.scale_small).setOnClickListener(this);
		
		rotateButton = (ImageButton) findViewById(R.id.rotate);
		rotateButton.setOnClickListener(this);
		navigationBar = (RadioGroup) findViewById(R.id.navigation_bar);
		navigationBar.setOnCheckedChangeListener(this);
		navigationBar.getChildAt(0).performClick();
		initAnimations();
	}
	
	/**
	 * Each tab's fragment is created once, on first selection, and reused afterwards. The texts,
	 * music and more fragments receive modelInfo; the style fragment receives styleInfo, either of
	 * which may be null.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int optionId) {
		switch (optionId) {
		case R.id.navigation_texts:
			
			
			if(textsFragment == null){
				textsFragment = DescribeFragment.newInstance(modelInfo);
			}
			switchFragment(textsFragment);
			
			break;
		case R.id.navigation_style:
			
			if(styleFragment == null){
				styleFragment = ModelStyleGridViewFragment.newInstance(styleInfo);
			}
			
			switchFragment(styleFragment);
			
			break;
		case R.id.navigation_music:
			
			if(musicFragment == null){
				musicFragment = MusicFragment.newInstance(modelInfo);
			}
			switchFragment(musicFragment);
			
			break;
		case R.id.navigation_more:
			
			if(moreFragment == null){
				moreFragment = MoreFragment.newInstance(modelInfo);
			}
			
			switchFragment(moreFragment);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rotate toggles the surface's rotation. The button is shown selected while rotation is off,
	 * so a rotating model with an unselected button becomes stopped with a selected one. Back
	 * finishes the activity, and the scale buttons zoom out or in.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rotate:
			if(bodyLayout.getChildCount() != 0){
				if(surfaceView.getRotate()){
					surfaceView.setRotate(false);
					rotateButton.setSelected(true);
				}else{
					surfaceView.setRotate(true);
					rotateButton.setSelected(false);
				}
			}
			break;
		case R.id.back_button:
			this.finish();
			break;
		
		case R.id.scale_small:
			if(bodyLayout.getChildCount() != 0){
				surfaceView.zoomOut();
			}
			break;
			
		case R.id.scale_big:
			if(bodyLayout.getChildCount() != 0){
				surfaceView.zoomIn();
			}
			
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Any QR popup is dismissed and dropped, so the next showQrPopup builds a new one sized from
	 * the current display. Landscape hides the fragment container and portrait shows it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(qrPopup != null && qrPopup.isShowing()){
			qrPopup.dismiss();
		}
		qrPopup = null;
		
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏  
			bodyContainer.setVisibility(View.GONE);
	    } else {//竖屏 
	    	bodyContainer.setVisibility(View.VISIBLE);
	    	
	    }
	}
	
	/**
	 * Works as a toggle. A showing popup is dismissed; otherwise the popup is built on first use
	 * at full display size, with outside touches going to DismissPopupTouchListener, or the
	 * existing one is reused. Either way it opens at the bottom-left, raised by the bottom bar's
	 * height. Without a section tag, only a toast appears.
	 */
	public void showQrPopup(){
		
		if(shareInfo != null && shareInfo.getTag()!= null){
			if(qrPopup != null && qrPopup.isShowing()){
				qrPopup.dismiss();
			}else{
				if(qrPopup == null){
					qrPopup = new PopupWindow(ShowTimeActivity.this);
					qrPopup.setBackgroundDrawable(new BitmapDrawable());
					qrPopup.setWidth(getWindowManager().getDefaultDisplay().getWidth());
					qrPopup.setHeight(getWindowManager().getDefaultDisplay().getHeight());
					qrPopup.setOutsideTouchable(true);
					qrPopup.setTouchInterceptor(new DismissPopupTouchListener(this));
					qrPopup.setFocusable(true);
					qrPopup.setContentView(createQrView());
					qrPopup.setAnimationStyle(R.style.popuStyle);
					qrPopup.showAtLocation(bodyLayout, Gravity.BOTTOM | Gravity.LEFT, 0, bottomMenuBar.getHeight());
				}else{
					qrPopup.setAnimationStyle(R.style.popuStyle);
					qrPopup.showAtLocation(bodyLayout, Gravity.BOTTOM | Gravity.LEFT, 0, bottomMenuBar.getHeight());
				}
			}
		}else{
			Toast.makeText(getBaseContext(), "暂无二维码", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Inflates the QR layout and fills its image with a code for "Leshowbar&" followed by the
	 * section tag, so a tag "shoe.zip" encodes "Leshowbar&shoe.zip". If encoding fails or yields
	 * null, the image stays empty but the view is still returned.
	 */
	private View createQrView(){
		qrView = LayoutInflater.from(this).inflate(R.layout.qr_code_layout, null,false);
		qrImage = (ImageView) qrView.findViewById(R.id.QR_image);
		
		try {
			Bitmap bm = BarcodeEncoder.encodeQrCodeWithLogo(this,"Leshowbar&"+ shareInfo.getTag());
			if(bm != null){
				qrImage.setImageBitmap(bm);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return qrView;
	}

	/**
	 * A grid click picks the style at the same position in styleInfo.items, decodes that image
	 * from stylePath and applies it to the surface.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if(bodyLayout.getChildCount()!=0){
			styles = styleInfo.items;
			surfaceView.setStyle(BitmapFactory.decodeFile(stylePath(styles.get(position))));
		}
	}
	
	/**
	 * Forwards the colour to the surface only while bodyLayout has a child.
	 */
	public void setClearColor(float r,float g,float b,float a){
		if(bodyLayout.getChildCount() != 0){
			surfaceView.setClearColor(r, g, b, a);
		}
	}
	
	/**
	 * Same path as onItemClick, for callers that pass a position directly.
	 */
	public void selectStyle(int position){
		if(bodyLayout.getChildCount()!=0){
			styles = styleInfo.items;
			surfaceView.setStyle(BitmapFactory.decodeFile(stylePath(styles.get(position))));
		}
	}
	
	/**
	 * The tag must contain a dot, or substring(0, -1) throws. The part before the first dot names
	 * a hidden folder under IdUtil.rootDir, and styleType is appended to it. For example, tag
	 * "shoe.zip" with styleType "red.png" gives rootDir + "/.shoe/red.png".
	 */
	private String stylePath(StyleItem item) {
		String fileName = shareInfo.getTag().substring(0,shareInfo.getTag().indexOf("."));
		String folder = IdUtil.rootDir + "/." + fileName + File.separator;
		String path = folder + item.styleType;
		return path;
	}
	
	/**
	 * A non-empty getIcon() value is sent to WebViewActivity as the "buylink" extra, with a left
	 * slide transition. A null or empty value only shows a toast.
	 */
	public void openBuyLink(){
		if(modelInfo != null && modelInfo.getIcon() != null && !modelInfo.getIcon().equals("")){
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("buylink", modelInfo.getIcon());
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}else{
			Toast.makeText(getBaseContext(), "链接不存在.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Sends the title as subject and the content as text through a share chooser.
	 */
	public void shareText(String title,String content){
		Intent textIntent = new Intent(Intent.ACTION_SEND);
		textIntent.setType("text/plain");
		textIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		textIntent.putExtra(Intent.EXTRA_TEXT, content);
		textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(textIntent, "分享"));
	}
	
	/**
	 * Back gets only the default handling. Menu slides bodyContainer out and hides it when it is
	 * visible, or slides it in and shows it otherwise.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	return super.onKeyUp(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (bodyContainer != null && bodyContainer.getVisibility() == View.VISIBLE) {
				bodyContainer.startAnimation(outAnimation);
				bodyContainer.setVisibility(View.GONE);
			} else {
				bodyContainer.startAnimation(inAnimation);
				bodyContainer.setVisibility(View.VISIBLE);
			}
		}
	    return super.onKeyUp(keyCode, event);
	}
	
	
	/**
	 * The popup is dismissed if showing and released, and the model reference is cleared.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(qrPopup != null){
			if(qrPopup.isShowing()){
				qrPopup.dismiss();
				qrPopup = null;
			}
			qrPopup = null;
		}
		model = null;
	}
	
	
	public void initAnimations(){
		// The in animation moves from one own height above down to its place, and the out
		// animation moves up by one own height. Each runs for 500 ms.
		inAnimation= new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0F);
		inAnimation.setDuration(500);
		outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, -1.0f);
		outAnimation.setDuration(500);
	}
	
	/**
	 * The first call only adds the fragment, and selecting the current fragment again does
	 * nothing. A fragment not yet added is added over the hidden current one, and an added one is
	 * just shown. Hiding rather than replacing keeps each fragment and its views alive.
	 */
	public void switchFragment(Fragment toFragment){
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (currentFragment == null) {
			transaction.add(R.id.content_container, toFragment).commit();
			currentFragment = toFragment;
		}else {
			if (currentFragment != toFragment) {
				if (!toFragment.isAdded()) {
					transaction.hide(currentFragment)
								.add(R.id.content_container, toFragment).commit();
				}else {
					transaction.hide(currentFragment)
							.show(toFragment).commit();
				}
				currentFragment = toFragment;
			}
		}
	}
	
	/**
	 * Any call to finish, including the back button's, plays the right slide transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	
	
}
