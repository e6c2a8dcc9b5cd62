package com.TorriNix.SongsofKarismaKapoor;

import java.io.Serializable;

/**
 * One video of the API, or an empty placeholder row when every value is "". Lists of it travel
 * between screens as the "al_detail" extra, hence Serializable.
 */
public class karishmaEasyPojo implements Serializable {
    public String CategoryName, ItemId, VideoTitle, VideoArtistName, VideoUrl, VideoId, VideoThumbnail,
            VideoDescription;

    public karishmaEasyPojo(String cid, String categoryName, String categoryImage, String thingsValue, String myValue,
                            String itemId, String catId, String videoTitle, String videoArtists, String videoUrl,
                            String videoId, String videoThumbnail, String videoDuration, String videoDescription) {
        CategoryName = categoryName;
        ItemId = itemId;
        VideoTitle = videoTitle;
        VideoArtistName = videoArtists;
        VideoUrl = videoUrl;
        VideoId = videoId;
        VideoThumbnail = videoThumbnail;
        VideoDescription = videoDescription;
    }
}
