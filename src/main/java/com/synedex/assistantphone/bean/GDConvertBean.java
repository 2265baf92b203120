/*
 * Holds a map web-service reply used by both coordinate conversion and keyword search; one fills
 * locations, the other pois, and NavigationSendActivity accepts only status "1".
 */
package com.synedex.assistantphone.bean;

import java.util.List;

/**
 * 高德web服务返回：坐标转换(locations)和关键字搜索(pois)
 */
public class GDConvertBean {
    private String status;
    private String locations;
    private List<Poi> pois;

    public String getStatus() {
        return status;
    }

    public String getLocations() {
        return locations;
    }

    public List<Poi> getPois() {
        return pois;
    }

    public static class Poi {
        private String id;
        private String name;
        private String address;
        /**
         * A "longitude,latitude" pair in one string; NavigationSendActivity splits it on the comma
         * and parses each half as a double.
         */
        private String location;
        private String pname;
        private String cityname;
        private String adname;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getLocation() {
            return location;
        }

        public String getPname() {
            return pname;
        }

        public String getCityname() {
            return cityname;
        }

        public String getAdname() {
            return adname;
        }
    }
}
