/*
 * Shows a reward-task dialog that fills its title, tips, two submit buttons, sub-tab labels and
 * cover image from TaskManager's current task. Either button logs an event and requests a
 * PostConfig from AdManager. A result with a non-empty ad code opens TaskStatusBaseActivity,
 * carrying the source, the position name and the pressed button's label. After layout, a GIF icon
 * is placed on the window's decor view below the second button. That icon is removed on finish and
 * on destroy, and a status result of 101 closes this activity.
 */
package com.brirodex.charitable.task;

import android.Analytics;
import android.content.Context;
import android.content.Intent;
import android.RoundOutlineProvider;
import android.ResultCallback;
import android.Tracker;
import android.os.Build;
import android.os.Bundle;
import android.AdSlots;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.ImageInfoParser;
import android.TextUtil;
import android.util.DisplayMetrics;
import android.EventLogger;
import android.ImageHelper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.ScreenUtil;
import android.AdManager;
import android.TaskManager;

import com.faucet.endurance.misdeed.R;
import com.brirodex.charitable.base.BaseActivity;
import com.brirodex.charitable.mob.RewardBaseActivity;
import com.brirodex.charitable.mob.bean.PostConfig;
import com.brirodex.charitable.task.data.RewardTask;

import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class TaskBaseActivity extends BaseActivity {

    /**
     * Display name resolved from the launching intent's integer "position" extra in
     * initFromIntent; forwarded as the "position" extra to TaskStatusBaseActivity.
     */
    public String position;

    @Override
    public void onInitView() {
        // setOutlineProvider needs API 21, so older devices keep the plain root view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View rootView = findViewById(R.id.root_view);
            rootView.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.get().dpToPx(6.0F)));
        }
        final View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Holds the left or right submit label of the button that was clicked; the same
                // string is the event id and the "title" extra.
                final String Event_ID = getSubmitLabel(v.getId());
                Analytics.get().onEvent(Event_ID);
                TaskManager.get().setLoading(false);
                AdManager.getInstance().request(AdSlots.PRIMARY, AdSlots.SECONDARY, RewardBaseActivity.WINDOW_STYLE_TASK, null).subscribe(new ResultCallback<PostConfig>() {
                    @Override
                    public void call(PostConfig result) {
                        // A null result or an empty ad code means nothing is launched and the
                        // click has no further effect.
                        if (result != null && !TextUtils.isEmpty(result
                                .getAd_code())) {
                            Intent intent = new Intent(TaskBaseActivity.this, TaskStatusBaseActivity.class);
                            intent.putExtra("source", result.getAd_source());
                            intent.putExtra("position", position);
                            intent.putExtra("title", Event_ID);
                            // Request code 100 is the one onActivityResult checks for.
                            startActivityForResult(intent, 100);
                        }
                    }
                });
            }
        };
        TextView btn_perview1 = findViewById(R.id.btn_perview1);
        TextView btn_perview2 = findViewById(R.id.btn_perview2);
        btn_perview1.setOnClickListener(clickListener);
        btn_perview2.setOnClickListener(clickListener);

        RewardTask task = TaskManager.get().getTask();
        if (task != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(task.getTitle());
            ((TextView) findViewById(R.id.tv_message)).setText(TextUtil.get().formatTips(task.getTips()));
            btn_perview1.setText(String.format("%s模式", task.getSubmit_left()));
            btn_perview2.setText(String.format("%s模式", task.getSubmit_right()));

            String[] sub_tab = splitSubTabs(task.getSub_tab());
            // Fewer than four comma-separated parts leaves the layout's sub-tab texts unchanged;
            // for example, "a,b,c" gives length 3 and is skipped.
            if (sub_tab != null && sub_tab.length >= 4) {
                ((TextView) findViewById(R.id.tv_sub_tab1)).setText(sub_tab[0]);
                ((TextView) findViewById(R.id.tv_sub_tab2)).setText(sub_tab[1]);
                ((TextView) findViewById(R.id.tv_sub_tab3)).setText(sub_tab[2]);
                ((TextView) findViewById(R.id.tv_sub_tab4)).setText(sub_tab[3]);
            }

            if (!TextUtils.isEmpty(task.getCover())) {
                ImageView cover = findViewById(R.id.ic_cover);
                try {
                    // 自动修正图片容器高度
                    Map<String, String> cImg = ImageInfoParser.get().parse(task.getCover());
                    if (cImg != null) {
                        if (cImg.get("w") != null && cImg.get("h") != null) {
                            // The cover keeps the source aspect ratio at the width
                            // dpToPx(screenWidth - 52). Multiplying before dividing keeps integer
                            // precision: with mW 1000, h 400 and w 800, mH = 1000*400/800 = 500. A
                            // width that parses to 0 throws ArithmeticException, which the catch
                            // absorbs.
                            int mW = ScreenUtil.get().dpToPx(ScreenUtil.get().getScreenWidth() - 52.0F);
                            int mH = mW * TextUtil.get().parseInt(cImg.get("h")) / TextUtil.get().parseInt(cImg.get("w"));
                            cover.getLayoutParams().height = mH;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Running in finally means the image is still loaded when sizing fails or the
                    // size fields are missing.
                    ImageHelper.get().load(cover, task.getCover());
                }
            }
        }


        // Location and measured width are only valid after layout; the listener removes itself on
        // its first call, so the icon is placed once per onInitView.
        btn_perview2.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View view = findViewById(R.id.btn_perview2);
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    showRewardIcon(view);
                }
            });
    }

    @Override
    public void inInitData() {
    }

    /**
     * Returns null for null or empty input. Because String.split drops trailing empty strings,
     * "a,b,," yields two parts.
     */
    private String[] splitSubTabs(String sub_tab) {
        try {
            if (!TextUtils.isEmpty(sub_tab)) {
                return sub_tab.split(",");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any id other than btn_perview1 maps to the right label; with no current task a fixed
     * fallback label is returned.
     */
    private String getSubmitLabel(int viewID) {
        RewardTask task = TaskManager.get().getTask();
        if (task != null) {
            return viewID == R.id.btn_perview1 ? task.getSubmit_left() : task.getSubmit_right();
        }
        return "未知";
    }

    private void showRewardIcon(View view) {
        // An icon from an earlier call is removed by id first, so repeated layouts do not stack
        // icons.
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if (viewGroup.findViewById(R.id.reward_task) != null) {
            viewGroup.removeView(viewGroup.findViewById(R.id.reward_task));
        }

        ImageView icon = new GifImageView(this);
        icon.setAdjustViewBounds(true);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setImageResource(R.drawable.yww_ngfoz_jsnnz_xjwm_hander);

        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtil.get().dpToPx(49.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        icon.setId(R.id.reward_task);
        icon.setLayoutParams(lp);
        viewGroup.addView(icon);

        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        // Window coordinates are used because the icon lives on the decor view. It sits 12dp left
        // of the button's horizontal centre and 31dp below the button's top edge.
        icon.setX(loc[0] + view.getMeasuredWidth() / 2 - ScreenUtil.get().dpToPx(12.0F));
        icon.setY(loc[1] + ScreenUtil.get().dpToPx(31.0F));
    }

    private void initFromIntent(Intent intent) {
        // A missing extra resolves the position name from index 0.
        position = TextUtil.get().getPositionName(intent.getIntExtra("position", 0));
        EventLogger.get().logPage("7");
        // Must run after setContentView, since it looks up btn_close; TaskManager decides whether
        // that button is visible.
        final View closeBtn = findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeBtn.setVisibility(TaskManager.get().getVisibility());
    }

    private void removeRewardIcon() {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        // Safe to call when no icon exists, which matters because both finish and onDestroy call
        // it.
        if (viewGroup.findViewById(R.id.reward_task) != null) {
            viewGroup.removeView(viewGroup.findViewById(R.id.reward_task));
        }
    }

    @Override
    public void finish() {
        super.finish();
        Tracker.get().track("f");
        removeRewardIcon();
    }

    @Override
    public void onBackPressed() {
        // back press is ignored
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 101 from the status screen opened with code 100 closes this dialog as well;
        // other results leave it open.
        if (100 == requestCode && 101 == resultCode) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, so whatever setStatusBarEnabled(false) sets is in place during base class
        // creation.
        setStatusBarEnabled(false);
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_reward_task);
        // Runs after setContentView because initFromIntent looks up the close button.
        initFromIntent(getIntent());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // The attributes object from getAttributes is edited in place: dim amount 0.9 and full
        // width and height.
        lp.dimAmount = 0.9f;
        m.getDefaultDisplay().getMetrics(dm);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance re-reads the position and resets the close button's listener and
        // visibility from the new intent.
        initFromIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeRewardIcon();
    }
}
