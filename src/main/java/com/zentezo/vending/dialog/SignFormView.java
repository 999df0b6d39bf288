/*
 * Builds the authorization form entirely in code: a hint line, a bordered block with phone,
 * device-name and auth-code rows, a hidden error line and a confirm/cancel bar, all stacked in
 * rootLayout. Every size derives from the base width fixed at 513 in the constructor. The click
 * listener reads the entered values through the getters and drives the form through the focus,
 * message and button-state methods; bindListeners attaches it to every input and button. Confirm
 * starts grey and unclickable, is enabled only by resetAuthCodeFocus and is greyed again by
 * resetConfirmButton.
 */
package com.zentezo.vending.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通过代码生成界面布局
 */
public class SignFormView  {
	
	/** 框体名称标签 **/
    private final String labelPhone = "手 机 号 码 ：";
    /**
     * Labels double as keys: buildFieldRow compares the passed label with labelPhone and
     * labelDeviceName to choose each row's width, key listener and ID, so the three must stay
     * distinct.
     */
    private final String labelDeviceName= "设 备 名 称 ：";
    private final String labelAuthCode = "手机授权码 ：";

	private final String textConfirm = "确  认";
    private final String textCancel = "取  消";
    private final String textFetchCode = "获取授权码";
    
    /** 布局基准宽度 **/
    private int screenWidth;
    /** 中间输入框宽度 **/
    private int fieldWidth = 150;

    /** 左侧标签宽度 **/
    private int labelWidth = 100;

    /** 按钮宽度 **/
    private int buttonWidth = 120;
    /** 按钮高度 **/
    private int buttonHeight = 50;
    
    
    /** 字体大小 **/
    private final float textSizeSmall= 14;
    
    private final float textSizeLarge= 20;
    
    private final float textSizeTiny= 12;
    
    /** 
     * 确认按钮ID
     * */
    public final int buttonConfirmId = 1001;
    /** 
     * 取消按钮ID
     * */
    public final int buttonCancelId = 1002 ;
    /** 
     * 获取授权码按钮ID
     * */
    public final int buttonFetchCodeId = 1003;
    /**
     * 手机号码输入框ID
     **/
    public final int phoneInputId = 2001;
    /**
     * 设备名称输入框ID
     **/
    public final int deviceNameInputId= 2002;
    /**
     * 授权码输入框ID
     **/
    public final int authCodeInputId = 2003;
    
    /**
     * 上下文信息
     **/
    private Context context;
    /**
     * Registered by buildFieldRow as the fetch button's click listener and every input's focus
     * listener, until bindListeners replaces them.
     */
    private AuthDialogBuilder listener;
    
    private LinearLayout rootLayout;
    private AutoCompleteTextView phoneInput;
    EditText deviceNameInput;
    private EditText authCodeInput;
    private TextView errorText;
    private TextView hintText;
    private Button fetchCodeButton;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Starting device name: the passed value, or Build.DEVICE when null; confirmDeviceName
     * compares the typed name against it.
     */
    String deviceName;
    
