// Stand-in for com.comscore:android-analytics (PublisherConfiguration), which Maven Central does not
// serve: called members only.
package com.comscore;

public class PublisherConfiguration {

    private final String publisherId;

    private PublisherConfiguration(String publisherId) {
        this.publisherId = publisherId;
    }

    public static class Builder {

        private String publisherId;

        public Builder publisherId(String id) {
            publisherId = id;
            return this;
        }

        public PublisherConfiguration build() {
            return new PublisherConfiguration(publisherId);
        }
    }
}
