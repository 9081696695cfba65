// Replacement for the maker's Aliyun settings library, which can't be had here.
package com.jz.aliyun.beans;

import lombok.Data;

@Data
public class AliyunConfig {

    private final String endpoint;
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String bucket;

    public static AliyunConfig of(String endpoint, String accessKeyId, String accessKeySecret, String bucket) {
        return new AliyunConfig(endpoint, accessKeyId, accessKeySecret, bucket);
    }
}
