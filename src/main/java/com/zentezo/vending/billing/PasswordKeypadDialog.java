/*
 * Builds a non-cancelable Android payment dialog. Its scrolling content holds a captcha image, up
 * to three input rows (answer, SMS code, password), an on-screen digit keypad whose ten keys are
 * shuffled each time it is built, and pay and cancel buttons. The constructor copies its flags
 * from a CheckCodeState, reads the display metrics, lets applyScreenSize set key heights, text
 * sizes, dialog width and image scale, and then assembles either a two-column landscape layout or
 * a single vertical column. buildDialog wraps that finished view in a Dialog. Callers attach
 * button listeners through the set...ClickListener methods and read typed values back through the
 * getters. The get-code button is driven by CountdownHandler, startCountdown and the
 * enable/disable methods.
 */
package com.zentezo.vending.billing;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zentezo.vending.base.CountdownHandler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

/**
 * All views are created in the constructor, so the setters and getters below can be used as soon
 * as an instance exists, even before buildDialog.
 */
public class PasswordKeypadDialog {
   /**
    * Used to create every view, look up the window and input-method system services, and read
    * resources for dp conversion.
    */
   Context context;
   /**
    * Copied from isCheckRequired. When true, the password row is added, and this flag alone can
    * qualify a landscape screen for the two-column layout.
    */
   boolean keyboardOnly;
   /**
    * Starts as the config's bitmap and is replaced in createCaptchaView by a scaled copy, so it
    * must not be null at construction time.
    */
   private Bitmap captchaBitmap;
   /**
    * Pixel width handed to the dialog window in buildDialog. applyScreenSize sets it from the
    * ImageSizeConfig result.
    */
   private int dialogWidth;
   private String message;
   private String title;
   EditText answerInput;
   Button getCodeButton;
   int index = 0;

   /**
    * Built with this dialog before any view exists. It is handed the get-code button only when the
    * SMS row is actually shown.
    */
   CountdownHandler countdownHandler;
   private boolean pendingState = false;
   private CheckCodeState config;
   /**
    * Sizes in dp that toPixels converts. applyScreenSize overrides some of them per screen width
    * before any view is built.
    */
   private int keyHeight = 40;
   private int actionWidth = 70;
   private int actionHeight = 40;
   private int smallButtonWidth = 60;
   private int passwordWidth = 150;
   private int answerWidth = 80;
   private float labelTextSize = 15;
   private float actionTextSize = 20;
   private ScrollView scrollView;
   private LinearLayout rootLayout;
   private Button payButton;
   private Button cancelButton;
   private float keyTextSize = 20;
   /**
    * Scale for the captcha bitmap. applyScreenSize fills it in and createCaptchaView then clamps
    * it.
    */
   private float imageScale = 1;
   EditText passwordInput;
   EditText smsInput;
   /**
    * When true, the answer row with its "看不清" button is placed in the input table.
    */
   Boolean showAnswer = Boolean.valueOf(true);
   Boolean showSms = Boolean.valueOf(true);
   /**
    * Set only by the portrait branch of applyScreenSize. It chooses the column layout params in
    * the landscape branch of the constructor.
    */
   private Boolean wideLayout = Boolean.valueOf(false);
   /**
    * Screen density in dpi, passed on to ImageLayoutCalculator together with the width.
    */
   private int density;
   /**
    * Together with showSms and keyboardOnly, decides whether the SMS code row appears and whether
    * the keypad stays visible.
    */
   Boolean hasSmsCode = Boolean.valueOf(false);
   private Button clearButton;
   /**
    * Each listener is created once per dialog and shared by every key or field it is attached to.
    * Each one receives this dialog.
    */
   private View.OnClickListener digitListener = new DigitClickListener(this);
   /**
    * Filled lazily by keyCodeFor on its first call and then reused for the rest of this dialog's
    * life.
    */
   HashMap<String, Integer> keyCodes = null;
   private View.OnClickListener correctListener = new CorrectClickListener(this);