    public SignFormView(Context context,AuthDialogBuilder signListener,String deviceName){
    	
    	this.context  = context;
    	this.listener = signListener;
    	// Overrides the field initializers: fieldWidth 410 (410.4 truncated), labelWidth 102,
    	// buttonWidth 205, buttonHeight 51 (205 × 0.25 = 51.25).
    	screenWidth = 513;
    	fieldWidth = (int) (screenWidth * 0.8);

        labelWidth = (int) (screenWidth * 0.2);

        buttonWidth = (int) (screenWidth * 0.4);

        buttonHeight = (int) (buttonWidth * 0.25);
    	
        if (deviceName == null) {
        	this.deviceName = Build.DEVICE;
        }
        else {
        	this.deviceName = deviceName;
        }
    	
    	rootLayout = new LinearLayout(context);
    	phoneInput = new AutoCompleteTextView(context);
    	deviceNameInput = new EditText(context);
    	deviceNameInput.setText(this.deviceName);
    	authCodeInput = new EditText(context);
    	errorText = new TextView(context); // 错误信息
    	hintText = new TextView(context);  //提示信息
    	fetchCodeButton= new Button(context);  //获取授权码按钮
    	confirmButton= new Button(context);    //确认按钮
    	confirmButton.setClickable(false);
    	

        
        rootLayout.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setPadding(0, 20, 0, 0);
        
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(10, 2, 10, 2);
        // Hint and error lines span fieldWidth + labelWidth = 512 pixels, the width of one input
        // row.
        hintText.setWidth(fieldWidth + labelWidth);
        hintText.setBackgroundColor(0xFFFFFFFF);
        hintText.setTextColor(0xFF51606C);
        hintText.setTextSize(textSizeLarge);
        hintText.setText("  请输入您的手机号码，设备名称，短信授权码进行设备授权。");

        layout.addView(hintText);
        rootLayout.addView(layout);

        LinearLayout lyt1 = new LinearLayout(context);
        lyt1.setLayoutParams(new LayoutParams(
                this.screenWidth, LayoutParams.WRAP_CONTENT));
        lyt1.setOrientation(LinearLayout.VERTICAL);
        lyt1.setPadding(2, 10, 2, 10);
        lyt1.addView(buildFieldRow(context, phoneInput, labelPhone));
        lyt1.addView(buildFieldRow(context, deviceNameInput, labelDeviceName));
        lyt1.addView(buildFieldRow(context, authCodeInput, labelAuthCode));
 
        // Two equal gradient stops give a flat fill, with a 1-pixel black border around the input
        // block.
        GradientDrawable gd=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
        		new int[]{0xFFEDEBE9,0xFFEDEBE9});
        gd.setStroke(1, 0xff000000);    //设置边框粗细以及颜色
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{2,2,2,2, 2,2,2,2});
        
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] {}, gd);   //空数组代表正常状态,即未被点击
    
        lyt1.setBackgroundDrawable(bg);
        
        
        rootLayout.addView(lyt1);

        // The error line starts hidden (GONE) and takes no space until a message is shown.

        layout = new LinearLayout(context);
        layout.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(5, 10, 5, 10);
        errorText.setWidth(fieldWidth + labelWidth);
        errorText.setSingleLine();
        errorText.setBackgroundColor(0xFFFFFFFF);
        errorText.setTextColor(0xFF51606C);
        errorText.setTextSize(textSizeSmall);
        errorText.setVisibility(View.GONE);

        layout.addView(this.errorText);
        rootLayout.addView(layout);

        layout = new LinearLayout(context);
        layout.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(15, 10, 15, 10);
        confirmButton.setPadding(2, 2, 2, 2);
        confirmButton.setText(textConfirm);
        confirmButton.setTextSize(textSizeLarge);
        confirmButton.setTextColor(0xffffffff);
        confirmButton.setWidth(buttonWidth);
        confirmButton.setHeight(buttonHeight);
        
        SignFormView.disableButton( confirmButton );
        confirmButton.setClickable(false);
        confirmButton.setTextColor(0xFF888888);
        confirmButton.setId(buttonConfirmId);
        layout.addView(confirmButton);

        // Empty TextView serves as a 102-pixel spacer (513 × 0.2) between confirm and cancel.
        TextView textView = new TextView(context);
        textView.setWidth((int)(screenWidth*0.2));
        layout.addView(textView);

        cancelButton = new Button(context);
        cancelButton.setPadding(2, 2, 2, 2);
        cancelButton.setText(textCancel);
        cancelButton.setTextSize(textSizeLarge);
        cancelButton.setWidth(buttonWidth);
        cancelButton.setHeight(buttonHeight);
        SignFormView.enableButton( cancelButton);
        cancelButton.setId(buttonCancelId);
        layout.addView(cancelButton);


        // 按钮栏背景仅底部两角为圆角
        RoundRectShape rs = new RoundRectShape(new float[] { 0, 0, 0, 0, 20, 20, 20, 20 }, null,
                null);
        ShapeDrawable buttonBG = new ShapeDrawable(rs);
        buttonBG.getPaint().setColor(0xFFE2E0DB);

        layout.setBackgroundDrawable(buttonBG);

        rootLayout.addView(layout);    	
    	
    }

	
	
    /**
     * Needs at least six colors: 0 and 1 are the normal gradient top and bottom, 2 its 2-pixel
     * stroke, and 3 to 5 the same for the pressed look; round is the radius of all four corners.
     */
    private static Drawable createButtonBackground( int[] clrs , int round ) {
 
    	GradientDrawable normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
    			new int[]{clrs[0], clrs[1]});
		normalDrawable.setStroke(2, clrs[2]);

		normalDrawable.setShape(GradientDrawable.RECTANGLE);
		
		normalDrawable.setCornerRadii(new float[] { round, round, round, round,
				round, round, round, round });

		
		GradientDrawable pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { clrs[3], clrs[4]});
		pressedDrawable.setStroke(2, clrs[5]);
		
		
		pressedDrawable.setShape(GradientDrawable.RECTANGLE);
		pressedDrawable.setCornerRadii(new float[] { round, round, round, round,

				round, round, round, round });

		StateListDrawable bg = new StateListDrawable();
		// Pressed and focused share one drawable; the empty state set matches any state, so it is
		// added last or it would hide the other two.
		bg.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable); // pressed
		bg.addState(new int[] { android.R.attr.state_focused }, pressedDrawable); // focused
		bg.addState(new int[] {}, normalDrawable);
		
		
		return bg;
    }
    
    
    
	 /**
     * 创建一行文本输入表
     */
    private LinearLayout buildFieldRow(Context context, EditText inputField, String fieldName) {
        // A row is a fixed 102-pixel label followed by the input. The phone row accepts digits
        // only; any label other than phone or device name builds the auth-code row, whose input is
        // narrowed to 287 pixels (410 × 0.7) with the 102-pixel fetch button beside it.
        LinearLayout lyt = new LinearLayout(context);
        lyt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        lyt.setOrientation(LinearLayout.HORIZONTAL);
        lyt.setGravity(Gravity.CENTER_VERTICAL);
        lyt.setPadding(5, 2, 5, 2);

        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeSmall);
        textView.setTextColor(0xFF51606C);
        textView.setText(fieldName);
        textView.setBackgroundColor(0xFFEDEBE9);
 
        textView.setLayoutParams(new LayoutParams(labelWidth, LayoutParams.WRAP_CONTENT));
        textView.setPadding(0, 5, 0, 5);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        textView.setLines(1);
        lyt.addView(textView);

        inputField.setLines(1);
        inputField.setSingleLine();

        lyt.addView(inputField);

        if (fieldName.equals(labelPhone)) {
            inputField.setWidth(fieldWidth);
            inputField.setKeyListener(new DigitsKeyListener());

            inputField.setId(phoneInputId);

        } else if (fieldName.equals(labelDeviceName)) {
            inputField.setWidth(fieldWidth);

            inputField.setId(deviceNameInputId);
        } else {
            inputField.setWidth((int)(fieldWidth * 0.7));


            inputField.setId(authCodeInputId);
            
            fetchCodeButton.setLayoutParams(new LayoutParams((int)(fieldWidth * 0.25), LayoutParams.FILL_PARENT));
            fetchCodeButton.setPadding(2, 2, 2, 2);
            fetchCodeButton.setText(textFetchCode);
            fetchCodeButton.setTextSize(textSizeTiny);
            fetchCodeButton.setTextColor(0xFF51606C);
            
            this.enableFetchButton();
            fetchCodeButton.setId(buttonFetchCodeId);
            // Wired here to the builder; bindListeners later sets the SignClickListener instead.
            fetchCodeButton.setOnClickListener( listener );
            lyt.addView(fetchCodeButton);
        }


        inputField.setOnFocusChangeListener( listener );

        return lyt;
    }
    
    
 
    
    /**
     * Same effect as showMessage with the arguments swapped: reveals the hidden error line in the
     * given color.
     */
    private void showError( int color,String text)
    {
    	this.errorText.setVisibility(View.VISIBLE);
    	this.errorText.setTextColor(color);
    	this.errorText.setText(text);
    	
    }
    
    
    /**
     * Grey text, a flat grey-blue fill with a dashed outline, and unclickable.
     */
    private static void disableButton(Button button )
    {
    	button.setClickable(false);
    	button.setTextColor(0xFF888888);
        int color1 = 0xFFC4CEDA;
        int color2 = 0xFFC4CEDA;
        int color3 = 0xFFA8B6CA;

        int[] clrs = { color1, color2, color3 };
        button.setBackgroundDrawable( createOutlineBackground(clrs, 5));    	
    }
    
    /**
     * Needs at least three colors: gradient top, bottom and stroke. The 2-pixel stroke is dashed 4
     * on, 4 off, and only one state is registered, so pressing does not change the look.
     */
    private static Drawable createOutlineBackground(int[] clrs,int round)
    {
          
		GradientDrawable normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { clrs[0], clrs[1] });
		normalDrawable.setStroke(2, clrs[2], 4, 4);

		normalDrawable.setShape(GradientDrawable.RECTANGLE);
		normalDrawable.setCornerRadii(new float[] { round, round, round, round,

				round, round, round, round });

		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] {}, normalDrawable);
     
    	return bg;
    }
    
    
    /**
     * Blue-grey gradient with a yellow-orange pressed or focused look; white text, and clickable.
     */
    private static void enableButton(Button button )
    {
    	button.setClickable(true);
    	button.setTextColor(0xFFFFFFFF);
        int color1 = 0xFF94A5C0;
        int color2 = 0xFF647991;
        int color3 = 0xFFA8B6CA;
        int color4 = 0xFFFCE8AE;
        int color5 = 0xFFFCB359;		//渐变
        
        int color6 = 0xFFA8B6CA;

        int[] clrs = { color1, color2, color3, color4,color5,color6 };
        button.setBackgroundDrawable( createButtonBackground(clrs, 5));    
    }

    
    /**
     * Shifts the view 10 pixels right and back; CycleInterpolator(5) repeats that swing five times
     * within 500 ms.
     */
    private static Animation createShakeAnimation() {
        // 出错提示动画
        TranslateAnimation animation = new TranslateAnimation(0,10,0,0 );

        animation.setDuration(500);
        animation.setInterpolator(new CycleInterpolator(5));
        return animation;
    }

	/**
	 * Replaces the builder listeners set in buildFieldRow. Because setOnClickListener makes a view
	 * clickable, confirm is set unclickable again afterwards, keeping it disabled until
	 * resetAuthCodeFocus.
	 */
	protected final void bindListeners(SignClickListener listener) {
		phoneInput.setOnClickListener(listener);
		phoneInput.setOnFocusChangeListener(listener);
		
		deviceNameInput.setOnClickListener(listener);
		deviceNameInput.setOnFocusChangeListener(listener);
		
		authCodeInput.setOnClickListener(listener);
		authCodeInput.setOnFocusChangeListener(listener);
		fetchCodeButton.setOnClickListener(listener);
		
	    cancelButton.setOnClickListener(listener);
		
		confirmButton.setOnClickListener(listener);
		confirmButton.setClickable(false);
		
    }


	/**
	 * 检查手机号码是否为空，返回503表示为空，504表示已填写
	 */
	private int validatePhone() {

		String phoneNumber = this.phoneInput.getText().toString();

		// Only emptiness is checked, and whitespace-only input counts as empty. A non-empty number
		// hides the error line, clearing any earlier message.
		phoneNumber = phoneNumber.trim();


		if (phoneNumber.equals("")) {
			
			this.phoneInput.startAnimation(SignFormView.createShakeAnimation());
			
			this.errorText.setVisibility(View.VISIBLE);
			this.errorText.setTextColor(0xffff0000);

			this.errorText.setText("手机号码不能为空，请输入手机号码！");
			this.errorText.append("\n");

			return 503;
		}

		Validator.isValid();
			
		this.errorText.setVisibility(View.GONE);
			
		phoneInput.setTextColor(0xFF51606C);
		return 504;
	}
	
	
	public final LinearLayout getRootLayout()
	{
		return rootLayout;
	}
	
	/**
	 * Runs the phone check each time the phone field loses focus.
	 */
	protected final void onPhoneFocusChanged(Boolean hasFocus)
	{
		if(!hasFocus)
		{
			this.validatePhone();
		}
	}


	public final void showMessage( String msg,int clr )
	{

		this.errorText.setVisibility(View.VISIBLE);
		this.errorText.setTextColor(clr);
		this.errorText.setText(msg);
		
	}

	
	/**
	 * Returns false only for an empty phone number. A changed name opens a confirmation dialog,
	 * but show() does not block, so true comes back at once and the caller sends the typed name
	 * while the dialog is still open. The dialog buttons are handled by ConfirmDeviceNameListener
	 * and CancelDeviceNameListener.
	 */
	protected final Boolean confirmDeviceName()
	{
		if(504!=this.validatePhone())
		{
			return false; //不满足条件
		}
		
		String callDeviceName = this.deviceNameInput.getText().toString();
		
		
		callDeviceName = callDeviceName.trim();
		
		// Compared after trimming, so typing " pad " when the stored name is "pad" opens no
		// dialog.
		if(!callDeviceName.equals(this.deviceName))
		{
			//设置新的设备名称
			
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("设备名称将改为 " + callDeviceName + " ,是否确认修改?");
            builder.setPositiveButton("确认",new ConfirmDeviceNameListener(this,callDeviceName));
            builder.setNegativeButton("取消",new CancelDeviceNameListener(this));
            

            builder.create().show();

		}
		
		this.focusAuthCodeInput();
		
		return true;
		
	}

	
	/**
	 * A whitespace-only code counts as empty; otherwise the green progress message appears before
	 * the caller sends its request.
	 */
	protected final Boolean validateAuthCode()
	{
		String authCode = this.authCodeInput.getText().toString();

		authCode = authCode.trim();

		if (authCode.equals("")) {
			
			this.showError(0xffff0000, "授权码不能为空，请输入短信授权码，或者重新申请短信授权码");
			this.authCodeInput.startAnimation(SignFormView.createShakeAnimation());
			return false;
			
		}
		else
		{
			this.showMessage("正在发送授权请求，请稍后.....", 0xff00ff00);

			return true;
		}
		

	}

	
	/**
	 * Moves focus to the auth-code field and is the one place that enables the confirm button.
	 */
	protected final void resetAuthCodeFocus()
	{
	

		this.phoneInput.clearFocus();
		
		this.deviceNameInput.clearFocus();
		
		this.authCodeInput.requestFocus();

		this.authCodeInput.setFocusable(true);
		
		SignFormView.enableButton(this.confirmButton);


	}

	
	/**
	 * This helper and the two below request focus on one input and clear it from the other two.
	 */
	protected final void focusAuthCodeInput()
	{
		this.authCodeInput.requestFocus();

		this.deviceNameInput.clearFocus();
		
		this.phoneInput.clearFocus();

	}

	protected final void focusPhoneInput()
	{

		this.authCodeInput.clearFocus();
		
		this.deviceNameInput.clearFocus();
		
		this.phoneInput.requestFocus();

	}

	
	protected final void focusDeviceNameInput()
	{
		this.authCodeInput.clearFocus();

		this.deviceNameInput.requestFocus();
		
		this.phoneInput.clearFocus();

	}
	
	
	/**
	 * Yellow gradient with corner radius 1, clickable; applied when the auth-code row is built and
	 * by resetConfirmButton.
	 */
	public final void enableFetchButton()
	{
       this.fetchCodeButton.setClickable(true);
       
      int color1 = 0xFFFFE9AB;
      int color2 = 0xFFFFCA52;
      int color3 = 0xFFADA9A4;

      int color4 = 0xFFFCE8AE;
      int color5 = 0xFFFCB359;		//渐变
      
      
      int color6 = 0xFFA8B6CA;
       
       
      int[] clrs = { color1, color2, color3, color4,color5,color6 };
      
      this.fetchCodeButton.setBackgroundDrawable(SignFormView.createButtonBackground( clrs,1));
      this.fetchCodeButton.setClickable(true);		
	}
	
	/**
	 * Dashed-outline look with corner radius 1, and unclickable.
	 */
	public final void disableFetchButton()
	{
       this.fetchCodeButton.setClickable(false);

      int color1 = 0xFFFCE8AE;
      int color2 = 0x0FFCE8AE;	
      
      
      int color3 = 0xFFA8B6CA;
       
       
      int[] clrs = { color1, color2, color3 };
      
      this.fetchCodeButton.setBackgroundDrawable(SignFormView.createOutlineBackground( clrs,1));
      this.fetchCodeButton.setClickable(false);		
      
	}

	protected final void restoreFocus() {
		focusAuthCodeInput();
	}

	public final void hideError() {
		if (null != this.errorText)
		{
		   this.errorText.setVisibility(View.GONE);
		}
	}

	/**
	 * These getters return raw, untrimmed text, so surrounding spaces reach sidSign_PAD even
	 * though the checks trim them.
	 */
	public final String getDeviceName() {
		return this.deviceNameInput.getText().toString();

		}
	

	public final String getPhoneNumber() { return  this.phoneInput.getText().toString();
		}

    public final String getAuthCode()
    {
    return this.authCodeInput.getText().toString();
    }
    
    /**
     * Returns the buttons to their pre-request state: fetch clickable, confirm grey and
     * unclickable.
     */
    public final void resetConfirmButton()
    {
    	this.enableFetchButton();
    	this.disableButton(this.confirmButton);
    }
    
 }
