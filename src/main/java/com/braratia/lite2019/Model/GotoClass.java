package com.braratia.lite2019.Model;

/**
 * Event-bus messages between the web bridge, the screens and MainActivity; each nested class is
 * one event, most of them only saying where to go.
 */
public class GotoClass {

    /** Delete the picture saved for sharing. */
    public static class deleteCachePic {
    }

    /** Play a rewarded video. */
    public static class googleRewardAd {
    }

    public static class gotoGoldMall {
    }

    public static class gotoMe {
    }

    public static class gotoNewsList {
    }

    public static class gotoPersonal {
    }

    public static class gotoTask {
    }

    public static class gotoTopic {
    }

    /** Reload the home tab's channels. */
    public static class refreshNewsCategory {
    }

    /** The like count of the feed row at position was tapped. */
    public static class clickLike {
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /** The comment count of the feed row at position was tapped. */
    public static class clickComment {
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /** Share the picture at imageUri with title and link through WhatsApp. */
    public static class shareWhatsAppPic {
        private String imageUri;
        private String title;
        private String link;

        public String getImageUri() {
            return imageUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /** The counts and flags a page reports for its article. */
    public static class variantCount {
        private String likeCount;
        private String commentCount;
        private String shareCount;
        private String likeFlag;
        private String focusFlag;

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public void setShareCount(String shareCount) {
            this.shareCount = shareCount;
        }

        public void setLikeFlag(String likeFlag) {
            this.likeFlag = likeFlag;
        }

        public void setFocusFlag(String focusFlag) {
            this.focusFlag = focusFlag;
        }
    }
}
