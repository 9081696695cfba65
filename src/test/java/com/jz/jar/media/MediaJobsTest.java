/*
 * Runs the media jobs against a real database through MediaExample's Spring wiring, checking each
 * one against rows the test inserts first. One context and its proxies are shared by all tests,
 * while every table is emptied before each test so no rows leak between them. Topic tests must
 * reload the proxy's cache after inserting. URL checks compare against the fixed prefixes held in
 * the constants.
 */
package com.jz.jar.media;

import static com.jz.jooq.media.Tables.MEDIA_VIDEO;
import static com.jz.jooq.media.Tables.TOPIC;
import static com.jz.jooq.media.Tables.UPLOAD_VIDEO;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.jz.jar.media.common.ItemCard;
import com.jz.jar.media.proxy.TopicProxy;
import com.jz.jar.media.proxy.UploadVideoProxy;
import com.jz.jar.media.proxy.VideoProxy;
import com.jz.jar.media.request.VideoRequest;
import com.jz.jar.media.tool.AliyunBean;
import com.jz.jar.media.tool.PictureCompress;
import com.jz.jar.media.wrapper.TopicWrapper;
import com.jz.jar.media.wrapper.VideoWrapper;
import com.jz.jooq.media.tables.pojos.Topic;
import com.jz.jooq.media.tables.records.MediaVideoRecord;
import com.jz.jooq.media.tables.records.TopicRecord;
import com.jz.jooq.media.tables.records.UploadVideoRecord;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jooq.DSLContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;

/** Each job through MediaExample's wiring, on rows the test puts in. */
public class MediaJobsTest {

    /**
     * Expected prefixes for screenshot, default image and signed media URLs; the media prefix uses
     * http, not https.
     */
    private static final String SHOT = "https://example-screenshot.oss-example.aliyuncs.com/";
    private static final String IMAGES = "https://example-images.oss-example.aliyuncs.com/";
    private static final String MEDIA = "http://example-media.oss-example.aliyuncs.com/";

    private static AnnotationConfigApplicationContext context;
    private static DSLContext db;
    private static TopicProxy topics;
    private static UploadVideoProxy uploads;
    private static VideoProxy videos;

    @BeforeClass
    public static void open() {
        context = new AnnotationConfigApplicationContext(MediaExample.class);
        db = context.getBean(DSLContext.class);
        topics = context.getBean(TopicProxy.class);
        uploads = context.getBean(UploadVideoProxy.class);
        videos = context.getBean(VideoProxy.class);
    }

    @AfterClass
    public static void close() {
        context.close();
    }

    @Before
    public void emptyTables() {
        // Emptying all three tables before each test lets every test count rows and check order
        // without seeing another test's inserts.
        db.deleteFrom(TOPIC).execute();
        db.deleteFrom(MEDIA_VIDEO).execute();
        db.deleteFrom(UPLOAD_VIDEO).execute();
    }

    private static void loadTopics(TopicRecord... rows) {
        db.batchInsert(rows).execute();
        // Reloads the cache right after the insert so the topic lookups see the new rows.
        topics.loadTopicCache();
    }

    private static TopicRecord topic(String cid, int seq, int phomeShow, int status) {
        // Each pic is "pic/" plus the cid and each icon is "icon/" plus the cid, so URL checks can
        // tell the two apart.
        return new TopicRecord(cid, cid, "pic/" + cid, "icon/" + cid, seq, phomeShow, status);
    }

    private static UploadVideoRecord upload(String wid, String app, int status, int day) {
        // Every upload belongs to u1 and is created at midnight on the given day of one month, so
        // a larger day means a newer row.
        return new UploadVideoRecord(wid, "u1", app, wid, "pic/" + wid, "url/" + wid, status, LocalDateTime.of(2026, 1, day, 0, 0));
    }

    private static List<String> cids(List<Topic> list) {
        return list.stream().map(Topic::getCid).collect(Collectors.toList());
    }

    private static List<VideoWrapper> wrappers(List<ItemCard> cards) {
        // Fails the test if any card is not a video, before its data is cast.
        cards.forEach(it -> assertEquals("video", it.getType()));
        return cards.stream().map(it -> (VideoWrapper) it.getData()).collect(Collectors.toList());
    }

