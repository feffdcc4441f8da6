/*
 * Groups payment constants in nested interfaces: NotifyConfig holds ten string names, and
 * PayChannels holds one shared merchant id plus a key set for each of eight channels. There are no
 * methods and no mutable state, so no call order applies. Every field in an interface is
 * implicitly public static final. As compile-time constants, these values are copied into any
 * class that references them, so changing one means recompiling its callers as well as this file.
 */
package valvovio.config;

public class PayConfig {

    /**
     * The values differ from their field names, mostly in capitalization. For example,
     * aibeiTrNotify holds "AiBeiTRNotify". Code that matches on the string must therefore compare
     * against the value, not the field name.
     */
    public interface NotifyConfig{
        String aibeiNotify = "AiBeiNotify";
        String aibeiNotifyComm = "AiBeiNotifyComm";
        String aibeiNotifyComm270 = "AiBeiNotifyComm270";
        String youyiAibeiNotify = "youyiAibeiNotify";
        String aibeiXinyouNotify = "AibeiXinyouNotify";
        String xjNotify = "xjNotify";
        String aibeiNotifyLongYou = "AiBeiNotifyLongYou";
        String aibeiNotifyDsp = "AiBeiNotifyDsp";
        String aibeiTrNotify = "AiBeiTRNotify";
        String hdaPayNotify = "hdaPayNotify";
    }


    /**
     * 渠道配置
     */
    public interface PayChannels {
        /**
         * 关联商户号
         */
        public interface MerchantIds{
            /**
             * This merchantId is distinct from the merchantId declared inside each channel
             * interface below. Unqualified, the names would clash, so references should name
             * MerchantIds or the specific channel interface.
             */
            String merchantId="YOUR_MERCHANT_ID";
        }

        /**
         * 渠道秘钥配置
         */
        public interface ChannelKeys{
            /**
             * Alpha
             */
            public interface AlphaChannel{
                /**
                 * Most channel interfaces repeat one shape: display name, merchant id, version,
                 * privateKey and publicKey. They share no supertype and there is no lookup table,
                 * so callers choose a channel by naming its interface directly.
                 */
                String channelName = "夺宝捕鱼";
                String merchantId = "YOUR_ALPHA_MERCHANT_ID";
                int version = 1;
                String privateKey = "YOUR_ALPHA_PRIVATE_KEY";
                String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCdjpzb1ljrjFNeyUqNFTYFP+W1hM4xfB3aqLMvQHrP/t+Wnal0NJEJlB1rSvi6Rqq0QzCFQNfJyycskM8GKnMXFI/gjGBGiaPpeod0dexR3c/SZzoztyoPsDjO0Uz3QdsgpIYmENuUpYBhJcNcr3Ag6xVK1SrcIc0ODayF+0anJQIDAQAB";
            }
            /**
             * Bravo
             */
            public interface BravoChannel{
                String channelName = "一起玩捕鱼（DSP）";
                String merchantId = "YOUR_BRAVO_MERCHANT_ID";
                int version = 1;
                String privateKey = "YOUR_BRAVO_PRIVATE_KEY";
                String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJ7LhSTGmqt7q/wGpVlksnNbSy+mv4dqogfrhYyIe1TshPhZTLyW8S00Xyu+Z4Jr8RpUa7ISMknXPOesNcpWU4k7HQeHWKKWfHCiShPEZvX5dU9N4bSS386nmReL3Duzikuz9NxZ1SJ5UzzE8EoRfeKHA4XKpQerfVwAJl0sGQCQIDAQAB";

            }

            /**
             * 黄金街机
             */
            public interface CharlieChannel{
                /**
                 * CharlieChannel is the only channel without a version constant. Code written
                 * against another channel's version cannot be switched to this one unchanged.
                 */
                String channelName = "黄金街机捕鱼";
                String merchantId = "YOUR_CHARLIE_MERCHANT_ID";
                String privateKey = "YOUR_CHARLIE_PRIVATE_KEY";
                String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCD0sFNEC42TPPyYKnz2KgOILMHUSU10p0LjLzt9QpP4vXRlulQ4mSd/z+EMR9Q6R2RE+mCzq4quinVbfd1Wxq/eD8tmFprCC5jeh58AEgxiSFFIZ5Rjod2093yFVpbWUgrvzK2mPeKVwlxlXVByfGXhVBSjzFmt1kfuvs+PIK6NwIDAQAB";

            }


