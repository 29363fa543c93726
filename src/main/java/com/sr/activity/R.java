package com.sr.activity;

public final class R {
    public static final class styleable {
        public static final int[] JazzyViewPager = {
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        public static final int[] SlidingLayer = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
    };
}
