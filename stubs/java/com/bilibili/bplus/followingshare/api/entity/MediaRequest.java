package com.bilibili.bplus.followingshare.api.entity;

/** Stand-in (Bilibili dynamic share SDK, not served): a dynamic (text and local images) to post. */
public class MediaRequest {
    public String from;
    public String inputContent;
    public String[] localImages;

    public static class Builder {
        private final MediaRequest r = new MediaRequest();

        public Builder setFrom(String from) { r.from = from; return this; }

        public Builder setInputContent(String content) { r.inputContent = content; return this; }

        public Builder setLocalImages(String[] images) { r.localImages = images; return this; }

        public MediaRequest build() { return r; }
    }
}
