/*
 * Holds the Aliyun OSS settings injected from properties and exposes them through static methods
 * by storing the Spring-created instance in a static field after construction.
 * getMediaAliyunConfig builds a config for the media bucket, and the URL helpers join bucket,
 * endpoint and object path into https URLs. The static methods read _this, so they work only after
 * this bean has been initialised.
 */
package com.jz.jar.media.tool;

import com.jz.aliyun.beans.AliyunConfig;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class AliyunBean {

    private static AliyunBean _this;

    @Value("${aliyun.access.key.id}")
    private String accessKeyId;

    @Value("${aliyun.access.key.secret}")
    private String accessSecret;

    @Value("${aliyun.oss.endpoint}")
    private String ossEndpoint;

    @Value("${aliyun.oss.media.bucket}")
    private String ossMediaBucket;

    @Value("${aliyun.oss.screenshot.bucket}")
    private String ossScreenshotBucket;

    @Value("${aliyun.oss.images.bucket}")
    private String ossImagesBucket;

    @PostConstruct
    public void registerClassInstance(){
        _this = this;
    }

    public static AliyunConfig getMediaAliyunConfig(){
        return AliyunConfig.of(
                _this.ossEndpoint,
                _this.accessKeyId,
                _this.accessSecret,
                _this.ossMediaBucket
        );
    }

    public static String getScreenshotUrl(String url,PictureCompress compress){
        if(null==url){
            return null;
        }
        String resultUrl = "https://"+_this.ossScreenshotBucket+"."+_this.ossEndpoint+"/"+url;

        if(null == compress){
            return resultUrl;
        }

        // With _510x280, the example URL ends in "a/b.jpg!510x280".
        return resultUrl+"!"+compress.getCompressName();
    }

    /**
     * 图片地址，时间戳，是否压缩
     */
    public static String getScreenshotUrl(String url,Long timestamp,PictureCompress compress){
        String showUrl = getScreenshotUrl(url,compress);
        if(null==showUrl){
            return null;
        }

        if(null == timestamp){
            return showUrl;
        }

        // A timestamp is added as a query string, as in "...!30?1700", so the URL changes whenever
        // the timestamp does.
        return showUrl+"?"+timestamp;
    }

    public static String getImagesUrl(String url){
        if(null==url){
            return null;
        }
        return "https://"+_this.ossImagesBucket+"."+_this.ossEndpoint+"/"+url;
    }

}