    private static List<String> wids(List<VideoWrapper> list) {
        return list.stream().map(VideoWrapper::getWid).collect(Collectors.toList());
    }

    @Test
    public void topicCacheHoldsOnlineTopicsBySeqAndRefreshesEveryFiveMinutes() {
        // The status-0 topic is left out, and a and b come back in seq order rather than insert
        // order.
        loadTopics(topic("b", 2, 0, 1), topic("a", 1, 0, 1), topic("off", 0, 0, 0));
        assertEquals(asList("a", "b"), cids(topics.getTopics()));
        // Even after every topic goes offline and the cache reloads, the test expects a and b, so
        // a reload that finds no online topics keeps the old list.
        db.update(TOPIC).set(TOPIC.STATUS, 0).execute();
        topics.loadTopicCache();
        assertEquals(asList("a", "b"), cids(topics.getTopics()));
        // Takes the first scheduled task, which must be the cache reload; its cron fires at second
        // 0 of every fifth minute.
        CronTask task = (CronTask) context.getBean(ScheduledTaskHolder.class).getScheduledTasks().iterator().next().getTask();
        assertEquals("0 */5 * * * ?", task.getExpression());
        assertEquals(TopicProxy.class.getName() + ".loadTopicCache", task.toString());
    }

    @Test
    public void topicLookUpsDropUnknownAndRepeatedIds() {
        loadTopics(topic("a", 1, 0, 1), topic("b", 2, 0, 1));
        // The unknown x is dropped and the repeated a comes back once.
        assertEquals(asList("a"), cids(topics.getTopics(asList("a", "x", "a"))));
        // The map is keyed by cid, so neither the input order nor the unknown x shows.
        assertEquals(Set.of("a", "b"), topics.getTopicsHas(asList("b", "a", "x")).keySet());
        assertEquals("pic/b", topics.getTopic("b").getPic());
        // An unknown cid gives null rather than an exception.
        assertNull(topics.getTopic("x"));
    }

    @Test
    public void topicWrappersAreSortedBySeqWithScreenshotUrls() {
        loadTopics(topic("a", 2, 0, 1), topic("b", 1, 0, 1));
        List<TopicWrapper> list = topics.getTopicWrappers(asList("a", "x", "b"));
        // b has the lower seq, so it comes first even though a was asked for first.
        assertEquals(asList("b", "a"), list.stream().map(TopicWrapper::getCid).collect(Collectors.toList()));
        // Both pic and icon get the screenshot prefix with no size suffix.
        assertEquals(SHOT + "pic/a", list.get(1).getPic());
        assertEquals(SHOT + "icon/a", list.get(1).getIcon());
        Map<String, TopicWrapper> has = topics.getTopicWrapperHas(asList("a", "b", "a"));
        assertEquals(Set.of("a", "b"), has.keySet());
        assertEquals(SHOT + "pic/a", has.get("a").getPic());
    }

    @Test
    public void homeTopicCardsKeepShownTopicsBySeq() {
        // c has phomeShow 0 and "off" is offline, so only a and b remain, ordered by seq.
        loadTopics(topic("a", 2, 1, 1), topic("b", 1, 1, 1), topic("c", 0, 0, 1), topic("off", 0, 1, 0));
        List<ItemCard> cards = topics.getPHomeTopicCard();
        assertEquals(asList("b", "a"), cards.stream().map(it -> ((TopicWrapper) it.getData()).getCid()).collect(Collectors.toList()));
        assertEquals("topic", cards.get(0).getType());
    }

