/*
 * Holds a vehicle lookup reply: a string success flag, an error of untyped shape, and the
 * vehicle's plate, engine and frame numbers, brand, colour, purchase time and mileage.
 */
package com.synedex.assistantphone.bean;

/**
 * 按cid查询的车辆信息
 */
public class CarListBean {
    private String success;
    /**
     * Declared as Object so any JSON shape can be held here; check its runtime type before use.
     */
    private Object error;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public Object getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String carNo;
        private String engineNumber;
        private String frameNumber;
        private String brand;
        private String carColor;
        private String buyTime;
        /**
         * Kept as text like every field here, so no unit or number format is imposed.
         */
        private String driveMileage;

        public String getCarNo() {
            return carNo;
        }

        public String getEngineNumber() {
            return engineNumber;
        }

        public String getFrameNumber() {
            return frameNumber;
        }

        public String getBrand() {
            return brand;
        }

        public String getCarColor() {
            return carColor;
        }

        public String getBuyTime() {
            return buyTime;
        }

        public String getDriveMileage() {
            return driveMileage;
        }
    }
}
