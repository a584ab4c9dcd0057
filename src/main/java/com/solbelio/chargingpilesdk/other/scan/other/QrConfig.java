/*
 * Holds scan-screen settings as a Serializable object so it can travel in an intent extra; every
 * field starts at a default, and only the nested Builder changes it. The Builder mutates the
 * single QrConfig it created up front, and create returns that same instance without copying it.
 * Calling setters after create, or calling create twice, therefore affects the object already
 * handed out.
 */
package com.solbelio.chargingpilesdk.other.scan.other;

import android.graphics.Color;

import java.io.Serializable;

/**
 * 扫码设置：由 Builder 建立，随 extra_this_config 交给扫码页
 */
public class QrConfig implements Serializable {

    /** 是否显示说明文字、手电筒、标题、相册按钮 */
    private boolean show_des = true;
    private boolean show_light = true;
    private boolean show_title = true;
    private boolean show_album = true;
    /** 扫描框四角的颜色 */
    private int CORNER_COLOR = Color.parseColor("#1E88E5");
    /** 扫描线的颜色 */
    private int LINE_COLOR = Color.parseColor("#1E88E5");
    /** 扫描线走完一次的毫秒数 */
    private int line_speed = 1000;
    /** 扫码类型：1 二维码，2 条形码 */
    private int scan_type = 1;
    /** 扫出后是否响一声 */
    private boolean play_sound = false;

    public boolean isPlay_sound() {
        return play_sound;
    }

    public int getScan_type() {
        return scan_type;
    }

    public int getCORNER_COLOR() {
        return CORNER_COLOR;
    }

    public int getLine_speed() {
        return line_speed;
    }

    public int getLINE_COLOR() {
        return LINE_COLOR;
    }

    public static class Builder {
        /**
         * Created once per Builder and returned as is by create, so one Builder should yield one
         * config only.
         */
        private final QrConfig config = new QrConfig();

        public Builder setShowDes(boolean show) {
            config.show_des = show;
            return this;
        }

        public Builder setShowLight(boolean show) {
            config.show_light = show;
            return this;
        }

        public Builder setShowTitle(boolean show) {
            config.show_title = show;
            return this;
        }

        public Builder setShowAlbum(boolean show) {
            config.show_album = show;
            return this;
        }

        public Builder setCornerColor(int color) {
            config.CORNER_COLOR = color;
            return this;
        }

        public Builder setLineColor(int color) {
            config.LINE_COLOR = color;
            return this;
        }

        public Builder setLineSpeed(int speed) {
            config.line_speed = speed;
            return this;
        }

        public Builder setScanType(int type) {
            config.scan_type = type;
            return this;
        }

        public Builder setPlaySound(boolean play) {
            config.play_sound = play;
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
