/*
 * Tests the exhibit publishing and editing screen, the class chooser, the company synopsis editor
 * and the exhibit picker used by the live and video screens, all against the server that
 * ApiTestBase sets up. Helpers start an activity and wait for its replies, fill text views, and
 * answer a tapped view's start-for-result request with a chosen Intent. A child screen can
 * therefore be skipped with a made-up result, or started for real from the captured request. After
 * a submit, the stored record is read back through HttpUtil into an AtomicReference, and waitUntil
 * polls until it is set.
 */
package com.calvetor.expo.activity;

import com.calvetor.apistub.ApiServer;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calvetor.expo.ApiTestBase;
import com.calvetor.expo.R;
import com.calvetor.expo.adapter.WechatNineGridAdapter;
import com.calvetor.expo.bean.SelectPhotoBean;
import com.calvetor.expo.bean.ZhanPinXiangQingBean;
import com.calvetor.expo.bean.userInfoBean;
import com.calvetor.expo.fragment.WebViewActivity;
import com.calvetor.expo.http.HttpCallback;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.JsonCallBack;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.ImagePickerActivity;
import com.lzy.okgo.model.Response;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class ExhibitsTest extends ApiTestBase {

    /** The device's images, as MediaStore lists them to the picker. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }

        /**
         * Every query returns the same six image rows, p1.jpg to p6.jpg, whatever the URI or
         * filter. Each row puts the path first and the media type second, so the values line up
         * only with a two-column projection in that order. MatrixCursor rejects a row whose length
         * differs from the column count.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 1; i <= 6; i++) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/p" + i + ".jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE});
            }
            return cursor;
        }

        /**
         * Only query has content; type, insert, delete and update answer null or zero.
         */
        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int delete(Uri uri, String selection, String[] args) { return 0; }

        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void grantStorage() {
        // Storage permissions are granted before each test, so the album and picker screens find
        // them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Fires the base-info request before each test with a callback that ignores the result.
        HttpUtil.getBaseInfo(bean -> { });
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so requests sent while
        // starting are already out when waitForReplies runs.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        waitForReplies();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the album's backing list straight from the adapter, so upload status and paths can be
     * checked without reading cell views.
     */
    private static List<SelectPhotoBean> photos(Activity a) {
        return ((WechatNineGridAdapter) ((RecyclerView) a.findViewById(R.id.recy_album)).getAdapter()).getData();
    }

    /** The album grid's last cell's add button. */
    private static View addCell(Activity a) {
        // Takes the grid's last child. Once the cap is reached, that child is a photo cell whose
        // add button is not visible, which the cap test checks.
        RecyclerView album = a.findViewById(R.id.recy_album);
        return album.getChildAt(album.getChildCount() - 1).findViewById(R.id.rel_add);
    }

    /** Taps view, which starts a screen for its result, and answers with data (null: no answer). */
    private static Intent answer(Activity a, View view, Intent data) {
        // The click must start an activity for result. getNextStartedActivityForResult takes that
        // request off the shadow's queue, so each call reads a fresh one.
        view.performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        if (data != null) {
            // With data, the result goes straight back as RESULT_OK and the tapped screen never
            // runs. The request is returned either way, so a test can start the real child screen
            // with it.
            shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
        }
        return request;
    }

    private static void chooseClass(Activity a, int id, String name) {
        // ed_fl opens the class chooser. This answer hands back classID and className directly,
        // for example 101 with its name.
        answer(a, a.findViewById(R.id.ed_fl), new Intent().putExtra("classID", id).putExtra("className", name));
    }

    private static <T> T body(AtomicReference<T> ref) {
        // Callbacks arrive asynchronously; only onSuccess sets the reference, so this polls until
        // a success has been seen.
        waitUntil(() -> ref.get() != null);
        return ref.get();
    }

    private static ZhanPinXiangQingBean.DataBean.InfoBean detail(String id) {
        AtomicReference<ZhanPinXiangQingBean> ref = new AtomicReference<>();
        // Reads the exhibit back from the server, so assertions check what was stored rather than
        // what the form shows.
        HttpUtil.GoodsDetail(id, new JsonCallBack<ZhanPinXiangQingBean>() {
            @Override
            public void onSuccess(Response<ZhanPinXiangQingBean> response) {
                ref.set(response.body());
            }
        });
        return body(ref).getData().getInfo();
    }

    @Test
    public void publishesAnExhibitWithAnUploadedPhoto() throws Exception {
        FaBuZhanPinActivity a = start(FaBuZhanPinActivity.class, null);
        type(a, R.id.ed_zpmc, "青瓷花瓶");
        type(a, R.id.ed_pp, "明光");
        type(a, R.id.ed_xh, "QC-01");
        type(a, R.id.ed_dj, "299.5");
        type(a, R.id.ed_zpxq, "手工烧制");
        chooseClass(a, 101, "陶瓷卫浴");
        // A three-byte temp file serves as the photo; the same bytes are compared after
        // downloading from the stored URL.
        File photo = File.createTempFile("vase", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        RecyclerView grid = a.findViewById(R.id.recy_album);
        WechatNineGridAdapter album = (WechatNineGridAdapter) grid.getAdapter();
        AtomicReference<String> token = new AtomicReference<>();
        HttpUtil.getQiNiuToken(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                token.set(JSON.parseObject(info[0]).getString("token"));
            }
        });
        // Replaces the first colon-delimited middle part of the real token, so for example a:b:c
        // becomes a:forged:c, and the first upload attempt fails.
        album.setToken(body(token).replaceFirst(":[^:]*:", ":forged:"));
        answer(a, addCell(a), new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES,
                new ArrayList<>(Arrays.asList(photo.getPath()))));
        // The stand-in refuses a forged token: the photo is not taken as uploaded, and goes up
        // again on the next bind.
        waitUntil(() -> grid.getChildCount() == 2 && photos(a).get(0).getUpLoadStatus() != 2);
        // The wait above ends once the status is no longer 2. Status 0 then means the failed
        // attempt was not counted as an upload; status 1 below means it was uploaded.
        assertEquals(0, photos(a).get(0).getUpLoadStatus());
        album.setToken(token.get());
        album.notifyDataSetChanged();
        // Sent to the config's Qiniu host, the stand-in, which then serves it.
        waitUntil(() -> photos(a).get(0).getUpLoadStatus() == 1);

        a.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes the screen and starts a WebViewActivity on the user's hall page,
        // checked next.
        waitUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("我的云展厅", next.getStringExtra("title"));
        assertTrue(next.getStringExtra("url").startsWith("https://"));
        // The new exhibit is read back by id 5, the id this test expects the server to give it.
        ZhanPinXiangQingBean.DataBean.InfoBean info = detail("5");
        assertEquals("青瓷花瓶|陶瓷卫浴|明光|QC-01|299.5|手工烧制", info.getTitle() + "|" + info.getLiveclassid_name() + "|"
                + info.getP_name() + "|" + info.getModel() + "|" + info.getPrice() + "|" + info.getIntroduce());
        // The stored album URL is the server base plus qiniu/ and the local file's name, so the
        // upload key is that file name.
        assertEquals(ApiServer.start() + "qiniu/" + photo.getName(), info.getAlbum_img());
        try (java.io.InputStream in = new java.net.URL(info.getAlbum_img()).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
        // No detail pictures: editing it shows the add cell alone.
        FaBuZhanPinActivity e = start(FaBuZhanPinActivity.class, new Intent().putExtra("type", 1).putExtra("id", 5));
        // Extras type 1 and id 5 open the new exhibit for editing; recy_intro then holds only the
        // add cell.
        assertEquals(1, ((WechatNineGridAdapter) ((RecyclerView) e.findViewById(R.id.recy_intro)).getAdapter()).getItemCount());
    }

    @Test
    public void editsAnExhibitFilledFromItsDetail() {
        // Extras type 1 and id 2 put the screen in edit mode for exhibit 2, with every field
        // filled from its detail.
        FaBuZhanPinActivity a = start(FaBuZhanPinActivity.class, new Intent().putExtra("type", 1).putExtra("id", 2));
        assertEquals("编辑展品", text(a, R.id.titleView));
        assertEquals("LED吸顶灯|灯具照明|云展|L-36|89.90|36W 三色调光", text(a, R.id.ed_zpmc) + "|" + text(a, R.id.ed_fl) + "|"
                + text(a, R.id.ed_pp) + "|" + text(a, R.id.ed_xh) + "|" + text(a, R.id.ed_dj) + "|" + text(a, R.id.ed_zpxq));
        assertEquals(2, photos(a).size());

        type(a, R.id.ed_zpmc, "LED筒灯");
        a.findViewById(R.id.btn_submit).performClick();
        waitUntil(a::isFinishing);
        // Saving an edit also finishes the screen and opens an https page.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("url").startsWith("https://"));
        ZhanPinXiangQingBean.DataBean.InfoBean info = detail("2");
        assertEquals("LED筒灯", info.getTitle());
        // The photos were not touched, so the album and detail image URLs keep their stored qiniu/
        // keys.
        assertEquals(ApiServer.start() + "qiniu/g2a.jpg", info.getAlbum_img());
        assertEquals(ApiServer.start() + "qiniu/g2d.jpg", info.getGoods_img());
    }

    @Test
    public void checksEachFieldBeforeSending() {
        FaBuZhanPinActivity a = start(FaBuZhanPinActivity.class, null);
        View submit = a.findViewById(R.id.btn_submit);
        // An empty form stops at the first check, the exhibit name. Each later click stops at the
        // next failing field: name, brand length, then photos.
        submit.performClick();
        assertEquals("请输入展品名称", getTextOfLatestToast());
        type(a, R.id.ed_zpmc, "花瓶");
        chooseClass(a, 101, "陶瓷卫浴");
        // A one-character brand fails the 2 to 10 character rule.
        type(a, R.id.ed_pp, "明");
        submit.performClick();
        assertEquals("品牌名称字数限制2-10个", getTextOfLatestToast());
        type(a, R.id.ed_pp, "明光");
        type(a, R.id.ed_xh, "QC-01");
        type(a, R.id.ed_dj, "123456789012"); // pasted: cut to 8
        // The price field caps input at 8 characters even when it is set whole: 12 digits keep
        // their first 8.
        assertEquals("12345678", text(a, R.id.ed_dj));
        submit.performClick();
        // Every text field now passes, so the missing album photo is reported.
        assertEquals("请上传展品图片", getTextOfLatestToast());
    }

    @Test
    public void classChooserReturnsThePickedChild() {
        FaBuZhanPinActivity a = start(FaBuZhanPinActivity.class, null);
        // Answering with null captures the chooser request without replying, so the real chooser
        // can be started with it.
        Intent request = answer(a, a.findViewById(R.id.ed_fl), null);
        LiveChooseClassActivity c = start(LiveChooseClassActivity.class, request);
        ExpandableListView list = c.findViewById(R.id.expand_listview);
        list.expandGroup(1);
        waitUntil(() -> list.getChildCount() == 5);
        // With only group 1 expanded, flat position 2 is that group's first child, whose id comes
        // back as 201.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));

        assertTrue(c.isFinishing());
        assertEquals(201, shadowOf(c).getResultIntent().getIntExtra("classID", 0));
        // The chooser's result is handed to the publishing screen by hand with the captured
        // request, which fills the class field.
        shadowOf(a).receiveResult(request, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("工程机械", text(a, R.id.ed_fl));

        // A class with no sub-classes is picked itself, below an expanded one.
        LiveChooseClassActivity g = start(LiveChooseClassActivity.class, request);
        ExpandableListView groups = g.findViewById(R.id.expand_listview);
        groups.expandGroup(0);
        waitUntil(() -> groups.getChildCount() == 5);
        groups.performItemClick(groups.getChildAt(4), 4, groups.getItemIdAtPosition(4));
        // Picking a childless group returns the group's own id, 3 here, in the same classID extra
        // as a child id.
        assertEquals(3, shadowOf(g).getResultIntent().getIntExtra("classID", 0));
        shadowOf(a).receiveResult(request, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        assertEquals("其他展品", text(a, R.id.ed_fl));
    }

    @Test
    public void savesTheCompanySynopsis() {
        // The editor loads the saved synopsis text and two company photos from the server.
        EditSynopsisActivity s = start(EditSynopsisActivity.class, null);
        assertEquals("杭州云展科技有限公司，提供建材线上展示服务。", text(s, R.id.ed_info));
        assertEquals(2, photos(s).size());
        // One character fails the 2 to 1000 character rule, which is checked on submit before
        // anything is sent.
        type(s, R.id.ed_info, "a");
        s.findViewById(R.id.btn_submit).performClick();
        assertEquals("企业简介字数限制2-1000个", getTextOfLatestToast());

        type(s, R.id.ed_info, "陶瓷卫浴线上展厅");
        s.findViewById(R.id.btn_submit).performClick();
        waitUntil(s::isFinishing);
        AtomicReference<userInfoBean> ref = new AtomicReference<>();
        // The saved profile is read back through the user-info call to confirm the new synopsis.
        HttpUtil.getUsersInfo(new JsonCallBack<userInfoBean>() {
            @Override
            public void onSuccess(Response<userInfoBean> response) {
                ref.set(response.body());
            }
        });
        userInfoBean.DataBean.InfoBean info = body(ref).getData().getInfo();
        assertEquals("陶瓷卫浴线上展厅", info.getCompany_profile());
        assertEquals(Arrays.asList(ApiServer.start() + "qiniu/company1.jpg"), info.getCompany_img());
    }

    @Test
    public void liveAnchorPicksOneOfMyExhibits() {
        LiveAnchorActivity la = start(LiveAnchorActivity.class, null);
        // btn_goods starts the exhibit picker for result; the captured request is then used to run
        // the real picker.
        Intent request = answer(la, la.findViewById(R.id.btn_goods), null);
        OtheZhanPinActivity o = start(OtheZhanPinActivity.class, request);
        RecyclerView list = o.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        // Idling the main looper lets the first tap's selection settle before the second tap is
        // tried.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();
        // A second mark is refused while one exhibit is already marked.
        assertEquals("只能选择一个展品", getTextOfLatestToast());
        o.findViewById(R.id.tv_ok).performClick();

        // A confirmed pick returns result code 1000, not RESULT_OK, and the same code is passed on
        // to the anchor screen.
        assertEquals(1000, shadowOf(o).getResultCode());
        shadowOf(la).receiveResult(request, 1000, shadowOf(o).getResultIntent());
        assertEquals("展品：2", text(la, R.id.tv_goods));
    }

    @Test
    public void nothingMarkedReturnsCancelled() {
        VideoPublishActivity v = start(VideoPublishActivity.class, null);
        Intent request = answer(v, v.findViewById(R.id.btn_goods), null);
        assertEquals("1", request.getStringExtra("type"));
        OtheZhanPinActivity o = start(OtheZhanPinActivity.class, request);
        o.findViewById(R.id.tv_ok).performClick();
        // Confirming with nothing marked returns RESULT_CANCELED instead of code 1000.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(o).getResultCode());
    }

    @Test
    public void pickedPhotosGoBeforeTheAddCellUntilTheCap() {
        // Registers Media under the MediaStore authority, so the picker's gallery query gets its
        // six rows.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        FaBuZhanPinActivity a = start(FaBuZhanPinActivity.class, null);
        RecyclerView album = a.findViewById(R.id.recy_album);
        // In the first round, p1 and p2 fill the grid as 2 photos plus the add cell. In the
        // second, four taps meet a total cap of 5, so only 3 are taken and the fourth is refused.
        for (int[] taps : new int[][]{{0, 1}, {2, 3, 4, 5}}) {
            Intent request = answer(a, addCell(a), null);
            // The library's own picker activity runs from the captured request.
            ImagePickerActivity p = Robolectric.buildActivity(ImagePickerActivity.class, request).setup().get();
            GridView grid = p.findViewById(android.R.id.list);
            for (int i : taps) {
                grid.performItemClick(null, i, i);
            }
            // button1 confirms the selection; its result is relayed to the publishing screen by
            // hand.
            p.findViewById(android.R.id.button1).performClick();
            shadowOf(a).receiveResult(request, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
            // Expects 3 children after the first round (2 photos and the add cell) and 5 at the
            // cap.
            waitUntil(() -> album.getChildCount() == (taps.length == 2 ? 3 : 5));
            assertEquals(taps.length == 2, addCell(a).getVisibility() == View.VISIBLE);
        }
        // The second round could take 3 (5 less the 2 in the grid): the 4th tap was refused.
        assertEquals("最多只能选择3个", getTextOfLatestToast());
        // Index 4 is the third photo of round two, tap 4, which is p5.
        assertEquals("/sdcard/DCIM/p5.jpg", photos(a).get(4).getSelectUrl());
    }
}
