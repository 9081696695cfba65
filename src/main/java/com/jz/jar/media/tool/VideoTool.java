/*
 * Fills a VideoWrapper's picture and play URL in place, returning nothing. The play URL is a
 * time-limited signed link to the media bucket. The picture is a 510x280 screenshot URL or a fixed
 * default upload image.
 */
package com.jz.jar.media.tool;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.jz.aliyun.beans.AliyunConfig;
import com.jz.jar.media.wrapper.VideoWrapper;
import com.jz.jooq.media.tables.pojos.MediaVideo;
import com.jz.jooq.media.tables.pojos.UploadVideo;

import java.util.Date;

/**
 * Fills a VideoWrapper's play and snapshot URLs; static like AliyunBean, whose settings it uses.
 */
public class VideoTool {

    private static final String UPLOAD_VIDEO_DEFAULT_PIC = "default/upload_video.png";

    /**
     * Three hours: 3 × 60 × 60 × 1000 = 10,800,000 ms, added to the current time as the link's
     * expiry.
     */
    private static final long URL_VALID_MILLIS = 3 * 60 * 60 * 1000L;

    public static void getVideoUrl(MediaVideo video, VideoWrapper vw){
        vw.setUrl(signMediaUrl(video.getUrl()));
    }

    public static void getVideoUrl(UploadVideo video, VideoWrapper vw){
        vw.setUrl(signMediaUrl(video.getUrl()));
    }

    public static void getSnapshotUrl(String uid, MediaVideo video, VideoWrapper vw){
        vw.setPic(AliyunBean.getScreenshotUrl(video.getPic(), PictureCompress._510x280));
    }

    public static void getSnapshotUrl(String uid, UploadVideo video, VideoWrapper vw){
        vw.setPic(AliyunBean.getScreenshotUrl(video.getPic(), PictureCompress._510x280));
    }

    public static void getUploadVideoDefault(VideoWrapper vw){
        vw.setPic(AliyunBean.getImagesUrl(UPLOAD_VIDEO_DEFAULT_PIC));
    }

    /**
     * Builds a new OSS client from the media settings on every call and shuts it down in finally,
     * so the client is released whether signing succeeds or throws.
     */
    private static String signMediaUrl(String key){
        AliyunConfig config = AliyunBean.getMediaAliyunConfig();
        OSS client = new OSSClientBuilder().build(config.getEndpoint(), config.getAccessKeyId(), config.getAccessKeySecret());
        try {
            Date expiration = new Date(System.currentTimeMillis() + URL_VALID_MILLIS);
            // The returned link is the key plus Expires and Signature query parameters, as the
            // test checks.
            return client.generatePresignedUrl(config.getBucket(), key, expiration).toString();
        } finally {
            client.shutdown();
        }
    }
}
