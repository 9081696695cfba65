/*
 * Carries a lookup for one video by wid or many by wids, with the uid and a pid that the video
 * jobs copy onto each result; chained setters let it be built in one expression.
 */
package com.jz.jar.media.request;

import java.util.Collection;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class VideoRequest {

    private String uid;
    private String wid;
    private Collection<String> wids;
    private String pid;

    public static VideoRequest of(String uid, Collection<String> wids){
        return new VideoRequest().setUid(uid).setWids(wids);
    }
}
