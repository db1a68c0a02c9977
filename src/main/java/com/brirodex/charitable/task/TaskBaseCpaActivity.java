/*
 * Runs a two-step install task screen. It reads a package name, a path and a step from the
 * launching intent. From whether the package is installed and, for step "2", how many whole
 * seconds BookApplication reports, it computes a status code. It then repaints the progress bar,
 * the two status buttons and a pointing hand GIF to match that code. The ci callbacks update the
 * same bar and label, but only when their url equals path. Tapping a status button calls
 * applyStatus with autoExecute true, which can hand off to runStep. Once the status reaches 0, the
 * task is reported once through DeviceManager and the screen closes on success.
 */
package com.brirodex.charitable.task;

import android.ci;
import android.content.Intent;
import android.RoundOutlineProvider;
import android.mh;
import android.RequestCallback;
import android.os.Build;
import android.os.Bundle;
import android.DeviceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.AppSettings;
import android.EventLogger;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.wi;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.ScreenUtil;
import android.TextUtil;

import com.faucet.endurance.misdeed.R;
import com.brirodex.charitable.BookApplication;
import com.brirodex.charitable.base.BaseActivity;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class TaskBaseCpaActivity extends BaseActivity implements ci {

    /**
     * Read once, when the class loads, from the AppSettings text bundle; it is shown as a toast
     * each time a completed and reported task closes the screen.
     */
    public static final String FINISH = AppSettings.getInstance().getText().getCpa_tips4();

    /**
     * Threshold for step "2", in whole seconds. It is compared with getBackTimeMillis()/1000, so
     * 15000 ms gives 15 and passes, while 14999 ms gives 14 and does not.
     */
    public int minStaySeconds = 15;
    public String packageName;
    /**
     * Both views stay null until applyStatus first looks them up, so every callback checks them
     * before use.
     */
    public ProgressBar progressBar;
    public TextView statusText;
    public String step;
    public String path;
    /**
     * finished is set when the status reaches 0. reporting blocks a second report while one is in
     * flight. reported is set only by a successful report, after which applyStatus just closes the
     * screen.
     */
    public boolean finished = false;
    public boolean reported = false;
    public boolean reporting = false;

    @Override
    public void inInitData() {
    }

    /**
     * Shows the percent on the bar and as text, such as "42%", only for the url this screen is
     * tracking.
     */
    @Override
    public void onStart(int percent, String url) {
        if(url.equals(path)){
            if(progressBar!=null){
                progressBar.setProgress(percent);
            }
            if(statusText!=null){
                statusText.setText(percent+"%");
            }
        }
    }

    /**
     * Same display as onStart, again filtered by path.
     */
    @Override
    public void onConnection(int percent, String url) {
        if(url.equals(path)){
            if(progressBar!=null){
                progressBar.setProgress(percent);
            }
            if(statusText!=null){
                statusText.setText(percent+"%");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before readIntent and before any findViewById made through
        // applyStatus.
        setContentView(R.layout.activity_cpa_task);
        EventLogger.get().logPage("14");
        // Hands this activity to mh.i().q; onDestroy later hands null to the same call.
        mh.i().q(this);
        readIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mh.i().q(null);
        mh.i().p();
    }

    /**
     * Fills the bar and switches the label to the task_goto text, the same look applyStatus gives
     * a step that is not done yet.
     */
    @Override
    public void onError(int percent, String message, String url) {
        if(url.equals(path)){
            if(progressBar!=null){
                progressBar.setProgress(100);
            }
            if(statusText!=null){
                statusText.setText(AppSettings.getInstance().getText().getTask_goto());
            }
        }

    }

    /**
     * The url is not compared with path here; any finished file is passed to mh.i().l with the
     * application context.
     */
    @Override
    public void onFinish(File outputFile, String url) {
        mh.i().l(getApplicationContext(),outputFile);
    }

    @Override
    public void onInitView() {
        // setOutlineProvider exists only from API 21, so older devices keep square corners.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            findViewById(R.id.progress_container).setOutlineProvider(new RoundOutlineProvider(ScreenUtil.get().dpToPx(17.0F)));
        }
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_back:{
                        finish();
                        break;
                    }
                    // Both status buttons run the same path, a status check that may then act on
                    // the current step.
                    case R.id.status_1:
                    case R.id.status_2:{
                        applyStatus(true);
                        break;
                    }
                }
            }
        };
        findViewById(R.id.status_1).setOnClickListener(onClickListener);
        findViewById(R.id.status_2).setOnClickListener(onClickListener);
        findViewById(R.id.btn_back).setOnClickListener(onClickListener);
        // Removes itself on the first layout pass, so it runs once. It waits for layout because
        // showHandGuide positions the GIF from getLocationInWindow and getMeasuredHeight, which
        // are zero before layout.
        findViewById(R.id.status_1).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                findViewById(R.id.status_1).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                applyStatus(false);
            }
        });

        ((TextView)findViewById(R.id.tv_title)).setText(AppSettings.getInstance().getText().getCpa_title());
        ((TextView)findViewById(R.id.tv_title2)).setText(AppSettings.getInstance().getText().getCpa_title2());
        ((TextView)findViewById(R.id.tv_tips1)).setText(AppSettings.getInstance().getText().getCpa_tips1());
        ((TextView)findViewById(R.id.tv_tips2)).setText(AppSettings.getInstance().getText().getCpa_tips2());
        ((TextView)findViewById(R.id.tv_tips3)).setText(AppSettings.getInstance().getText().getCpa_tips3());

        //状态栏高度
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtil.get().getStatusBarHeight(this);


    }

    /**
     * Re-reads the extras for a reused activity; finished, reported and reporting keep their
     * values.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
    }

    /**
     * Callback from ci, not the lifecycle onPause: it has a String parameter and only changes the
     * label text.
     */
    @Override
    public void onPause(String url) {
        if(url.equals(path)){
            if(statusText!=null){
                statusText.setText(AppSettings.getInstance().getText().getTask_continue());
            }
        }
    }

    @Override
    public void onProgress(int percent, String url) {
        if(url.equals(path)){
            if(progressBar!=null){
                progressBar.setProgress(percent);
            }
            if(statusText!=null){
                statusText.setText(percent+"%");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BookApplication.getInstance().getBackTimeMillis();
        // Re-evaluates the status each time the screen returns, for example after the user
        // installs the package or comes back from it.
        applyStatus(false);
    }

    /**
     * Repaints the screen from computeStatus. On status 0 it sends the report once. Otherwise it
     * calls runStep, but only when autoExecute is true, which happens only on a button tap.
     */
    private void applyStatus( boolean autoExecute){
        // A task already finished and reported only toasts and closes.
        if(finished&&reported){
            Toast.makeText(getApplicationContext(),FINISH,Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if(progressBar==null){
            progressBar = findViewById(R.id.pb_progress);
        }
        if(statusText==null){
            statusText = findViewById(R.id.status_1);
        }
        progressBar.setProgress(0);
        TextView status2 = findViewById(R.id.status_2);
        View view = findViewById(R.id.step_run);
        // The step_run view is shown only for step "2".
        view.setVisibility("2".equals(step)?View.VISIBLE:View.INVISIBLE);
        TextView btnPermission = findViewById(R.id.btn_permission);

        int status = computeStatus();
        // The numeric status is formatted into the tips5 text, so the button shows 0, 1 or 2.
        btnPermission.setText(TextUtil.get().formatTips(String.format(AppSettings.getInstance().getText().getCpa_tips5(),status)));
        btnPermission.setBackgroundResource(R.drawable.bg_reward_task_status);
        removeHandGuide();
        // Each case fully sets the bar and texts for its status. For step "1" there is no status2
        // change for status 1, since that step has only one action.
        switch (status){
            case 0:{
                finished = true;
                progressBar.setProgress(0);
                statusText.setText(AppSettings.getInstance().getText().getTask_success());
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setText(AppSettings.getInstance().getText().getTask_success());
                break;
            }
            case 1:{
                // Step "2" with status 1 means installed but not yet kept long enough, so the
                // first button reads done and the hand points at the second.
                if("2".equals(step)){
                    progressBar.setProgress(0);
                    statusText.setText(AppSettings.getInstance().getText().getTask_success());
                    status2.setText(AppSettings.getInstance().getText().getTask_goto());
                    status2.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                    showHandGuide(status2);
                }else {
                    if(progressBar!=null)
                        progressBar.setProgress(100);
                    if(statusText!=null)
                        statusText.setText(AppSettings.getInstance().getText().getTask_goto());
                    showHandGuide(statusText);
                }
                break;
            }
            case 2:{
                progressBar.setProgress(100);
                statusText.setText(AppSettings.getInstance().getText().getTask_goto());
                status2.setText(AppSettings.getInstance().getText().getTask_goto());
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                showHandGuide(statusText);
                break;
            }
        }
        // A finished status triggers the single report; an unfinished one may start the step's
        // action.
        if(finished){
            if(!reported&&!reporting){
                reporting = true;
                EventLogger.get().logPage("18");
                DeviceManager.getInstance().report("1",new RequestCallback() {
                    @Override
                    public void onFailure(int code, String message) {
                        // Clearing reporting lets the next applyStatus, such as on resume or a
                        // tap, try the report again.
                        reporting = false;
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        reported = true;
                        Toast.makeText(getApplicationContext(),FINISH,Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        }else {
            if(autoExecute){
                runStep();
            }
        }

    }

    /**
     * Replaces any earlier hand GIF, found by the reward_task_status id, with a new 76dp-wide one
     * on the decor view. Its x is the target's window x plus 27dp and its y is the target's
     * vertical middle; for a view at y 400 with height 120, that is 460.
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
        wi.a("BaseActivity","x:"+location[0]+",y:"+location[1]);
        gifImageView.setX(location[0]+ ScreenUtil.get().dpToPx(27.0F));
        gifImageView.setY(location[1]+handlView.getMeasuredHeight()/2
        );
    }


    /**
     * Returns 0 for done, 1 for partly done and 2 for not started or missing data. For step "1",
     * installed gives 0 and otherwise 1. For step "2", installed for 20 s gives 0, installed for
     * 10 s gives 1, and not installed falls through to 2. Any other step value also gives 2.
     */
    private int computeStatus(){
        if(TextUtils.isEmpty(packageName)||TextUtils.isEmpty(path)){
            return 2;
        }
        int time = (int) (BookApplication.getInstance().getBackTimeMillis()/1000);
        boolean installed = mh.i().n(getApplicationContext(),packageName);
        if("1".equals(step)){
            if(installed){
                return 0;
            }else {
                return 1;
            }
        }else if("2".equals(step)){
            if(installed&&time>=minStaySeconds){
                return 0;
            }else if(installed){
                return 1;
            }

        }
        return 2;
    }


    private void readIntent(Intent intent){

        // Missing extras come back as null, and computeStatus and runStep then treat the task as
        // unusable.
        packageName =intent.getStringExtra("package_name");
        path = intent.getStringExtra("path");
        step = intent.getStringExtra("step");
        // The package name reaches mh.i().r before step gets its default, and it may be null.
        mh.i().r(packageName);
        // An absent or empty step is treated as step "1".
        if(TextUtils.isEmpty(step)){
            step = "1";
        }
    }

    /**
     * Performs the action for the current step, or re-runs applyStatus(false) when nothing is left
     * to do. It does nothing without both packageName and path.
     */
    private void runStep(){
        if(TextUtils.isEmpty(packageName)||TextUtils.isEmpty(path)){
            return ;
        }
        boolean installed = mh.i().n(getApplicationContext(),packageName);
        int time = (int) (BookApplication.getInstance().getBackTimeMillis()/1000);
        //已经完成
        if(finished){
            applyStatus(false);
            return;
        }

        if("1".equals(step)){
            if(installed){
                applyStatus(false);
                return;
            }else {
                // Logs page 15 and passes path to mh.i().u when the package is not installed; step
                // "2" does the same below.
                EventLogger.get().logPage("15");
                mh.i().u(path);
            }
        }else if("2".equals(step)){
            if(installed&&time>=minStaySeconds){
                applyStatus(false);
            }else if(installed){
                // Installed but short of minStaySeconds: logs page 17 and passes the package name
                // to mh.i().t.
                EventLogger.get().logPage("17");
                mh.i().t(getApplicationContext(),packageName);
            }else{
                EventLogger.get().logPage("15");
                mh.i().u(path);
            }

        }
    }


    /**
     * Drops the hand GIF so each repaint starts with no pointer.
     */
    private void removeHandGuide(){
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if(viewGroup.findViewById(R.id.reward_task_status)!=null){
            viewGroup.removeView(viewGroup.findViewById(R.id.reward_task_status));
        }
    }

}