    @Test
    public void userUploadsAreCountedAndPagedNewestFirst() {
        // Newest first by day, w1 (5), w2 (4), w3 (3) and w4 (2) qualify; w5 is newer but has
        // status 9, and w6 belongs to another app.
        db.batchInsert(upload("w1", "kids", 1, 5), upload("w2", "kids", 2, 4), upload("w3", "kids", 3, 3),
                upload("w4", "kids", 4, 2), upload("w5", "kids", 9, 6), upload("w6", "other", 1, 7)).execute();
        // Only w1 to w4 pass both the app and status filters, so four of the six rows count.
        assertEquals(4, uploads.countVideoForUid("u1", "kids"));
        List<VideoWrapper> first = wrappers(uploads.getVideosForUid("u1", "kids", 0, 2));
        assertEquals(asList("w1", "w2"), wids(first));
        // w1 has code 1, online, so it gets a signed play URL and a 510x280 screenshot.
        assertTrue(first.get(0).getUrl().startsWith(MEDIA + "url/w1?Expires="));
        assertTrue(first.get(0).getUrl().contains("&Signature="));
        assertEquals(SHOT + "pic/w1!510x280", first.get(0).getPic());
        // w2 has code 2, so it gets no play URL and the default upload picture instead.
        assertNull(first.get(1).getUrl());
        assertEquals(IMAGES + "default/upload_video.png", first.get(1).getPic());
        assertEquals(asList("w3", "w4"), wids(wrappers(uploads.getVideosForUid("u1", "kids", 2, 2))));
        // A user with no uploads gets null, not an empty list.
        assertNull(uploads.getVideosForUid("u2", "kids", 0, 10));
    }

    @Test
    public void requestedUploadsKeepTheirOrder() {
        db.batchInsert(upload("sv_1", "kids", 1, 1), upload("sv_2", "kids", 2, 2)).execute();
        // The cards follow the requested wids rather than create_time, and the unknown x is
        // skipped.
        assertEquals(asList("sv_2", "sv_1"), wids(wrappers(uploads.packageVideoCard(VideoRequest.of("u1", asList("sv_2", "x", "sv_1"))))));
        // sv_2 has an upload row, while v1 is not among the inserted uploads.
        assertTrue(uploads.isStudentUploadVideo("sv_2"));
        assertFalse(uploads.isStudentUploadVideo("v1"));
    }

    @Test
    public void platformVideosCarryUrlsAndPids() {
        db.batchInsert(new MediaVideoRecord("v1", "one", "pic/v1", "url/v1"), new MediaVideoRecord("v2", "two", "pic/v2", "url/v2")).execute();
        // The single-card path signs the URL, builds the screenshot and copies the request's pid
        // onto the wrapper.
        VideoWrapper one = (VideoWrapper) videos.getVideoCard(new VideoRequest().setUid("u1").setWid("v1").setPid("p")).getData();
        assertTrue(one.getUrl().startsWith(MEDIA + "url/v1?Expires="));
        assertEquals(SHOT + "pic/v1!510x280", one.getPic());
        assertEquals("p", one.getPid());
        // A wid with no row gives a null card.
        assertNull(videos.getVideoCard(new VideoRequest().setWid("x")));
        List<VideoWrapper> all = wrappers(videos.getVideoCards(VideoRequest.of("u1", asList("v1", "v2")).setPid("p")));
        assertEquals(2, all.size());
        all.forEach(it -> assertEquals("p", it.getPid()));
        Map<String, String> wid2Pid = Map.of("v1", "p1", "v2", "p2");
        // Each wrapper takes the pid mapped to its own wid.
        List<VideoWrapper> own = videos.getVideoInfoForWid2Pid("u1", wid2Pid);
        assertEquals(2, own.size());
        own.forEach(it -> assertEquals(wid2Pid.get(it.getWid()), it.getPid()));
    }

    @Test
    public void aliyunUrls() {
        // A null compression adds no suffix, while a value adds "!" and its size, as in "!30".
        assertEquals(SHOT + "a.jpg", AliyunBean.getScreenshotUrl("a.jpg", null));
        assertEquals(SHOT + "a.jpg!30", AliyunBean.getScreenshotUrl("a.jpg", null, PictureCompress._30));
        // The Long argument is appended after "?", and a null name yields null whatever the other
        // arguments are.
        assertEquals(SHOT + "a.jpg?7", AliyunBean.getScreenshotUrl("a.jpg", 7L, null));
        assertNull(AliyunBean.getScreenshotUrl(null, 7L, PictureCompress._30));
        assertEquals(IMAGES + "a.png", AliyunBean.getImagesUrl("a.png"));
        assertNull(AliyunBean.getImagesUrl(null));
    }
}
