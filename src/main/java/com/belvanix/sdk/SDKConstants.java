/*
 * Groups constants for app credentials, channel, login, share and pay types. The login and pay
 * types are small bit patterns.
 */
package com.belvanix.sdk;

public class SDKConstants {
    //   DEFINE THE CONFIDENTIAL STATIC INFO
    public static class AppID {
        public static final String QQ = "";
    }

    public static class AppSecret {
        public static final String QQ = "";
    }

    //   DEFINE THE GENERAL INFO
    public static class ChannelType {
        public static final int Official = 0;
    }

    ///// Data Type /////
    public static class LoginType {
        public static final int Phone = 0;
        public static final int Guest = 1 << 0;
        public static final int WeChat = 1 << 1;
        /**
         * 1<<1 | 1<<0 equals 3, the union of the Guest and WeChat bits. Mask is (1<<8)-1, which is
         * 255 and covers the low eight bits.
         */
        public static final int QQ = 1 << 1 | 1 << 0;
        public static final int Mask = (1 << 8) - 1;
    }

    public static class ShareType {
        public static class QQ {
            public static final int TAG = 1 << 1;
        }

        public static class WeChat {
            public static final int TAG = 1 << 4;
        }
    }

    /**
     * Uses the same values as LoginType: Alipay is 1, WeChat is 2 and QQ is 3.
     */
    public static class PayType {
        public static final int Unknown = 0;
        public static final int Alipay = 1 << 0;
        public static final int WeChat = 1 << 1;
        public static final int QQ = 1 << 1 | 1 << 0;
    }
}