            /**
             * 一起玩捕鱼（Q币支付）
             */
            public interface EchoChannel{
                String channelName = "一起玩捕鱼（Q币支付）";
                String merchantId = "YOUR_ECHO_MERCHANT_ID";
                int version = 1;

                String privateKey = "YOUR_ECHO_PRIVATE_KEY";
                String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBIlL2ubH/tI9UdTT8FZBLZ7D5csR0YEdGDEdnSm5O/nqU09HnP2mQKA2mw9bSq81mGI2QbrMq25vD0W0oHO2bD3kwz3Ez7clhIrkPxJh7fKfHcEMdDBGRCx1/FxnOpwFpxdbY74nkuMb5xeG9LWumhk5wLK93966ILy+EpDxJUwIDAQAB";


            }

            /**
             * 自渠道
             */
            public interface FoxtrotChannel{
                String channelName = "一起玩捕鱼（自渠道）";
                String merchantId = "YOUR_FOXTROT_MERCHANT_ID";
                int version = 1;

                String privateKey = "YOUR_FOXTROT_PRIVATE_KEY";
                String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJHBgklJPvKDr32s5SM3o/hsgUa5Z0QAmTzeAOwrCu1EWBrGfUAJn2UHJb15e8zxrWuoWY+eS9NR8ePe0UUTcjrcGyJ0O7sdzkbI3gUm6owAsCxuMA1ao3VzF7VyumI92pRXhdwoeoQDComy9vBn5WpnPu9kfYfBGTIHD8aglPdwIDAQAB";


            }
            /**
             * 全民来捕鱼
             */
            public interface DeltaChannel{
                String channelName = "全民来捕鱼";
                String merchantId = "YOUR_DELTA_MERCHANT_ID";
                int version = 1;
                /**
                 * DeltaChannel is the only channel that declares type. Code reading it compiles
                 * only against this interface.
                 */
                int type = 2;
                String privateKey = "YOUR_DELTA_PRIVATE_KEY";
                /**
                 * This string is identical to EchoChannel.publicKey, but the two are separate
                 * constants. Editing one leaves the other unchanged.
                 */
                String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBIlL2ubH/tI9UdTT8FZBLZ7D5csR0YEdGDEdnSm5O/nqU09HnP2mQKA2mw9bSq81mGI2QbrMq25vD0W0oHO2bD3kwz3Ez7clhIrkPxJh7fKfHcEMdDBGRCx1/FxnOpwFpxdbY74nkuMb5xeG9LWumhk5wLK93966ILy+EpDxJUwIDAQAB";
            }


            /**
             * 心游
             */
            public interface GolfChannel{
                String channelName = "一起玩捕鱼（心游）";
                String merchantId = "YOUR_GOLF_MERCHANT_ID";
                int version = 1;
                String privateKey = "YOUR_GOLF_PRIVATE_KEY";
                String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCywq8W43MJjn2qY0npLArqdIHPKUSxzVjir7xfietT1I1jWM0AgyY/9QZbBbsUh8jwpkR8awuFzvHuYJn9CtwY0a7EblJtJZ+9QrhNSS15Sief0wBmcNqVQL/hoOEwotaxEIxVyE+cR81GpPRvlyUO32Oo8OF6WXPNmBZN0fJNRQIDAQAB";


            }

            /**
             * 优亿
             */
            public interface HotelChannel{
                String channelName = "一起玩捕鱼（优亿）";
                String merchantId = "YOUR_HOTEL_MERCHANT_ID";
                int version = 1;

                String privateKey = "YOUR_HOTEL_PRIVATE_KEY";

                String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCOgpN4SbiQVM+08oITB/uzKp6gw0V1uKhHSLR20xF9e9i8ARX+bty/rBzzi7UdBYyAm9/NZ2I4BHkrayE4EPZlYlst71CRZmRIi8lQAdD4SZu1jp9lzku5QhiXo0kfjV85yC4PSRmZAejo8F5YolfN0FYh16hUoqws8xpKWz2BDQIDAQAB";


            }

        }

    }

}
