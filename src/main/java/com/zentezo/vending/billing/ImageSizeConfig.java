package com.zentezo.vending.billing;

/**
 * <p>
 * 类描述: 密码对话框布局配置类.
 * </p>
 * @Filename ImageSizeConfig.java
 * @Package com.zentezo.vending.billing
 */
public class ImageSizeConfig {

    /** 对话框宽度. */
    private int dialogWidth;
    /** 对话框标题高度. */
    private int titleHeight;
    /** 底部留空高度. */
    private int bottomPadding;
    /** 标题字体大小. */
    private float titleTextSize;
    /** 消息文本字体大小. */
    private float messageTextSize;
    /** 按钮字体大小. */
    private float buttonTextSize;
    /** 按钮间距. */
    private int buttonSpacing;
    /** 按钮高度. */
    private int buttonHeight;
    /** 图片边长尺寸. */
    private int size;
    /** 对话框内边距. */
    private int dialogPadding;
    /** 缩放尺寸. */
    private float scale;

    /**
     * <p>
     * 构造方法.
     * </p>
     */
    public ImageSizeConfig() {
        super();
        // Fixed pixel defaults; only scale and size are changed by the layout calculator.
        this.dialogPadding = 40;
        this.titleHeight = 70;
        this.bottomPadding = 40;
        this.buttonHeight = 60;
        this.dialogWidth = 150;
        this.buttonSpacing = 80;
        this.titleTextSize = 15F;
        this.messageTextSize = 20F;
        this.buttonTextSize = 20F;
        this.scale = 1.0F;
    }

    /**
     * <p>
     * 获取scale.
     * </p>
     * @return scale
     */
    public final float getScale() {
        return scale;
    }

    /**
     * <p>
     * 设置scale.
     * </p>
     * @param scale scale
     */
    public final void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * <p>
     * 设置size.
     * </p>
     * @param size size
     */
    public final void setSize(int size) {
        this.size = size;
    }

    /**
     * <p>
     * 获取size.
     * </p>
     * @return size
     */
    public final int getSize() {
        return size;
    }
}
