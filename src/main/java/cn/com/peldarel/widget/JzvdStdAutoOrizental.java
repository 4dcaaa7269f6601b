/*
 * Extends the Jzvd standard player into a live-stream view. It overlays a watch count, nickname,
 * avatar, like and share controls, a status banner and a network-speed label. setLiveStatus
 * records statusType. For any status other than 1 it shows the banner and sets isShowStatusView,
 * so startVideo does nothing until the replay banner is tapped. Player state callbacks then toggle
 * the overlay: fullscreen shows the live controls only when isLive is true, and preparing states
 * start a one-second RxJava timer for the speed label, which the playing-clear and error callbacks
 * and reset dispose.
 */
package cn.com.peldarel.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.com.peldarel.R;
import cn.tortaren.www.frame.util.AppUtilsKt;
import cn.tortaren.www.frame.util.NetUtilsKt;
import cn.tortaren.www.frame.util.ToastUtilKt;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.tools.ScreenUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class JzvdStdAutoOrizental extends JzvdStd {

    /**
     * Last status passed to setLiveStatus, using the codes listed there. It defaults to 0. onClick
     * starts a replay only when it is 3, and onStatePlaying hides the progress widgets only when
     * it is 1.
     */
    private int statusType;

    //是否显示状态提示的布局
    private Boolean isShowStatusView = false;

    /**
     * Bitmap decoded from the downloaded cover file; it stays null until a setCoverImage download
     * succeeds and is returned by getCoverBitmap.
     */
    private Bitmap coverBitmap;

    /**
     * Receiver of like, nickname and share taps; when it is null, onClick still runs its local
     * effects.
     */
    private OnViewClickListener mOnViewClickListener;

    private AppCompatTextView mWatchCountView;

    private AppCompatTextView mNickNameView;

    private AppCompatImageView mPlatformView;

    private AppCompatImageView mShareView;

    private AppCompatImageView mCoverView;

    private AppCompatTextView mLiveStatusView;

    private AppCompatImageView mLikeView;

    private LinearLayoutCompat mNickNameLayout;

    private AppCompatTextView mLikeNumberView;

    private FlowLikeView mFlowLikeView;

    private FrameLayout mLikeViewLayout;

    private LinearLayoutCompat mLiveStatusLayout;

    private AppCompatTextView mNetSpeedView;

    private AppCompatImageView mPlayerReplayView;

    /**
     * setScreenFullscreen reads this to decide whether the like count label is shown; zero hides
     * it.
     */
    private int likeNumber = 0;

    //在线人数
    private int watchNumber = 1;

    /**
     * Top margin given to the top container in portrait fullscreen; it is zero until
     * setNotchScreenInfoHeight is called.
     */
    private int notchScreenInfoHeight;

    /**
     * Full-width, 60dp-tall params for topContainer, converted to pixels with this view's context;
     * setScreenFullscreen rewrites its margins each time before applying it.
     */
    private RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
            (RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(getContext(), 60));

    /**
     * Chooses which controls setScreenFullscreen shows; true by default and changed only through
     * setIsLiveLayout.
     */
    private boolean isLive = true;

    public JzvdStdAutoOrizental(Context context) {
        super(context);
    }

    public JzvdStdAutoOrizental(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public int getStatusType() {
        return statusType;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
    }

    /**
     * Shows the count at once, even when it is zero; later setScreenFullscreen and setScreenNormal
     * override that visibility.
     */
    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
        mLikeNumberView.setText(likeNumber + "");
        mLikeNumberView.setVisibility(VISIBLE);
    }

    /**
     * The label shows one more than the value passed, because the stored field is pre-incremented
     * before formatting: setWatchNumber(5) stores 6 and displays "6人观看".
     */
    public void setWatchNumber(int watchNumber) {
        this.watchNumber = watchNumber;
        mWatchCountView.setText((++this.watchNumber) + "人观看");
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mWatchCountView = findViewById(R.id.watchCountView);
        mNickNameView = findViewById(R.id.nickNameView);
        mShareView = findViewById(R.id.shareView);
        mLikeView = findViewById(R.id.likeView);
        mFlowLikeView = findViewById(R.id.flowLikeView);
        mNickNameLayout = findViewById(R.id.nickNameLayout);
        mCoverView = findViewById(R.id.cover);
        mLiveStatusView = findViewById(R.id.liveStatusView);
        mPlatformView = findViewById(R.id.platform);
        mLikeNumberView = findViewById(R.id.videoLikeNumberView);
        mLikeViewLayout = findViewById(R.id.videoLikeViewLayout);
        mNetSpeedView = findViewById(R.id.netSpeedView);
        mLiveStatusLayout = findViewById(R.id.liveStatusLayout);
        mPlayerReplayView = findViewById(R.id.playerReplayView);
        // All four clickable overlay views route to this class's onClick, which dispatches on view
        // id.
        mLikeView.setOnClickListener(this);
        mNickNameLayout.setOnClickListener(this);
        mLiveStatusLayout.setOnClickListener(this);
        mShareView.setOnClickListener(this);

        // Progress and time widgets start hidden; onStatePlaying reveals them for any status other
        // than 1.
        bottomProgressBar.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        currentTimeTextView.setVisibility(View.INVISIBLE);
        totalTimeTextView.setVisibility(View.INVISIBLE);
    }

    public void setNickName(String nickName) {
        mNickNameView.setText(nickName);
    }

    /**
     * Loads the avatar into mPlatformView cropped to a circle, using the default video icon as
     * both placeholder and error image.
     */
    public void setFaceView(String imageUrl) {
        Glide.with(getContext())
                .load(imageUrl)
                .circleCrop()
                .error(R.mipmap.icon_default_video)
                .placeholder(R.mipmap.icon_default_video)
                .into(mPlatformView);
    }

    public void setNotchScreenInfoHeight(int notchScreenInfoHeight) {
        this.notchScreenInfoHeight = notchScreenInfoHeight;
    }

    /**
     * Glide's downloadOnly and preload fetch the image to a file, and the listener decodes it here
     * so the Bitmap is kept in coverBitmap as well as shown. Both callbacks return false, letting
     * Glide continue its default handling.
     */
    public void setCoverImage(String imageUrl) {
        Glide.with(getContext())
                .downloadOnly()
                .load(imageUrl)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target,
                                                boolean isFirstResource) {
                        mCoverView.setImageResource(R.mipmap.icon_default_video);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // decodeFile returns null for a file it cannot decode; in that case the
                        // cover goes blank and getCoverBitmap returns null.
                        coverBitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                        mCoverView.setImageBitmap(coverBitmap);
                        return false;
                    }
                })
                .preload();
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
        // Zero or negative sizes are ignored, so the previous orientation stays. A 720x1280 video
        // (height > width) selects portrait fullscreen and hides the title. A 1920x1080 or square
        // video selects landscape. FULLSCREEN_ORIENTATION is a static field of Jzvd, so the choice
        // holds for every player until reset sets sensor landscape again.
        if (width > 0 && height > 0) {
            if (height > width) {
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                titleTextView.setVisibility(GONE);
            } else {
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                titleTextView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        // The live layout shows the social overlay and hides the fullscreen button; the non-live
        // layout does the reverse.
        if (isLive) {
            mWatchCountView.setVisibility(VISIBLE);
            mNickNameLayout.setVisibility(VISIBLE);
            mShareView.setVisibility(VISIBLE);
            mLikeViewLayout.setVisibility(VISIBLE);
            mFlowLikeView.setVisibility(VISIBLE);
            fullscreenButton.setVisibility(GONE);
        } else {
            mWatchCountView.setVisibility(GONE);
            mNickNameLayout.setVisibility(GONE);
            mShareView.setVisibility(GONE);
            mLikeViewLayout.setVisibility(GONE);
            mFlowLikeView.setVisibility(GONE);
            fullscreenButton.setVisibility(VISIBLE);
        }

        // Portrait fullscreen pushes the top bar down by notchScreenInfoHeight and hides the
        // title, while landscape clears the margin. The check reads the static orientation, so
        // before onVideoSizeChanged has seen a size it uses whatever value the field last held.
        if (Jzvd.FULLSCREEN_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            titleTextView.setVisibility(GONE);
            lp.setMargins(0, notchScreenInfoHeight, 0, 0);
        } else {
            titleTextView.setVisibility(VISIBLE);
            lp.setMargins(0, 0, 0, 0);
        }
        topContainer.setLayoutParams(lp);
        if (likeNumber == 0) {
            mLikeNumberView.setVisibility(GONE);
        } else {
            mLikeNumberView.setVisibility(VISIBLE);
        }
    }

    public void setIsLiveLayout(boolean isLiveLayout) {
        this.isLive = isLiveLayout;
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // Normal screen hides every overlay control and the title whatever isLive is.
        fullscreenButton.setVisibility(VISIBLE);
        mWatchCountView.setVisibility(GONE);
        mNickNameLayout.setVisibility(GONE);
        mShareView.setVisibility(GONE);
        mLikeViewLayout.setVisibility(GONE);
        titleTextView.setVisibility(GONE);
        mFlowLikeView.setVisibility(GONE);
        fullscreenButton.setImageResource(R.mipmap.icon_player_video_fullscreen);
        mLikeNumberView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A like tap notifies the listener, adds a floating like through mFlowLikeView and calls
        // startDismissControlViewTimer.
        if (v.getId() == R.id.likeView) {
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onLikeClick();
            }
            mFlowLikeView.addClickLikeView();
            startDismissControlViewTimer();
        } else if (v.getId() == R.id.nickNameLayout) {
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onNickClick();
            }
        } else if (v.getId() == R.id.liveStatusLayout) {
            // 3: replay available
            if (statusType == 3) {
                // The flag must be cleared first because startVideo does nothing while it is true.
                // Playback starts directly on Wi-Fi or once the Wi-Fi warning has been shown;
                // otherwise the dialog is shown instead.
                isShowStatusView = false;
                if (JZUtils.isWifiConnected(jzvdContext) || WIFI_TIP_DIALOG_SHOWED) {
                    startVideo();
                } else {
                    showWifiDialog();
                }
            }
        } else if (v.getId() == R.id.shareView) {
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onShareClick();
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Disposes the speed timer so it stops updating the label after reset, then restores the
        // static orientations that onVideoSizeChanged may have changed.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    // status: 0 not started, 1 live, 2 ended, 3 replay, 4 deleted
    public void setLiveStatus(int status) {
        // Each call first restores the base look (cover shown, banner and replay icon hidden) so
        // nothing carries over from the previous status. Status 1 stops here, leaving
        // isShowStatusView false so startVideo can proceed.
        statusType = status;
        mPlayerReplayView.setVisibility(GONE);
        mCoverView.setVisibility(View.VISIBLE);
        mLiveStatusLayout.setVisibility(GONE);
        isShowStatusView = false;
        if (status != 1) {
            startButton.setVisibility(GONE);
            isShowStatusView = true;
            statusType = status;
            mLiveStatusLayout.setVisibility(View.VISIBLE);
            if (status == 0) {
                mLiveStatusView.setText("直播未开始");
            } else if (status == 2) {
                mLiveStatusView.setText("直播已结束");
                // Ended (2) and deleted (4) streams leave fullscreen, and 4 also hides the cover.
                // Statuses 0 and 3 keep the current screen mode. Any other value still shows the
                // banner, keeping the text it already had.
                if (screen == SCREEN_FULLSCREEN) {
                    gotoNormalScreen();
                }
            } else if (status == 3) {
                mLiveStatusView.setText("观看回放");
                mPlayerReplayView.setVisibility(View.VISIBLE);
            } else if (status == 4) {
                mLiveStatusView.setText("直播已删除");
                mCoverView.setVisibility(GONE);
                if (screen == SCREEN_FULLSCREEN) {
                    gotoNormalScreen();
                }
            }
        }
    }

    @Override
    public void startVideo() {
        Log.e("ssss", isShowStatusView + "");
        // Blocks playback while a status banner is up: after setLiveStatus(0), a start request
        // does nothing. The replay tap in onClick clears the flag before calling this.
        if (!isShowStatusView) {
            super.startVideo();
        }
    }

    @Override
    public void onStatePlaying() {
        // Cover and banner hide once playback starts. Status 1 keeps the progress and time widgets
        // hidden, and any other status, such as 3 for replay, shows them.
        super.onStatePlaying();
        titleTextView.setVisibility(GONE);
        mCoverView.setVisibility(View.GONE);
        mLiveStatusLayout.setVisibility(View.GONE);
        if (statusType == 1) {
            bottomProgressBar.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            currentTimeTextView.setVisibility(View.INVISIBLE);
            totalTimeTextView.setVisibility(View.INVISIBLE);
        } else {
            bottomProgressBar.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            currentTimeTextView.setVisibility(View.VISIBLE);
            totalTimeTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // The cover is shown again whenever the player returns to its normal state.
        mCoverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeUiToPreparing() {
        // This and the two other preparing variants show the speed label and start the timer,
        // which runs until playing-clear, error or reset stops it.
        super.changeUiToPreparing();
        mNetSpeedView.setVisibility(View.VISIBLE);
        mLiveStatusLayout.setVisibility(GONE);
        getNetSpeed();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        // The toast appears only when there is no network; the speed label and timer are cleared
        // in either case.
        if (!NetUtilsKt.isNetworkConnected(getContext())) {
            ToastUtilKt.showToast(getContext(), "您无法连接网络，请检查网络连接后重试");
        }
        mNetSpeedView.setVisibility(View.GONE);
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        // Playback is under way, so the speed label is hidden and its timer stopped.
        super.changeUiToPlayingClear();
        mNetSpeedView.setVisibility(View.GONE);
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public void changeUIToPreparingChangeUrl() {
        super.changeUIToPreparingChangeUrl();
        mNetSpeedView.setVisibility(View.VISIBLE);
        mLiveStatusLayout.setVisibility(GONE);
        getNetSpeed();
    }

    @Override
    public void changeUIToPreparingPlaying() {
        super.changeUIToPreparingPlaying();
        mNetSpeedView.setVisibility(View.VISIBLE);
        mLiveStatusLayout.setVisibility(GONE);
        getNetSpeed();
    }

    /**
     * Handle to the running speed timer, or null when none runs. getNetSpeed replaces it, while
     * reset, changeUiToError and changeUiToPlayingClear dispose it and set it to null.
     */
    private Disposable mDisposable;

    // Refreshes the network speed label once per second
    private void getNetSpeed() {
        // Disposing any earlier timer keeps a single ticker when several preparing callbacks fire
        // in a row. The first tick comes after one second and then one comes every second, each
        // observed on the main thread so the label can be updated.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        try {
                            // Any exception while reading the speed for this app's uid hides the
                            // label. The timer keeps ticking, so later successful ticks set text
                            // on the hidden label.
                            mNetSpeedView.setText(AppUtilsKt.getNetSpeed(getContext().getApplicationInfo().uid));
                        } catch (Exception e) {
                            mNetSpeedView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    @Override
    public int getLayoutId() {
        // Layout resource holding every id looked up in init.
        return R.layout.layout_video_player_live;
    }

    /**
     * Callbacks for the overlay taps, each invoked from onClick on the main thread.
     */
    public interface OnViewClickListener {
        void onLikeClick();

        void onNickClick();

        void onShareClick();
    }
}