   private View.OnClickListener eraseListener = new EraseClickListener(this);
   private View.OnFocusChangeListener focusListener = new FocusChangeTracker(this);
   private View.OnTouchListener touchListener = new TouchFocusListener(this);
   //区分屏幕尺寸
   @SuppressWarnings("deprecation")
   public PasswordKeypadDialog(Context context, CheckCodeState config) {
      // Flags are copied first because applyScreenSize and every create... method read them.
      // applyScreenSize runs before any view is made, so the keys pick up the adjusted sizes.
      this.context = context;
      this.keyboardOnly = config.isCheckRequired();
      this.captchaBitmap = config.getBitmap();
      this.pendingState = config.isPending();
      this.title = config.getRandomPassword();
      this.message = config.getDynamicMark();
      this.showAnswer = config.getPayEnabled();
      this.showSms = config.isEnabled();
      this.countdownHandler = new CountdownHandler(this);
      this.config = config;
      this.hasSmsCode = config.getCheckCodeRequired(); //验证码输入框

      // Taken from the default display, so widthPixels is the physical screen width in the current
      // orientation, not the dialog width.
      DisplayMetrics metrics = new DisplayMetrics();
      ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);   //获得屏幕基本特性
      this.density = metrics.densityDpi;
      //横屏且宽度足够时使用左右两栏布局
      if ((this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && (metrics.widthPixels >= 480) && ((this.showAnswer.booleanValue()) || (this.keyboardOnly))) {
         // Reached only on a landscape screen at least 480 px wide that shows the answer or
         // password row. For example, an 800 px landscape screen with only the SMS row falls to
         // the single-column branch instead.
         applyScreenSize(metrics.widthPixels, false);

         Context ctx = this.context;
         
         this.scrollView = new ScrollView(ctx);  //滑动布局
         this.rootLayout = new LinearLayout(ctx);  //根布局
         this.rootLayout.setOrientation(LinearLayout.HORIZONTAL);	//方向，水平有0，垂直有1
         this.rootLayout.setGravity(Gravity.CENTER);  //水平垂直都有
         LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         rootParams.weight = 1.0F;  //权重为1
         this.rootLayout.setLayoutParams(rootParams);
         this.rootLayout.setPadding(5, 5, 5, 5);
         
         //左边布局是放置验证码图片
         LinearLayout leftColumn = new LinearLayout(ctx);
         leftColumn.setOrientation(LinearLayout.VERTICAL); //方向。垂直为1
         leftColumn.setGravity(Gravity.CENTER);
         LinearLayout.LayoutParams leftParams;  //布局根据是否为宽屏而设置
         if (this.wideLayout.booleanValue())
            leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
         else {
            leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         }
         leftColumn.setLayoutParams(leftParams);
         leftColumn.addView(createCaptchaView(ctx));  //生成验证码图片
         
         //右边布局放置要输入货款密码的布局
         LinearLayout rightColumn = new LinearLayout(ctx);
         rightColumn.setOrientation(LinearLayout.VERTICAL);
         rightColumn.setGravity(Gravity.CENTER);
         LinearLayout.LayoutParams rightParams;
         if (this.wideLayout.booleanValue())
            rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         else {
            rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
         }
         rightParams.weight = 1.0F;
         rightColumn.setPadding(2, 5, 5, 5);
         rightColumn.setLayoutParams(rightParams);
         rightColumn.addView(createInputLayout(ctx));        //添加输入布局

         // The wide keypad splits the ten digits over three rows, which suits a narrow right-hand
         // column.
         TableLayout keyboardLayout = createWideKeypadLayout(ctx);

         LinearLayout actionButtons = new LinearLayout(ctx);
         actionButtons.setOrientation(LinearLayout.HORIZONTAL);
         actionButtons.setGravity(Gravity.CENTER);
         LinearLayout.LayoutParams actionButtonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         actionButtons.setLayoutParams(actionButtonsParams);

         // One params object serves both buttons. Weight 1 with MATCH_PARENT width makes them
         // share the row equally, with 10 px side margins.
         LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         buttonParams.weight = 1.0F;
         buttonParams.setMargins(10, 5, 10, 5);
         this.payButton = new Button(ctx);
         this.payButton.setPadding(1, 1, 1, 1);
         this.payButton.setWidth(toPixels(this.actionWidth));
         this.payButton.setHeight(toPixels(this.actionHeight));
         this.payButton.getHeight();
         this.payButton.setBackgroundDrawable(createActionDrawable());
         this.payButton.setText("支  付");
         this.payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.actionTextSize);		//字号
         this.payButton.setTextColor(Color.WHITE);
         this.payButton.setLayoutParams(buttonParams);

         actionButtons.addView(this.payButton);

         this.cancelButton = new Button(ctx);
         this.cancelButton.setPadding(1, 1, 1, 1);
         this.cancelButton.setText("取  消");
         this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.actionTextSize);
         this.cancelButton.setTextColor(Color.WHITE); // 白色
         this.cancelButton.setWidth(toPixels(this.actionWidth));     //宽度为70
         this.cancelButton.setHeight(toPixels(this.actionHeight));
         
         this.cancelButton.getHeight();
         this.cancelButton.setBackgroundDrawable(createActionDrawable());
         this.cancelButton.setLayoutParams(buttonParams);

         actionButtons.addView(this.cancelButton);

         keyboardLayout.setVisibility(View.VISIBLE);

         if ((!this.keyboardOnly) && (!this.showAnswer.booleanValue()) && (this.showSms.booleanValue()))
            keyboardLayout.setVisibility(View.GONE);        //设定不可见

         rightColumn.addView(keyboardLayout);

         // In this layout the pay and cancel buttons sit under the captcha in the left column, not
         // under the keypad.
         leftColumn.addView(actionButtons);       //将按钮布局添加到左布局上

         this.rootLayout.addView(leftColumn);
         this.rootLayout.addView(rightColumn);

