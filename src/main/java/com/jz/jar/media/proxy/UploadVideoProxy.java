/*
 * Looks up a user's uploaded videos through UploadVideoService and turns them into VideoWrapper
 * and ItemCard objects. Counting and listing use the same status set, so the count matches what
 * the paged list can return. Online videos get playable and snapshot URLs from VideoTool, and
 * videos in any other status get the upload defaults. The list methods return null rather than an
 * empty list when nothing is found.
 */
package com.jz.jar.media.proxy;

import com.jz.common.utils.collection.ArrayMapTools;
import com.jz.common.utils.collection.OrderTool;
import com.jz.jar.media.common.ItemCard;
import com.jz.jar.media.enums.UploadVideoStatus;
import com.jz.jar.media.request.VideoRequest;
import com.jz.jar.media.service.UploadVideoService;
import com.jz.jar.media.tool.VideoTool;
import com.jz.jar.media.wrapper.VideoWrapper;
import com.jz.jooq.media.tables.pojos.UploadVideo;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class UploadVideoProxy{

    /**
     * These are the statuses counted and listed for a user; a video in any other status is left
     * out of both.
     */
    private static final List<UploadVideoStatus> validStatus = Arrays.asList(
                            UploadVideoStatus.online, UploadVideoStatus.wating,
                            UploadVideoStatus.verifying, UploadVideoStatus.notPassed);

    @Autowired private UploadVideoService uploadVideoService;

    /**
     * 判断上传视频是否是学生上传视频
     */
    public boolean isStudentUploadVideo(String wid){
        // A student upload is recognised only by the "sv_" prefix on its wid.
        return wid.startsWith("sv_");
    }

    public int countVideoForUid(String uid,String app){
        return uploadVideoService.countVideos(uid,validStatus,app);
    }

    public List<ItemCard> getVideosForUid(String uid,String app,int start,int size){
        List<String> wids = uploadVideoService.getVideos(uid, validStatus,app, start, size);
        if(ArrayMapTools.isEmpty(wids)){
            return null;
        }
        return packageVideoCard(VideoRequest.of(uid, wids));
    }

    public VideoWrapper packageVideoWrapper(UploadVideo video){
        if(null == video){
            return null;
        }
        VideoWrapper vw = VideoWrapper.of(video);
        // The status is compared with the online code, and every other status, such as waiting or
        // not passed, takes the default branch.
        if(UploadVideoStatus.online.getCode() == video.getStatus()){
            VideoTool.getVideoUrl(video, vw);
            VideoTool.getSnapshotUrl(video.getUid(), video, vw);
            return vw;
        }else {
            VideoTool.getUploadVideoDefault(vw);
            return vw;
        }
    }

    /**
     * Works like the single-argument form, but the snapshot URL uses the given uid instead of the
     * video's own uid.
     */
    public VideoWrapper packageVideoWrapper(String uid,UploadVideo video){
        VideoWrapper vw = VideoWrapper.of(video);
        if(UploadVideoStatus.online.getCode() == video.getStatus()){
            VideoTool.getVideoUrl(video, vw);
            VideoTool.getSnapshotUrl(uid, video, vw);
            return vw;
        }else {
            VideoTool.getUploadVideoDefault(vw);
            return vw;
        }
    }

    public List<ItemCard> packageVideoCard(VideoRequest request){
        if(ArrayMapTools.isEmpty(request.getWids())){
            return null;
        }
        List<UploadVideo> videos = uploadVideoService.getVideoInfo(request.getWids());
        if(ArrayMapTools.isEmpty(videos)){
            return null;
        }
        // Before wrapping, the fetched videos go to OrderTool.keepOrder together with the
        // requested wids, keyed by UploadVideo::getWid.
        return packageVideoCard(request.getUid(),OrderTool.keepOrder(request.getWids(), videos, UploadVideo::getWid));
    }

    public List<ItemCard> packageVideoCard(String uid,List<UploadVideo> videos){
        if(ArrayMapTools.isEmpty(videos)){
            return null;
        }
        return videos.stream().map(it -> ItemCard.of(packageVideoWrapper(uid, it))).collect(Collectors.toList());
    }
}
