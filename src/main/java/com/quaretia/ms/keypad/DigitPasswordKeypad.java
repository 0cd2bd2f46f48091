/*
 * Provides an on-screen digit keypad that replaces the system keyboard on a bound EditText. bind
 * inflates the panel and puts click, focus and touch listeners on the field; these hide the system
 * keyboard and call showPanel, which posts ShowKeypadRunnable to the UI thread to add the panel
 * through the window manager. Digit and clear presses edit the real value pwdData and a matching
 * string of asterisks, maskedText, write the mask into the field and notify KeyPadListener. The OK
 * key and the panel background call hidePanel, which removes the panel only while its tag marks it
 * as added.
 */
package com.quaretia.ms.keypad;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.quaretia.ms.R;

public class DigitPasswordKeypad extends View {

	// 上下文
	Context context = null;

	// 输入框
	EditText editText;
	/**
	 * Inflated keypad root; its tag is "isAdd" while it is attached to windowManager and "" after
	 * hidePanel removes it.
	 */
	View panelView;//键盘面板
	/**
	 * Null until ShowKeypadRunnable first shows the panel, which hidePanel checks before removing
	 * anything.
	 */
	WindowManager windowManager;

	// 密码值
	private String pwdData = "";
	
	//输入框显示值
	String maskedText = "";

	// 密码最大长度
	private int maxLength = 6;
	
	/**
	 * 前台触发密码状态改变时回调
	 */
	private KeyPadListener keyPadListener;
	
	private boolean isPassword;

	// 键盘0~9
	private ImageButton digit0;
	private ImageButton digit1;
	private ImageButton digit2;
	private ImageButton digit3;
	private ImageButton digit4;
	private ImageButton digit5;
	private ImageButton digit6;
	private ImageButton digit7;
	private ImageButton digit8;
	private ImageButton digit9;
	private ImageButton clearButton;// 清除
	private ImageButton okButton;// 确认
	private View rootView;// 根view

	public DigitPasswordKeypad(Context context, EditText editText, int maxLength) {
		super(context);
		this.context = context;
		this.maxLength = maxLength;
		// createPanel inflates its layout with context, so context must be assigned before bind
		// runs.
		bind(editText);
	}

	// 绑定输入框
	public void bind(EditText editText) {
		//创建面板
		panelView = createPanel();
		//初始化输入框
		this.editText = editText;
		// 点击输入框时，弹出键盘
		this.editText.setOnClickListener(new EditTextClickListener(this));
		// 聚焦的时候显示键盘
		this.editText.setOnFocusChangeListener(new FocusChangeListener(this));
		// 触摸时屏蔽系统键盘
		this.editText.setOnTouchListener(new TouchListener(this));
		// 禁止长按输入框弹出复制粘贴编辑框
		this.editText.setLongClickable(false);
	}