         this.scrollView.addView(this.rootLayout);
      } else {
         // Also used for landscape screens narrower than 480 px, or ones that show neither the
         // answer nor the password row.
         applyScreenSize(metrics.widthPixels, true);

         Context ctx = this.context;

         this.scrollView = new ScrollView(ctx);
         this.rootLayout = new LinearLayout(ctx);
         this.rootLayout.setOrientation(LinearLayout.VERTICAL);
         this.rootLayout.setGravity(Gravity.CENTER);  //水平和垂直都有，整个布局是垂直了
         LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         this.rootLayout.setLayoutParams(rootParams);
         this.rootLayout.setPadding(0, 5, 0, 0);
         this.rootLayout.addView(createCaptchaView(ctx));       //添加验证码
         this.rootLayout.addView(createInputLayout(ctx));       //添加输入密码的表格

         LinearLayout keypadHolder = new LinearLayout(ctx);
         LinearLayout.LayoutParams keypadParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         keypadHolder.setLayoutParams(keypadParams);
         keypadHolder.setPadding(5, 3, 5, 3);

         TableLayout keypadTable = createKeypadLayout(ctx);
         keypadTable.setVisibility(View.VISIBLE);
         keypadHolder.addView(keypadTable);
         this.rootLayout.addView(keypadHolder);

         // These tests hide the keypad exactly when createInputLayout added no row. For example,
         // with keyboardOnly false, showAnswer false, showSms false and hasSmsCode true, the SMS
         // row exists and the keypad stays visible; with showSms true it is hidden.
         if ((!this.keyboardOnly) && (!this.showAnswer.booleanValue())) {
            if (this.showSms.booleanValue())
               keypadHolder.setVisibility(View.GONE);
            else if ((!this.hasSmsCode.booleanValue()) && (!this.showSms.booleanValue()))
               keypadHolder.setVisibility(View.GONE);
         }
         //按钮布局，添加支付和取消按钮
         LinearLayout actionButtons = new LinearLayout(ctx);
         actionButtons.setOrientation(LinearLayout.HORIZONTAL);
         actionButtons.setGravity(Gravity.CENTER);
         LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         actionButtons.setLayoutParams(actionParams);
         //设置该布局的背景
         actionButtons.setBackgroundDrawable(createRoundedBackground(0.0F, 0.0F, -2171170));


         LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         buttonParams.weight = 1.0F;
         buttonParams.setMargins(10, 5, 10, 5);

         this.payButton = new Button(ctx);
         this.payButton.setWidth(toPixels(this.actionWidth));
         this.payButton.setHeight(toPixels(this.actionHeight));
         this.payButton.getHeight();
         this.payButton.setBackgroundDrawable(createActionDrawable());
         this.payButton.setPadding(1, 1, 1, 1);
         this.payButton.setText("支  付");
         this.payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.actionTextSize);
         this.payButton.setTextColor(Color.WHITE);
         this.payButton.setLayoutParams(buttonParams);

         actionButtons.addView(this.payButton);

         this.cancelButton = new Button(ctx);
         this.cancelButton.setPadding(1, 1, 1, 1);
         this.cancelButton.setText("取  消");
         this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.actionTextSize);
         this.cancelButton.setTextColor(Color.WHITE);
         this.cancelButton.setWidth(toPixels(this.actionWidth));
         this.cancelButton.setHeight(toPixels(this.actionHeight));
         this.cancelButton.getHeight();
         this.cancelButton.setBackgroundDrawable(createActionDrawable());
         this.cancelButton.setLayoutParams(buttonParams);

         actionButtons.addView(this.cancelButton);

         this.rootLayout.addView(actionButtons);

         this.scrollView.addView(this.rootLayout);
      }
   }
   

   /**
    * This converts dp to px using COMPLEX_UNIT_DIP. At 2.0 density, 40 dp gives 80 px, and the
    * result is truncated toward zero.
    */
   private int toPixels(float dp)
   {
      return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.context.getResources().getDisplayMetrics());
   }

   // 数字字符对应的按键码(KEYCODE_0..KEYCODE_9)，其余字符返回0
   static int keyCodeFor(PasswordKeypadDialog dialog, String digit)
   {
      // Built once per dialog. Later calls only look the digit up.
      if (dialog.keyCodes == null) {
         dialog.keyCodes = new HashMap<String, Integer>();
         dialog.keyCodes.put("0", KeyEvent.KEYCODE_0);
         dialog.keyCodes.put("1", KeyEvent.KEYCODE_1);
         dialog.keyCodes.put("2", KeyEvent.KEYCODE_2);
         dialog.keyCodes.put("3", KeyEvent.KEYCODE_3);
         dialog.keyCodes.put("4", KeyEvent.KEYCODE_4);
         dialog.keyCodes.put("5", KeyEvent.KEYCODE_5);
         dialog.keyCodes.put("6", KeyEvent.KEYCODE_6);
         dialog.keyCodes.put("7", KeyEvent.KEYCODE_7);
         dialog.keyCodes.put("8", KeyEvent.KEYCODE_8);
         dialog.keyCodes.put("9", KeyEvent.KEYCODE_9);
      }
      // The null check stops a missing key from unboxing a null Integer, which would throw
      // NullPointerException. "7" gives KEYCODE_7, while "10" or "更正" give 0.
      return dialog.keyCodes.get(digit) != null ? dialog.keyCodes.get(digit).intValue() : 0;
   }

   /**
    * The array follows RoundRectShape's corner order: top-left, top-right, bottom-right,
    * bottom-left, each as an x,y pair. So the first argument rounds only the top-left corner, the
    * second only the top-right, and both bottom corners are fixed at 5 px.
    */
   private static Drawable createRoundedBackground(float topRadius, float bottomRadius, int color)
   {
      float[] corners = { topRadius, topRadius, bottomRadius, bottomRadius, 5.0F, 5.0F, 5.0F, 5.0F };
      RoundRectShape shape = new RoundRectShape(corners, null, null);
      ShapeDrawable drawable = new ShapeDrawable(shape);
      drawable.getPaint().setColor(color);
      return drawable;
   }

   private static Drawable createBorderBackground(int color) {
      // Two equal gradient stops give a solid fill. Combined with a 1 px stroke and zero radii,
      // this draws a square-cornered bordered box.
      GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
    		  new int[]{color,color});
      drawable.setStroke(1, -5197648);
      drawable.setShape(GradientDrawable.RECTANGLE);
      float[] radii = { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
      drawable.setCornerRadii(radii);
      return drawable;
   }

   /** 创建验证码图片部分*/
   private ImageView createCaptchaView(Context context) {
       
	   ImageView imageView = new ImageView(context);
       
       Matrix matrix = new Matrix();
       
       // Scales above 1.5 are reduced by 0.5 and scales below 1 are raised to 1; 1 to 1.5 is kept.
       // For example, 2.0 becomes 1.5, 1.6 becomes 1.1 and 0.8 becomes 1.
       if (this.imageScale > 1.5D) {
           this.imageScale = ((float)(this.imageScale - 0.5D));
       } else if (this.imageScale < 1.0f)
           this.imageScale = 1;
       
       // The same factor on both axes keeps the captcha's aspect ratio.
       matrix.postScale(this.imageScale, this.imageScale);
       
       // Produces a new scaled bitmap from the full source area, with filtering on. Both
       // constructor branches call this method once, so the scale is applied a single time per
       // dialog.
       this.captchaBitmap = Bitmap.createBitmap(this.captchaBitmap, 0, 0, this.captchaBitmap.getWidth(), this.captchaBitmap.getHeight(), matrix, true);

       imageView.setImageBitmap(this.captchaBitmap);
       imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
       imageView.setLayoutParams(new ViewGroup.LayoutParams(
               ViewGroup.LayoutParams.WRAP_CONTENT, 
               ViewGroup.LayoutParams.WRAP_CONTENT));  
       imageView.setPadding(0, 0, 0, 0); 
       
	   return imageView;
   }

   /** width为手机实际的width(屏幕基本特性)*/
   private void applyScreenSize(int width, boolean isPortrait) {
	   //竖屏
      if (isPortrait) {
         this.dialogWidth = (int)(width * 0.9D);
         // The following else clauses bind to the nearest if, so widths of 480 px or less keep the
         // 40 dp defaults. 481 to 600 gives 50. 601 to 800 gives 50 plus wideLayout when the
         // answer or password row shows, otherwise 45. Above 800 gives 60, with wideLayout when
         // showSms is set, or 50 when neither row shows. For example, 720 px with showAnswer gives
         // 50 and wideLayout.
         if (width > 480)
            if (width <= 600) {
               this.actionHeight = 50;
               this.keyHeight = 50;
            } else if (width <= 800)
               if ((this.showAnswer.booleanValue()) || (this.keyboardOnly)) {
                  this.wideLayout = Boolean.valueOf(true);
                  this.actionHeight = 50;
                  this.keyHeight = 50;
               } else {
                  this.actionHeight = 45;
                  this.keyHeight = 45;
               }
            else if ((this.showAnswer.booleanValue()) || (this.keyboardOnly)) {
               this.actionHeight = 60;
               this.keyHeight = 60;
               if (this.showSms.booleanValue())
                  this.wideLayout = Boolean.valueOf(true);
            } else {
               this.actionHeight = 50;
               this.keyHeight = 50;
            }
		
		// The final dialog width and captcha scale come from ImageLayoutCalculator using density
		// and width. The third argument marks this as the portrait-style branch.
		ImageSizeConfig sizeConfig = new ImageLayoutCalculator().computeLayout(
				this.density, width, true);
		this.dialogWidth = sizeConfig.getSize();
		this.imageScale = sizeConfig.getScale();
	}
   else
      {

         // Landscape widths below 600 px get smaller labels, 35 dp keys and 15 dp key text.
         if (width < 600)
         {
            this.labelTextSize = 12.0F;
            this.keyHeight = 35;
            this.keyTextSize = 15.0F;
         }
         else if (width <= 960)
         {
            // Between 600 and 960 px, the small 35 dp keys are used only when both the password
            // and answer rows show. Otherwise keys are 50 dp with 20 dp text.
            if ((this.keyboardOnly) && (this.showAnswer.booleanValue()))
            {
               this.keyHeight = 35;
               this.keyTextSize = 15.0F;
            } else {
               this.keyHeight = 50;
               this.keyTextSize = 20.0F;
            }
            this.labelTextSize = 12.0F;
         }
         else if (width <= 1024)
         {
            // Above 960 px, action buttons grow to 50 dp. Keys are 50 dp when two input rows share
            // the space and 70 dp otherwise. For example, 1280 px with only the password row gives
            // 70.
            this.actionHeight = 50;
            this.keyTextSize = 20.0F;

            if ((this.keyboardOnly) && (this.showAnswer.booleanValue())) {
               this.keyHeight = 50;
            } else if ((this.showAnswer.booleanValue()) && (this.hasSmsCode.booleanValue())) {
               this.keyHeight = 50;
            } else {
               this.keyHeight = 70;
            }
         } else {
            this.actionHeight = 50;
            this.keyTextSize = 20.0F;
            if ((this.keyboardOnly) && (this.showAnswer.booleanValue())) {
               this.keyHeight = 50;
            } else if ((this.showAnswer.booleanValue()) && (this.hasSmsCode.booleanValue())) {
               this.keyHeight = 50;
            } else {
               this.keyHeight = 70;
            }
         }
		
		// As in the other branch, the calculator's size and scale are applied. The false flag
		// selects the landscape-style computation.
		ImageSizeConfig sizeConfig = new ImageLayoutCalculator().computeLayout(
				this.density, width, false);
		this.dialogWidth = sizeConfig.getSize();
		this.imageScale = sizeConfig.getScale();
   }
   }

   // 删除光标前的一个字符
   static void deleteBeforeCursor(EditText text)
   {
      // Only the selection start is used. With a range selected, just the character before its
      // start is removed.
      String content = text.getText().toString();
      StringBuilder builder = new StringBuilder(content);
      // A value of 0 or -1 (no cursor) skips the deletion, but the text is still set again
      // unchanged.
      int selectionStart = text.getSelectionStart();
      if (selectionStart > 0) {
         builder.deleteCharAt(selectionStart - 1);
      }
      // Example: "1234" with the cursor at 2 deletes index 1, which gives "134".
      text.setText(builder.toString());
      // setText replaces the content, so the cursor is set explicitly to one place left of where
      // it was, which is 1 in the example.
      if (selectionStart > 0) {
         selectionStart--;
         text.setSelection(selectionStart);
      }
   }

   /**
    * Closes the soft keyboard attached to the given view's window, with flags 0.
    */
   static void hideSoftInput(PasswordKeypadDialog dialog, View view)
   {
      ((InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
   }

   /** 输入密码表格   */
   private TableLayout createInputLayout(Context context) {
	   //创建表格布局
      TableLayout inputLayout = new TableLayout(context);    //TableLayout是线性布局功能的拓展
      // The table has three stretched columns: label, field and side button.
      inputLayout.setPadding(5, 2, 5, 2);
      inputLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      inputLayout.setStretchAllColumns(true);
      
      TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
      
      // Span 1 fills a single column. The span-2 params below let the password field cover both
      // the field and button columns, because that row has no button.
      TableRow.LayoutParams rowParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
      rowParams.span = 1;
      TableRow.LayoutParams spanningParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
      spanningParams.span = 2;

      TableRow answerRow = new TableRow(context);
      
      TextView answerLabel = new TextView(context);
      answerLabel.setText("请输入答案:");
      answerLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.labelTextSize);
      answerLabel.setTextColor(Color.BLACK);
      answerLabel.setLayoutParams(rowParams);
     
      // All three fields and both side buttons are always created, even when their rows are not
      // added. The getters and setters therefore never hit a null field.
      this.answerInput = new EditText(context);
      // The fields get distinct ids: 0 for the answer, 3 for the SMS code and 1 for the password.
      // This lets code handling the shared focus and touch listeners tell them apart.
      this.answerInput.setId(0);
      this.answerInput.setWidth(toPixels(this.answerWidth));
      this.answerInput.setHeight(toPixels(this.actionHeight));
      // TYPE_NULL stops the system soft keyboard from opening on this field, so
      // digits come only from the on-screen keypad.
      this.answerInput.setInputType(InputType.TYPE_NULL);
      
      this.answerInput.setOnFocusChangeListener(this.focusListener);
      this.answerInput.setOnTouchListener(this.touchListener);
      this.answerInput.setLayoutParams(rowParams);
      
      this.clearButton = new Button(context);
      this.clearButton.setWidth(toPixels(this.smallButtonWidth));
      this.clearButton.setHeight(toPixels(this.actionHeight));
      this.clearButton.setBackgroundDrawable(createKeyDrawable());
      this.clearButton.setPadding(1, 1, 1, 1);
      this.clearButton.setText("看不清");
      this.clearButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.labelTextSize + 0.0F);
      this.clearButton.setTextColor(Color.RED);
      this.clearButton.setLayoutParams(rowParams);
      
      // Rows are added in the order answer, SMS, password, and any of them may be absent. The
      // table can end up empty.
      if (this.showAnswer.booleanValue()) {  //是否显示“看不清”这一行，默认为true
         answerRow.addView(answerLabel);        
         answerRow.addView(this.answerInput);
         answerRow.addView(this.clearButton);
         inputLayout.addView(answerRow, tableParams); //line1加上“看不清”
      }

      TableRow smsRow = new TableRow(context);

      TextView smsLabel = new TextView(context);
      smsLabel.setText("短信验证码:");
      smsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.labelTextSize);
      smsLabel.setTextColor(Color.BLACK);
      smsLabel.setLayoutParams(rowParams);

      this.smsInput = new EditText(context);
      this.smsInput.setId(3);
      this.smsInput.setWidth(toPixels(this.answerWidth));
      this.smsInput.setHeight(toPixels(this.actionHeight));
      this.smsInput.setInputType(InputType.TYPE_NULL);
      this.smsInput.setOnFocusChangeListener(this.focusListener);
      this.smsInput.setOnTouchListener(this.touchListener);
      this.smsInput.setLayoutParams(rowParams);

      this.getCodeButton = new Button(context);
      this.getCodeButton.setWidth(toPixels(this.smallButtonWidth));
      this.getCodeButton.setHeight(toPixels(this.actionHeight));
      this.getCodeButton.setBackgroundDrawable(createKeyDrawable());
      this.getCodeButton.setPadding(1, 1, 1, 1);
      this.getCodeButton.setText("获取验证码");
      this.getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.labelTextSize + 0.0F);
      this.getCodeButton.setTextColor(Color.RED);
      this.getCodeButton.setLayoutParams(rowParams);

      smsRow.addView(smsLabel);
      smsRow.addView(this.smsInput);
      smsRow.addView(this.getCodeButton);

      TableRow passwordRow = new TableRow(context);

      TextView passwordLabel = new TextView(context);
      passwordLabel.setText("请输入密码:");
      passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.labelTextSize);
      passwordLabel.setTextColor(Color.BLACK);
      passwordLabel.setLayoutParams(rowParams);

      this.passwordInput = new EditText(context);
      this.passwordInput.setId(1);
      this.passwordInput.setWidth(toPixels(this.passwordWidth));
      this.passwordInput.setHeight(toPixels(this.actionHeight));
      this.passwordInput.setInputType(InputType.TYPE_NULL);
      // Masks the typed digits as dots. The text returned by getPassword is not changed.
      this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
      this.passwordInput.setOnFocusChangeListener(this.focusListener);
      this.passwordInput.setOnTouchListener(this.touchListener);
      this.passwordInput.setLayoutParams(spanningParams);

      passwordRow.addView(passwordLabel);
      passwordRow.addView(this.passwordInput);

      // The SMS row shows only when showSms is false, a code is required and the password row is
      // not in use. Only then does the countdown handler get the button it will update.
      if ((!this.showSms.booleanValue()) && (this.hasSmsCode.booleanValue()) && (!this.keyboardOnly)) {
         this.countdownHandler.setButton(this.getCodeButton);
         inputLayout.addView(smsRow, tableParams);
      }

      // The password row depends on keyboardOnly alone.
      if (this.keyboardOnly) {
         inputLayout.addView(passwordRow, tableParams);
      }

      return inputLayout;
   }

   /**
    * Clears the given field's text.
    */
   static void clearText(EditText text)
   {
      text.setText("");
   }

   /** 创建软键盘的部分*/
   private TableLayout createKeypadLayout(Context context)
   {
      // Non-focusable, so the table itself does not take focus away from the input fields when
      // keys are tapped.
      TableLayout keypadTable = new TableLayout(context);
      //设定软键盘的Focusable
	  keypadTable.setFocusable(false);
	  
      keypadTable.setBackgroundDrawable(createBorderBackground(-197380));
      keypadTable.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      keypadTable.setStretchAllColumns(true);
      
      TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
      
      // Weight 1 on WRAP_CONTENT width spreads the six cells of each row evenly. One params object
      // is reused for every key.
      TableRow.LayoutParams rowParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
      rowParams.leftMargin = 3;
      rowParams.rightMargin = 3;
      rowParams.topMargin = 2;
      rowParams.bottomMargin = 2;
      
      // The header spans 6 columns: five digits plus one function key per row.
      TableRow.LayoutParams spanningParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  //width= FILL_PARENT      height = WRAP_CONTENT
      spanningParams.span = 6;

      TableRow headerRow = new TableRow(context);
      TextView headerText = new TextView(context);
      headerText.setText(" 为了您的帐户安全请使用软键盘");
      headerText.setTextColor(-10192495);
      headerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.labelTextSize);
      headerText.setBackgroundDrawable(createBorderBackground(-2697514));
      headerText.setPadding(5, 1, 5, 5);
      headerRow.addView(headerText, spanningParams);
      
      LinkedList<Button> digitButtons = new LinkedList<Button>();
      for (int i = 0; i < 10; ++i) {
         Button digitButton = new Button(context);
         digitButton.setHeight(toPixels(this.keyHeight));
         digitButton.setPadding(1, 1, 1, 1);
         digitButton.setBackgroundDrawable(createKeyDrawable());
         digitButton.setTextColor(Color.BLACK);
         digitButton.setText(String.valueOf(i));
         digitButton.setOnClickListener(this.digitListener);
         digitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.keyTextSize);
         
         digitButtons.add(digitButton);
      }

      TableRow firstRow = new TableRow(context);
      firstRow.setPadding(0, 2, 0, 2);

      TableRow secondRow = new TableRow(context);
      secondRow.setPadding(0, 2, 0, 2);
      
      Random random = new Random();   //随机打乱数字键的顺序
      for (int i = 0; i < 10; ++i) {
         // Each step removes a random element from the keys still left, 10 - i of them. This gives
         // a uniform shuffle: at i = 0 any of the ten keys can be picked, and at i = 9 only index
         // 0 remains. The first five drawn go to the top row and the other five to the second.
         Button digitButton = digitButtons.remove(random.nextInt(10 - i));
         if (i < 5)
            firstRow.addView(digitButton, rowParams);
         else {
            secondRow.addView(digitButton, rowParams);
         }
      }

      // "更正" ends the first row and "清除" ends the second, so both rows have six cells under the
      // six-column header.
      Button correctButton = new Button(context);
      correctButton.setHeight(toPixels(this.keyHeight));
      correctButton.setPadding(1, 1, 1, 1);
      correctButton.setBackgroundDrawable(createKeyDrawable());
      correctButton.setText("更正");
      correctButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.keyTextSize);
      correctButton.setOnClickListener(this.correctListener);
      
      firstRow.addView(correctButton, rowParams);

      Button eraseButton = new Button(context);
      eraseButton.setHeight(toPixels(this.keyHeight));
      eraseButton.setPadding(1, 1, 1, 1);
      eraseButton.setBackgroundDrawable(createKeyDrawable());
      eraseButton.setText("清除");
      eraseButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.keyTextSize);
      eraseButton.setOnClickListener(this.eraseListener);
      
      secondRow.addView(eraseButton, rowParams);
      //先后把标题，一行，二行添加到该软键盘布局上
      keypadTable.addView(headerRow, tableParams);
      // Rows must be added after they are filled. Order here is header, first row, second row from
      // top to bottom.
      keypadTable.addView(firstRow, tableParams);
      keypadTable.addView(secondRow, tableParams);

      return keypadTable;
   }

   /**
    * Same keys and shuffle as createKeypadLayout, but arranged as four, three and three digits.
    * Correct and erase keys fill out the short rows, so each row has four cells under a
    * four-column header.
    */
   private TableLayout createWideKeypadLayout(Context context)
   {
      TableLayout keypadTable = new TableLayout(context);
      keypadTable.setBackgroundDrawable(createBorderBackground(-197380));
      keypadTable.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
      keypadTable.setStretchAllColumns(true);
      
      TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
      
      TableRow.LayoutParams rowParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
      rowParams.leftMargin = 5;
      rowParams.rightMargin = 5;
      rowParams.topMargin = 2;
      rowParams.bottomMargin = 2;
      
      TableRow.LayoutParams spanningParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      spanningParams.span = 4;

      TableRow headerRow = new TableRow(context);
      TextView headerText = new TextView(context);
      headerText.setText("为了您的帐户安全请使用软键盘");
      headerText.setTextColor(-10192495);
      headerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.labelTextSize);
      headerText.setBackgroundDrawable(createBorderBackground(-2697514));
      headerText.setPadding(5, 1, 5, 5);
      headerRow.addView(headerText, spanningParams);
      LinkedList<Button> digitButtons = new LinkedList<Button>();
      for (int i = 0; i < 10; ++i) {
         Button digitButton = new Button(context);
         digitButton.setHeight(toPixels(this.keyHeight));
         digitButton.setBackgroundDrawable(createKeyDrawable());
         digitButton.setPadding(1, 1, 1, 1);
         digitButton.setTextColor(Color.BLACK);
         digitButton.setText(String.valueOf(i));
         digitButton.setOnClickListener(this.digitListener);
         digitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.keyTextSize);
         digitButtons.add(digitButton);
      }

      TableRow firstRow = new TableRow(context);
      // The 10 px top padding separates the first digit row from the header.
      firstRow.setPadding(0, 10, 0, 0);
      TableRow secondRow = new TableRow(context);
      TableRow thirdRow = new TableRow(context);
      Random random = new Random();
      for (int i = 0; i < 10; ++i) {
         Button digitButton = digitButtons.remove(random.nextInt(10 - i));
         // Keys drawn at i 0 to 3 fill the first row, 4 to 6 the second and 7 to 9 the third.
         if (i < 4)
            firstRow.addView(digitButton, rowParams);
         else if (i < 7)
            secondRow.addView(digitButton, rowParams);
         else {
            thirdRow.addView(digitButton, rowParams);
         }
      }

      Button correctButton = new Button(context);
      correctButton.setHeight(toPixels(this.keyHeight));
      correctButton.setPadding(1, 1, 1, 1);
      correctButton.setBackgroundDrawable(createKeyDrawable());
      correctButton.setText("更正");
      correctButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.keyTextSize);
      correctButton.setOnClickListener(this.correctListener);
      secondRow.addView(correctButton, rowParams);

      Button eraseButton = new Button(context);
      eraseButton.setHeight(toPixels(this.keyHeight));
      eraseButton.setPadding(1, 1, 1, 1);
      eraseButton.setBackgroundDrawable(createKeyDrawable());
      eraseButton.setText("清除");
      eraseButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.keyTextSize);
      eraseButton.setOnClickListener(this.eraseListener);

      thirdRow.addView(eraseButton, rowParams);

      keypadTable.addView(headerRow, tableParams);
      keypadTable.addView(firstRow, tableParams);
      keypadTable.addView(secondRow, tableParams);
      keypadTable.addView(thirdRow, tableParams);

      return keypadTable;
   }

   /**
    * Rounded gradient background for the pay and cancel buttons. Pressed and focused states share
    * the highlight drawable.
    */
   private static Drawable createActionDrawable()
   {
      // The two entries are the top and bottom gradient colors, with a 2 px stroke and 5 px
      // corners.
      int[] normal = { -7035456, -10192495 };
      GradientDrawable normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, normal);
      normalDrawable.setStroke(2, -5720374);
      normalDrawable.setShape(GradientDrawable.RECTANGLE);
      float[] normalRadii = { 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F };
      normalDrawable.setCornerRadii(normalRadii);
      int[] pressed = { -202578, -216231 };
      GradientDrawable pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, pressed);
      pressedDrawable.setStroke(2, -5720374);
      pressedDrawable.setShape(GradientDrawable.RECTANGLE);
      float[] pressedRadii = { 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F };
      pressedDrawable.setCornerRadii(pressedRadii);
      StateListDrawable stateDrawable = new StateListDrawable();
      stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
      stateDrawable.addState(new int[] { android.R.attr.state_focused }, pressedDrawable);
      // StateListDrawable uses the first state set that matches. The empty set matches any state,
      // so it has to be added last as the fallback, or it would hide the pressed look.
      stateDrawable.addState(new int[0], normalDrawable);
     
      return stateDrawable;
   }

   /**
    * Same state structure as the action drawable, with a 1 px stroke and 2 px corners. It is used
    * for keypad keys and for the two side buttons, and enableGetCodeButton puts it back.
    */
   private static Drawable createKeyDrawable()
   {
      int[] normalColors = { -197380, -5723992 };
      GradientDrawable normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, normalColors);
      normalDrawable.setStroke(1, -5197648);
      normalDrawable.setShape(GradientDrawable.RECTANGLE);
      float[] normalCorners = { 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F };
      normalDrawable.setCornerRadii(normalCorners);
      
      int[] pressedColors = { -202578, -216231 };
      GradientDrawable pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, pressedColors);
      pressedDrawable.setStroke(1, -5197648);
      pressedDrawable.setShape(GradientDrawable.RECTANGLE);
      float[] pressedCorners = { 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F };
      pressedDrawable.setCornerRadii(pressedCorners);
      
      StateListDrawable stateDrawable = new StateListDrawable();
      stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
      stateDrawable.addState(new int[] { android.R.attr.state_focused }, pressedDrawable);
      stateDrawable.addState(new int[0], normalDrawable);
      return stateDrawable;
   }

   /**
    * Call once per instance. The scroll view can have only one parent, and every call creates a
    * new Dialog around it.
    */
   public final Dialog buildDialog()
   {
      Dialog dialog = new Dialog(this.context);
      // FEATURE_NO_TITLE has to be requested before setContentView, or the window
      // rejects it.
      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setBackgroundDrawable(
              createRoundedBackground(5.0F, 5.0F, Color.WHITE));
      dialog.setContentView(this.scrollView);
      // The back key and outside taps do not dismiss the dialog, so closing depends on the
      // listeners attached to the pay and cancel buttons.
      dialog.setCancelable(false);
      // The width comes from applyScreenSize and the height wraps content.
      dialog.getWindow().setLayout(this.dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
      return dialog;
   }
//支付按钮监听
   public final void setPayClickListener(View.OnClickListener listener) {
      // Pay and cancel buttons exist after construction, so listeners can be attached before or
      // after buildDialog.
      this.payButton.setOnClickListener(listener);
   }
   
   //获取答案输入框
   public final String getAnswer()
   {
      // Returns the field's current text even when the answer row was not added.
      return this.answerInput.getText().toString();
   }
   
   //取消按钮监听
   public final void setCancelClickListener(View.OnClickListener listener) {
      this.cancelButton.setOnClickListener(listener);
   }
   //获取密码输入框
   public final String getPassword()
   {
      // Returns the real typed digits, not the masked dots shown on screen.
      return this.passwordInput.getText().toString();
   }
  //看不清按钮监听
   public final void setClearClickListener(View.OnClickListener listener)
   {
      this.clearButton.setOnClickListener(listener);
   }
   
   //获取验证码输入框
   public final String getSmsCode()
   {
      // Reads the SMS field even when its row is hidden.
      return this.smsInput.getText().toString();
   }
   
   //获取验证码按钮监听
   public final void setGetCodeClickListener(View.OnClickListener listener)
   {
      // The get-code button still receives clicks after this call only while it is clickable.
      // disableGetCodeButton turns that off.
      this.getCodeButton.setOnClickListener(listener);
   }
 //设置“获取验证码”不可点击
   public final void disableGetCodeButton() {
      // The first two entries form the top-to-bottom gradient and the third is the stroke color.
      int[] disabledColors = { -202578, 268232878, -5720374 };
      this.getCodeButton.getHeight();

      GradientDrawable disabledDrawable = new GradientDrawable(
              GradientDrawable.Orientation.TOP_BOTTOM, 
              new int[]{disabledColors[0], disabledColors[1]});
      
      // A 2 px dashed border, with 4 px dashes and 4 px gaps.
      disabledDrawable.setStroke(2, disabledColors[2], 4.0f, 4.0f);
      disabledDrawable.setShape(GradientDrawable.RECTANGLE);
      float[] disabledCorners = { 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F };
      disabledDrawable.setCornerRadii(disabledCorners);
      StateListDrawable stateDrawable = new StateListDrawable();
      // Only the default state is registered, so pressing the disabled button shows no highlight.
      stateDrawable.addState(new int[0], disabledDrawable);
      this.getCodeButton.setBackgroundDrawable(stateDrawable);
      // Clicks are refused until enableGetCodeButton restores clickability.
      this.getCodeButton.setClickable(false);
   }
/**  设置“获取验证码”可用*/
   public final void enableGetCodeButton() {
     // Restores both the click handling and the normal key look that disableGetCodeButton
     // replaced.
     this.getCodeButton.setClickable(true);
     this.getCodeButton.setBackgroundDrawable(createKeyDrawable());
   }

   /**
    * Focus is moved to the SMS field first, then the password and answer fields lose theirs. The
    * SMS field ends up holding focus even when its row is not shown.
    */
   public final void clearInputFocus()
   {
      this.smsInput.requestFocus();
      this.passwordInput.clearFocus();
      this.answerInput.clearFocus();
   }
   
   public final void startCountdown()
   {
      // The count is static, so it is shared by every dialog instance. It is reset before the
      // thread starts, so the new run begins from 60.
      CountdownHandler.remainingSeconds = 60;
      // Each call starts a separate thread, so calling again while a countdown runs adds another
      // runnable working on the same shared count.
      Thread thread = new Thread(new CountdownRunnable(this));
      thread.start();
   }
}
