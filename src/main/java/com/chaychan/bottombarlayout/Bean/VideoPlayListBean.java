/*
 * Holds an integer code and a list of devices, each with a deviceId text, an integer online value
 * and a list of channels. Each channel has a channelId and a name, both as text. The setters store
 * references without copying.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class VideoPlayListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String deviceId;
        /**
         * The online value is a primitive int, so it reads 0 when unset.
         */
        private int online;
        /**
         * This stays null until setChannels is called, so callers check it before iterating.
         */
        private List<ChannelsBean> channels;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public List<ChannelsBean> getChannels() {
            return channels;
        }

        public void setChannels(List<ChannelsBean> channels) {
            this.channels = channels;
        }

        public static class ChannelsBean {

            private String channelId;
            private String name;

            public String getChannelId() {
                return channelId;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
