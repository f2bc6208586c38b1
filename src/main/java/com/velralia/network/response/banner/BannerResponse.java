/*
 * Reply listing banners: a header and Payload entries, each with a message, a response code and
 * Banner records that carry only a numeric id.
 */
package com.velralia.network.response.banner;

import com.velralia.network.rest.response.Header;

import java.util.List;

public class BannerResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        private List<Banner> banners;

        private String message;

        private String responseCode;

        public List<Banner> getBanners() {
            return this.banners;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }

        public static class Banner {
            /**
             * A long, so a banner without an id reads 0.
             */
            private long bannerId;

            public long getBannerId() {
                return this.bannerId;
            }

            /**
             * The only setter in this file; every other field has a getter alone.
             */
            public void setBannerId(long bannerId) {
                this.bannerId = bannerId;
            }
        }
    }
}