	// 隐藏系统键盘
	final void hideKeyboard(EditText edittext) {
		((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
	}

	//显示键盘
	void showPanel(View panel) {
		((Activity) context).runOnUiThread(new ShowKeypadRunnable(this, panel));
	}
	
	// 隐藏
	public void hidePanel() {
		// Before the first show windowManager is null, so hiding does nothing.
		if (panelView != null && windowManager != null) {
			// The tag check skips removeView when the panel is not attached, such as on a second
			// OK press.
			if (panelView.getTag() != null
					&& panelView.getTag().equals("isAdd")) {
				windowManager.removeView(panelView);
				// Clearing the tag makes later hide calls do nothing until the panel is shown
				// again.
				panelView.setTag("");
			}
		}
	}

	public void setEditTextIsPwd(boolean isPwd) {
		// Password mode combines the text class with the password variation; otherwise only the
		// visible-password variation is set.
		if(isPwd)
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		else
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		this.isPassword = isPwd;
	}
	
	//创建键盘面板
	public View createPanel() {
		// 获取自定义键盘根布局
		rootView = LayoutInflater.from(context).inflate(
				R.layout.control_digitpasswordkeypad, null);
		// 定义每个按钮,并绑定事件
		digit1 = (ImageButton) rootView.findViewById(R.id.digitkeypad_1);
		digit2 = (ImageButton) rootView.findViewById(R.id.digitkeypad_2);
		digit3 = (ImageButton) rootView.findViewById(R.id.digitkeypad_3);
		digit4 = (ImageButton) rootView.findViewById(R.id.digitkeypad_4);
		digit5 = (ImageButton) rootView.findViewById(R.id.digitkeypad_5);
		digit6 = (ImageButton) rootView.findViewById(R.id.digitkeypad_6);
		digit7 = (ImageButton) rootView.findViewById(R.id.digitkeypad_7);
		digit8 = (ImageButton) rootView.findViewById(R.id.digitkeypad_8);
		digit9 = (ImageButton) rootView.findViewById(R.id.digitkeypad_9);
		digit0 = (ImageButton) rootView.findViewById(R.id.digitkeypad_0);
		clearButton = (ImageButton) rootView.findViewById(R.id.digitkeypad_c);
		okButton = (ImageButton) rootView.findViewById(R.id.digitkeypad_ok);
		// Points editText at the panel's own field; bind assigns the caller's field afterwards,
		// and that order keeps the listeners and the updates on the bound field.
		editText = (EditText) rootView.findViewById(R.id.digitpadedittext);

		// 非数字部分点击监听
		rootView.findViewById(R.id.transpwdpdpanel).setOnClickListener(new ActionClickListener());
		// 数字点击监听
		DigitClickListener digitListener = new DigitClickListener();

		digit1.setOnClickListener(digitListener);
		digit2.setOnClickListener(digitListener);
		digit3.setOnClickListener(digitListener);
		digit4.setOnClickListener(digitListener);
		digit5.setOnClickListener(digitListener);
		digit6.setOnClickListener(digitListener);
		digit7.setOnClickListener(digitListener);
		digit8.setOnClickListener(digitListener);
		digit9.setOnClickListener(digitListener);
		digit0.setOnClickListener(digitListener);
		clearButton.setOnClickListener(digitListener);
		okButton.setOnClickListener(new ActionClickListener());

		return rootView;
	}
	
	//设置密码值和最大长度
	public void setData(String pwd, int maxLength) {
		// Leading and trailing spaces are dropped, and a null pwd throws. The value is shown
		// unmasked; maskedText is left as it was, and the next key press writes it back into the
		// field.
		this.pwdData = pwd.trim();
		this.maxLength = maxLength;
		editText.setText(pwdData);
		editText.setSelection(pwdData.length());
	}
	
	public String getPwdData() {
		return pwdData;
	}
	
	public void setKeyPadListener(KeyPadListener keyPadListener) {
		this.keyPadListener = keyPadListener;
	}

	// 定义键盘的监听事件

	/**
	 * 数字按钮的事件
	 */
	private class DigitClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.digitkeypad_0 : {
					// With maxLength 6 and pwdData "123456", a further press returns here, so the
					// field is not rewritten and the listener is not called.
					if (pwdData.length() == maxLength)
						return;
					// Appending an int concatenates its digit, e.g. "12" + 0 gives "120".
					pwdData = pwdData + 0;
					// One asterisk per digit keeps maskedText as long as pwdData.
					maskedText = maskedText + "*";
					break;
				}
				case R.id.digitkeypad_1 : {
					if (pwdData.length() == maxLength)
						return;
					pwdData = pwdData + 1;
					maskedText = maskedText + "*";
					break;
				}
				case R.id.digitkeypad_2 : {
					if (pwdData.length() == maxLength)
						return;
					pwdData = pwdData + 2;
					maskedText = maskedText + "*";
					break;
				}
				case R.id.digitkeypad_3 : {
					if (pwdData.length() == maxLength)
						return;
					pwdData = pwdData + 3;
					maskedText = maskedText + "*";
					break;
				}
				case R.id.digitkeypad_4 : {
					if (pwdData.length() == maxLength)
						return;
					pwdData = pwdData + 4;
					maskedText = maskedText + "*";
					break;
				}
				case R.id.digitkeypad_5 : {
					if (pwdData.length() == maxLength)
						return;
					pwdData = pwdData + 5;
					maskedText = maskedText + "*";
					break;
				}
				case R.id.digitkeypad_6 : {
					if (pwdData.length() == maxLength)
						return;
					pwdData = pwdData + 6;
					maskedText = maskedText + "*";
					break;
				}
				case R.id.digitkeypad_7 : {
					if (pwdData.length() == maxLength)
						return;
					pwdData = pwdData + 7;
					maskedText = maskedText + "*";
					break;
				}
				case R.id.digitkeypad_8 : {
					if (pwdData.length() == maxLength)
						return;
					pwdData = pwdData + 8;
					maskedText = maskedText + "*";
					break;
				}
				case R.id.digitkeypad_9 : {
					if (pwdData.length() == maxLength)
						return;
					pwdData = pwdData + 9;
					maskedText = maskedText + "*";
					break;
				}
	
				case R.id.digitkeypad_c : {
					// Drops the last character from both strings together; with nothing entered it
					// changes nothing, yet the field is still rewritten and the listener is still
					// called.
					if (pwdData.length() > 0 && maskedText.length() > 0) {
						pwdData = pwdData.substring(0, pwdData.length() - 1);
						maskedText = maskedText.substring(0, maskedText.length() - 1);							
					}
						break;
					}
				}
			editText.setText(maskedText);
			editText.setSelection(maskedText!=null?maskedText.length():0);
			// Reports the unmasked value and its length, e.g. "120" and 3.
			if (keyPadListener != null)
				keyPadListener.onPwdChanged(pwdData, pwdData.length());
		}
	}
	
	/** 确认和 空白处的按钮事件 */
	private class ActionClickListener implements View.OnClickListener {

		public void onClick(View v) {

			int i = v.getId();
			// Hiding keeps pwdData, so getPwdData still returns what was typed.
			if (i == R.id.digitkeypad_ok || i == R.id.transpwdpdpanel) {
				hidePanel();
			}
		}
	}

	public interface KeyPadListener {
		/**
		 * 密码变化监听接口
		 * @param pwd 密码值
		 * @param pwdLength 密码长度
		 */
		void onPwdChanged(String pwd, int pwdLength);
	}
}
