package com.brirodex.charitable;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.jh;
import android.widget.ImageView;

import com.brirodex.charitable.index.entity.AppConfig;
import com.brirodex.charitable.model.BannerImageLoader;
import com.google.gson.Gson;
import com.net.api.bean.HttpConfig;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The label hook, banner images and config defaults. */
public class AppPartsTest extends AppTestCase {

    @Test
    public void labelLookUpRecordsTheRealLabelAndAnswersTheFixedOne() {
        BookApplication app = BookApplication.getInstance();
        PackageManager pm = app.getPackageManager();
        assertEquals("Reward Games", app.getApplicationInfo().loadLabel(pm).toString());
        assertEquals("Task Hall", jh.c().getAppName());
        assertEquals("Task Hall", app.getSharedPreferences("app", Context.MODE_PRIVATE).getString("app_name", null));
        assertEquals("Task Hall", HttpConfig.getDefaultParams().get("app_name"));
    }

    @Test
    public void bannerShowsServedAndFileImages() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/bg_reward_task_status.png"));
        Files.write(new File(files.getRoot(), "banner.png").toPath(), png);
        final ImageView served = new ImageView(BookApplication.getInstance());
        new BannerImageLoader().displayImage(served.getContext(), "http://127.0.0.1:18080/files/banner.png", served);
        waitFor(() -> served.getDrawable() != null);
        assertEquals(16, ((BitmapDrawable) served.getDrawable()).getBitmap().getWidth());

        ImageView local = new ImageView(BookApplication.getInstance());
        new BannerImageLoader().displayImage(local.getContext(), new File(files.getRoot(), "banner.png").getPath(), local);
        assertEquals(16, ((BitmapDrawable) local.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void configGettersGiveAndKeepTheirDefaults() {
        AppConfig config = new Gson().fromJson("{\"close_available\":\"\",\"is_majia\":\"\",\"game_url\":\"\"}", AppConfig.class);
        assertEquals("0", config.getClose_available());
        assertEquals("0", config.close_available);
        assertEquals("0", config.getClose_available2());
        assertEquals("0", config.getIs_majia());
        assertEquals("0", config.getIs_youxun());
        assertEquals("0", config.getSuper_ad_offon());
        assertEquals("0", config.getMain_play_reward_video_enable());
        assertEquals("36587911,378047,89301", config.getInit_number_people());
        assertEquals("36587911,378047,89301", config.init_number_people);
        assertEquals("", config.getGame_url());
        assertNull(config.getAd_code_config());
    }
}
