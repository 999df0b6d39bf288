package com.zentezo.vending.billing;

/**
 * <p>
 * 类描述: 验证码图片布局.
 * </p>
 * @Filename ImageLayoutCalculator.java
 * @Package com.zentezo.vending.billing
 */
public class ImageLayoutCalculator {

    /** 屏幕宽度. */
    private int screenWidth;
    /** 尺寸配置对象. */
    private ImageSizeConfig sizeConfig;

    /**
     * <p>
     * 构造方法.
     * </p>
     */
    public ImageLayoutCalculator() {
        super();
        this.sizeConfig = new ImageSizeConfig();
    }

    /**
     * <p>
     * 获取布局.
     * <p>
     * @param resW 屏幕宽度
     * @param resH 屏幕高度
     * @param isPhone 是否是手机
     * @return 布局
     */
    public final ImageSizeConfig computeLayout(int resW, int resH, boolean isPhone) {
        this.screenWidth = resW;
        if (isPhone) {
            // Integer division happens first: e.g. width 480 gives 480/16=30, *2=60, /3=20, *0.1 =
            // 2.0.
            float scale = (float) (((screenWidth / 16 * 2) / 3) * 0.1);
            int height;
            if (resH < 480) {
                height = 300;
            } else {
                if (resH <= 600) {
                    height = 420;
                } else {
                    height = 450;
                }
            }

            // Height grows only when scale exceeds 1, e.g. 420 * 2.0 = 840. A smaller scale leaves
            // the base height.
            if (scale > 1.0F) {
                height = (int) (height * scale);
            }

            sizeConfig.setScale(scale);
            sizeConfig.setSize(height);
        } else {
            float scale = (float) (((screenWidth / 16 * 2) / 3) * 0.1);
            int height;
            if (resH < 600) {
                // Below 600 the size is -1, which no scale changes.
                height = -1;
            } else {
                if (resH <= 900) {
                    height = 760;
                } else {
                    height = 800;
                }
            }

            if (scale > 1.0F && height != -1) {
                height = (int) (height * scale);
            }

            sizeConfig.setScale(scale);
            sizeConfig.setSize(height);
        }
        return sizeConfig;
    }
}
