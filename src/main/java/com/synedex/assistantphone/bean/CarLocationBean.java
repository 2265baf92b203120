/*
 * Holds a car location reply; unlike BaseBean, success here is a real boolean.
 */
package com.synedex.assistantphone.bean;

/**
 * 爱车位置（百度坐标）
 */
public class CarLocationBean {
    private boolean success;
    private String errorMessage;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String address;
        /**
         * Coordinates arrive as strings and must be parsed before any numeric use.
         */
        private String lng;
        private String lat;

        public String getAddress() {
            return address;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }
    }
}
