/*
 * Bottom navigation with two tabs that swap fragments in the container main_navigation_fragment.
 * The discover button shows a HomeFragment built from the MenuConfig in the arguments, and the
 * message button shows a LoginFragment. Each tab fragment is created on its first selection and
 * then reused. switchContent hides the current one and adds or shows the new one, so both keep
 * their state. currentFragment is the only record of which tab is visible and must stay in step
 * with the transactions.
 */
package com.quaretia.ms.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.xml.model.MenuConfig;
import com.quaretia.ms.R;
import com.quaretia.ms.app.MenuActivity;
import com.quaretia.ms.fragments.base.IBaseFragment;

import java.io.Serializable;

public class MainNavigatbarFragment extends IBaseFragment implements View.OnClickListener {
    private static final String TAG = MainNavigatbarFragment.class.getSimpleName();
    private ImageButton discover_btn,message_btn;
    private MenuConfig menuConfig;
    private Fragment currentFragment=null;
    private IBaseFragment homeFragment,messageFragment;
    
    public static final MainNavigatbarFragment newInstance(MenuConfig component) {
		Log.i(TAG, "newInstance");
		MainNavigatbarFragment f = new MainNavigatbarFragment();
		Bundle bdl = new Bundle();
		bdl.putSerializable("key", component);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		Bundle args = getArguments();
		if (args != null) {
			Object temp = args.getSerializable("key");
			if (temp != null && temp instanceof MenuConfig) {
				MenuConfig c = (MenuConfig) temp;
				if (c != null)
					this.menuConfig = c;
			}
		}
	}

	@Override
	protected View onInitView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.main_layout, container,
				false);
		discover_btn=(ImageButton) v.findViewById(R.id.navigatbar_discover_btn);
		discover_btn.setOnClickListener(this);
		message_btn=(ImageButton) v.findViewById(R.id.navigatbar_message_btn);
		message_btn.setOnClickListener(this);
		
		// The message tab is selected during view creation, so the login screen is the first
		// content shown. Both buttons must be assigned before this call because the selection sets
		// their selected state.
		selecteMessageFragment();
		
		return v;
	}

	@Override
	protected void onAsyncLoadData() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(getActivity() instanceof MenuActivity){
			((MenuActivity)getActivity()).setTitleText("微展");;
		}else{
			MessageDispatcher.sendTitle("微展");
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.navigatbar_discover_btn:
			selecteHomeFragment();
			break;
		case R.id.navigatbar_message_btn:
			selecteMessageFragment();
			break;
			default:
				break;
		}
		
	}
	
	private void selecteHomeFragment(){
		if(homeFragment==null)
			homeFragment = HomeFragment.newInstance(menuConfig);
		switchContent(homeFragment);
		discover_btn.setSelected(true);
		message_btn.setSelected(false);
	}
	
	private void selecteMessageFragment(){
		if(messageFragment==null)
			messageFragment = LoginFragment.newInstance(null);
		switchContent(messageFragment);
		message_btn.setSelected(true);
		discover_btn.setSelected(false);
	}
	
	/**
	 * Example: the first message selection finds currentFragment null and only adds the login
	 * fragment. A discover tap then hides it and adds the new home fragment. Another message tap
	 * hides home and shows the already added login fragment. Selecting the visible tab again
	 * queues no hide or show step.
	 */
	public void switchContent(Fragment newFragment){
   	   
       FragmentTransaction transaction = getActivity().getSupportFragmentManager()
       .beginTransaction();
      if(currentFragment==null){
    	  transaction.add(R.id.main_navigation_fragment, newFragment).commit();
    	  currentFragment=newFragment;
      }else{
    	  if(currentFragment!=newFragment){
      		if (!newFragment.isAdded()) { // 先判断是否被add过
      			transaction.hide(currentFragment).add(R.id.main_navigation_fragment,
                               newFragment).commit();// 隐藏当前的fragment，add下一个到Activity中
               } else {
            	   transaction.hide(currentFragment).show(newFragment).commit(); // 隐藏当前的fragment，显示下一个
               }
      	}
     	  currentFragment = newFragment;
      }
	}
	
	/**
	 * Unlike switchContent, replace removes whatever is in the container, so the previous
	 * fragment's view is torn down instead of hidden, and the change uses a fade.
	 */
	private void switchFragment(IBaseFragment to) {
		if (to != currentFragment) {

			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.main_navigation_fragment, to);
			transaction
					.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.commit();

			currentFragment = to;
		}
	}
}
