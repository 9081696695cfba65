/*
 * Queries one user's uploaded videos in one app, filtered by review status. It gives a count, a
 * newest-first page of wids, and the full rows for chosen wids. The count and the page share one
 * condition builder, so a page never holds rows the count leaves out.
 */
package com.jz.jar.media.service;

import static com.jz.jooq.media.Tables.UPLOAD_VIDEO;

import com.jz.jar.media.enums.UploadVideoStatus;
import com.jz.jooq.media.tables.pojos.UploadVideo;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.jooq.Condition;
import org.jooq.DSLContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class UploadVideoService {

    @Autowired
    private DSLContext context;

    public int countVideos(String uid, Collection<UploadVideoStatus> statuses, String app){
        return context.fetchCount(UPLOAD_VIDEO, userVideos(uid, statuses, app));
    }

    /** The wids, newest create_time first, from offset start, at most size. */
    public List<String> getVideos(String uid, Collection<UploadVideoStatus> statuses, String app, int start, int size){
        // For example, with w1 to w4 ordered newest first, start 2 and size 2 return w3 and w4.
        return context.select(UPLOAD_VIDEO.WID).from(UPLOAD_VIDEO).where(userVideos(uid, statuses, app))
                .orderBy(UPLOAD_VIDEO.CREATE_TIME.desc()).limit(start, size).fetch(UPLOAD_VIDEO.WID);
    }

    public List<UploadVideo> getVideoInfo(Collection<String> wids){
        // Rows come back in database order rather than the order of wids, and unknown wids are
        // dropped.
        return context.selectFrom(UPLOAD_VIDEO).where(UPLOAD_VIDEO.WID.in(wids)).fetchInto(UploadVideo.class);
    }

    /**
     * Maps each status to its code for the IN clause; an empty status collection matches no rows,
     * and a null one fails at stream().
     */
    private static Condition userVideos(String uid, Collection<UploadVideoStatus> statuses, String app){
        List<Integer> codes = statuses.stream().map(UploadVideoStatus::getCode).collect(Collectors.toList());
        return UPLOAD_VIDEO.UID.eq(uid).and(UPLOAD_VIDEO.APP.eq(app)).and(UPLOAD_VIDEO.STATUS.in(codes));
    }
}
