/*
 * Shows a three-stage reward task screen. Its stage, 0 to 3, comes from the task source, whether
 * an ad was shown, the package name and downloaded APK files held by TaskManager, and the seconds
 * BookApplication reports. updateStatus turns the stage into button texts, backgrounds and a hand
 * GIF. When called with load true, it then closes with result 101, calls mh.i().t for an installed
 * package, hands a downloaded file to mh.i().l, or requests an ad whose callback sets source and
 * repaints. readIntent clears the flags installStarted and fileOpened; they record which action
 * ran, so onResume and computeStatus can move the stage forward.
 */
package com.brirodex.charitable.task;

import android.Analytics;
import android.content.Intent;
import android.ResultCallback;
import android.TaskManager;
import android.mh;
import android.os.Bundle;
import android.AdSlots;
import android.DeviceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.AppSettings;
import android.EventLogger;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.ScreenUtil;
import android.TextUtil;
import android.AdManager;

import com.faucet.endurance.misdeed.R;
import com.brirodex.charitable.BookApplication;
import com.brirodex.charitable.base.BaseActivity;
import com.brirodex.charitable.mob.RewardBaseActivity;
import com.brirodex.charitable.mob.bean.PostConfig;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class TaskStatusBaseActivity extends BaseActivity {

    /**
     * A format string; every use passes title as its single argument.
     */
    public static final String FINISH = AppSettings.getInstance().getText().getTask_finish();
    private final static int WAIT_TIME = 15;
    /**
     * Seconds that must be reached before stage 3 is granted; it is compared with
     * getBackTimeMillis()/1000.
     */
    public int waitSeconds = WAIT_TIME;
    public String title = "";
    /**
     * Not taken from the intent: computeStatus reloads it from TaskManager on every call.
     */
    public String appPackage;
    public String source;
    public String position;

    /**
     * installStarted and fileOpened mark the action last taken. completed makes the report and the
     * TaskManager reset happen once. rewarded lets the back button return the success result.
     */
    public boolean installStarted;
    public boolean fileOpened;
    public boolean completed;
    public boolean rewarded;
    @Override
    public void inInitData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_task_status);
        // readIntent writes to tv_ttile, so it has to run after setContentView.
        readIntent(getIntent());
    }

    @Override
    public void onInitView() {
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtil.get().getStatusBarHeight(this);
        // Returns result 101 with status "1" only when the reward stage was reached; otherwise it
        // just closes.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rewarded){
                    Intent intent = new Intent();
                    intent.putExtra("status", "1");
                    setResult(101, intent);
                    Toast.makeText(getApplicationContext(),String.format(FINISH,title),Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
        // All three status buttons and the permission button run the same load path.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatus(true);
            }
        };
        View status1 = findViewById(R.id.status_1);
        status1.setOnClickListener(onClickListener);
        findViewById(R.id.status_2).setOnClickListener(onClickListener);
        findViewById(R.id.status_3).setOnClickListener(onClickListener);
        findViewById(R.id.btn_permission).setOnClickListener(onClickListener);
        // Runs once after the first layout, so showHandGuide can read real view positions and
        // heights.
        status1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                findViewById(R.id.status_1).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateStatus(false);
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText(AppSettings.getInstance().getText().getTask_title());
        ((TextView)findViewById(R.id.tv_tips)).setText(String.format(AppSettings.getInstance().getText().getTask_step_title(),title));
        TextView textView1 = findViewById(R.id.tv_step1);
        TextView textView2 = findViewById(R.id.tv_step2);
        TextView textView3 = findViewById(R.id.tv_step3);
        textView1.getPaint().setFakeBoldText(true);
        textView2.getPaint().setFakeBoldText(true);
        textView3.getPaint().setFakeBoldText(true);
        textView1.setText(AppSettings.getInstance().getText().getTask_step1());
        textView2.setText(AppSettings.getInstance().getText().getTask_step2());
        textView3.setText(AppSettings.getInstance().getText().getTask_step3());
    }
    /**
     * Because super is not called, the system back does nothing, and btn_back is the only way out
     * that can return the success result.
     */
    @Override
    public void onBackPressed() {
        // The back key is ignored on this screen.
    }

    @Override
    public void onResume() {
        super.onResume();
        BookApplication.getInstance().getBackTimeMillis();
        // Repaints on return only when a source exists and an install or file open was started
        // from here.
        if(!TextUtils.isEmpty(source))
            if(installStarted||fileOpened)
                updateStatus(false);
    }

    /**
     * Each new intent starts a fresh task: the flags are cleared, while appPackage keeps its value
     * until computeStatus next runs.
     */
    private void readIntent(Intent intent){
        source =intent.getStringExtra("source");
        position = intent.getStringExtra("position");
        title = intent.getStringExtra("title");
        ((TextView)findViewById(R.id.tv_ttile)).setText(String.format(AppSettings.getInstance().getText().getTask_tips(),title));
        completed = false;
        rewarded = false;
        installStarted = false;
        fileOpened = false;
        EventLogger.get().logPage("8");
    }
    /**
     * Repaints for the current stage. With load false it stops after painting and after the
     * one-time completion report. With load true it also takes the next action, in order: close on
     * reward, run the installed package, open a downloaded file, or request an ad.
     */
    private void updateStatus(boolean load){
        TextView status1 = findViewById(R.id.status_1);
        TextView status2 = findViewById(R.id.status_2);
        TextView status3 = findViewById(R.id.status_3);
        TextView btnPermission = findViewById(R.id.btn_permission);
        int status = computeStatus();
        // 3-status is the count of steps left, so stage 1 shows 2.
        btnPermission.setText(TextUtil.get().formatTips(String.format(AppSettings.getInstance().getText().getTask_error(),3-status,title)));
        btnPermission.setBackgroundResource(R.drawable.bg_reward_task_status);
        removeHandGuide();
        switch (status){
            case 3:{
                rewarded = true;
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status1.setText(AppSettings.getInstance().getText().getTask_success());
                status2.setText(AppSettings.getInstance().getText().getTask_success());
                status3.setText(AppSettings.getInstance().getText().getTask_success());
                btnPermission.setText(String.format(FINISH,title));
                btnPermission.setBackgroundResource(R.drawable.bg_reward_task_status_true);
                showHandIcon();
                break;
            }
            case 2:{
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1.setText(AppSettings.getInstance().getText().getTask_success());
                status2.setText(AppSettings.getInstance().getText().getTask_success());
                status3.setText(AppSettings.getInstance().getText().getTask_goto());
                showHandGuide(status3);
                break;
            }
            case 1:{
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1.setText(AppSettings.getInstance().getText().getTask_success());
                status2.setText(AppSettings.getInstance().getText().getTask_goto());
                status3.setText(AppSettings.getInstance().getText().getTask_goto());
                showHandGuide(status2);
                break;
            }
            // Stage 0, when no source exists, and any other value mark all three steps as still to
            // do.
            default:{
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1.setText(AppSettings.getInstance().getText().getTask_goto());
                status2.setText(AppSettings.getInstance().getText().getTask_goto());
                status3.setText(AppSettings.getInstance().getText().getTask_goto());
                showHandGuide(status1);
            }
        }
        // The completed flag limits the TaskManager reset, the log and the report to once per
        // intent, even though updateStatus runs many times.
        if(3==status&&!completed){
            TaskManager.get().reset();
            EventLogger.get().logPage("13");
            completed =true;
            DeviceManager.getInstance().report("1",null);

        }
        // Calls from layout, resume and the ad callback stop here.
        if(!load)return;
        if(rewarded||3==status){
            Toast.makeText(getApplicationContext(),String.format(FINISH,title),Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("status", "1");
            setResult(101, intent);
            finish();
            return;
        }
        // Stage 2 with the package installed: marks the install as started and passes the package
        // to mh.i().t.
        if(2==status&& mh.i().n(getApplicationContext(),appPackage)){
            installStarted = true;
            EventLogger.get().logPage("12");
            mh.i().t(getApplicationContext(),appPackage);
            return;
        }
        // The file is looked up for the current source; with no file, stage 1 falls through to the
        // ad request.
        File file = TaskManager.get().getDownloadedApk(source);
        if(1==status&&file!=null){
            fileOpened = true;
            EventLogger.get().logPage("10");
            mh.i().l(getApplicationContext(),file);
            return;
        }
        // Clears the loading and ad-shown state before asking for a new ad. The callback repaints
        // only when the ad has a non-empty code, and it adopts that ad's source.
        TaskManager.get().setLoading(false);
        TaskManager.get().setAdShown(false);
        Analytics.get().onEvent(title);
        AdManager.getInstance().request(AdSlots.PRIMARY, AdSlots.SECONDARY,RewardBaseActivity.WINDOW_STYLE_TASK,null).subscribe(new ResultCallback<PostConfig>() {
            @Override
            public void call(PostConfig postConfig) {
                if(postConfig!=null){
                    if(!TextUtils.isEmpty(postConfig.getAd_code())){
                        source = postConfig.getAd_source();
                        updateStatus(false);
                    }
                }
            }
        });
    }

    /**
     * Stage 0 means no source, and 3 means done. An ad shown with no package name counts as done
     * for source "1", or for any source when neither the "5" nor the "3" APK is downloaded.
     * Otherwise a package that is present gives 3 at waitSeconds or more, or 2 below that. For
     * example, source "2" with a package and 8 s gives 2, and without a package gives 1.
     */
    private int computeStatus(){
        boolean adShown = TaskManager.get().isAdShown();
        appPackage = TaskManager.get().getAppPackage();
        if(TextUtils.isEmpty(source)){
            return 0;
        }
        File apkOfSource5 = TaskManager.get().getDownloadedApk("5");
        File apkOfSource3 = TaskManager.get().getDownloadedApk("3");

        if(("1".equals(source)&&adShown&&TextUtils.isEmpty(appPackage))||(adShown&&apkOfSource5==null&&apkOfSource3==null&&TextUtils.isEmpty(appPackage))){
            return 3;
        }
        int time = (int) (BookApplication.getInstance().getBackTimeMillis()/1000);
        if("1".equals(source)){
            // TaskManager step 3 keeps the timed branch after readIntent clears fileOpened.
            if(3==TaskManager.get().getStep() && !TextUtils.isEmpty(appPackage)){
                if(time>=waitSeconds){
                    return 3;
                }else {
                    return 2;
                }
            }else if(!TextUtils.isEmpty(appPackage)&&fileOpened){
                TaskManager.get().setStep(3);
                if(time>=waitSeconds){
                    return 3;
                }else {
                    return 2;
                }
            }else {
                // Source "1" with no package yet still counts the wait if an install was started
                // here.
                if(installStarted){
                    if(time>=waitSeconds){
                        return 3;
                    }else {
                        return 2;
                    }
                }
                return 1;
            }
        }else {
            if(!TextUtils.isEmpty(appPackage)){
                if(time>=waitSeconds){
                    return 3;

                }else {
                    return 2;
                }
            }
        }
        return 1;


    }

    /**
     * The static hand icon from the layout is shown only at stage 3, in place of the floating
     * guide.
     */
    private void showHandIcon(){
        GifImageView gifImageView = findViewById(R.id.ic_handel);
        gifImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Works like the other task screen's guide: it replaces the old GIF, is 76dp wide, sits 27dp
     * right of the target and starts at its vertical middle.
     */
    private void showHandGuide(View handlView){

        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if(viewGroup.findViewById(R.id.reward_task_status)!=null){
            viewGroup.removeView(viewGroup.findViewById(R.id.reward_task_status));
        }
        GifImageView gifImageView = new GifImageView(this);
        gifImageView.setAdjustViewBounds(true);
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageView.setImageResource(R.drawable.yww_ngfoz_jsnnz_xjwm_hander);
        FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(ScreenUtil.get().dpToPx(76.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        gifImageView.setId(R.id.reward_task_status);
        gifImageView.setLayoutParams(params);
        viewGroup.addView(gifImageView);
        int[] location = new int[2];
        handlView.getLocationInWindow(location);
        gifImageView.setX(location[0]+ ScreenUtil.get().dpToPx(27.0F));
        gifImageView.setY(location[1]+handlView.getMeasuredHeight()/2
        );
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
    }

    /**
     * The GIF is attached to the decor view, not the layout, so it is removed by hand on finish
     * and on destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeHandGuide();
    }

    @Override
    public void finish() {
        super.finish();
        removeHandGuide();
    }

    private void removeHandGuide(){
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if(viewGroup.findViewById(R.id.reward_task_status)!=null){
            viewGroup.removeView(viewGroup.findViewById(R.id.reward_task_status));
        }
    }
}
