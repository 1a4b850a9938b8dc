/*
 * Incoming video-call screen. It shows the caller's name and photo from the launching intent,
 * rings a tone from the app's assets and shows a preview from camera id 1. initView registers the
 * surface callback that opens the camera once the surface exists, then starts the tone; the tone's
 * completion listener replays it until a limit and then closes the screen. Hang-up just closes the
 * screen, while answer first starts joining the video room named in the intent through
 * TRTCVideoRoomUtil. onStop stops and releases the player, and the back key is ignored.
 */
package com.ch.qtt.ui.activity.chats;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ch.qtt.R;
import com.ch.qtt.mvp.presenter.BasePresenter;
import com.ch.qtt.ui.activity.BaseActivity;
import com.ch.qtt.ui.activity.chats.helper.TRTCVideoRoomUtil;
import com.ch.qtt.utils.IntentKey;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

public class AnswerVideoActivity extends BaseActivity {

    @BindView(R.id.mSurfaceView)
    SurfaceView mSurfaceView;
    @BindView(R.id.iv_answer_video_headPhoto)
    CircleImageView ivHeadPhoto;
    @BindView(R.id.tv_answer_video_name)
    TextView tvName;
    @BindView(R.id.tv_answer_video_hangUp)
    TextView tvHangUp;
    @BindView(R.id.tv_answer_video_answer)
    TextView tvAnswer;
    /**
     * Set in surfaceCreated; isPreview records that the preview actually started, and
     * surfaceDestroyed stops and releases the camera only when it is true.
     */
    private Camera camera;
    private boolean isPreview = false;

    @Override
    protected boolean isWantTitleBar() {
        return false;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_answer_video;
    }

    @Override
    protected void initView() {
        // Keeps the screen awake while the call rings; initCamera also asks the surface holder for
        // this.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only registers the surface callback; the camera is opened later, when the surface is
        // created.
        initCamera();
        mImmersionBar.reset().fullScreen(true).keyboardEnable(true).init();

        // Name and photo come from the launching intent; a missing or failed photo load shows the
        // default user icon.
        tvName.setText(getIntent().getStringExtra(IntentKey.videoSendName));
        Glide.with(mContext).load(getIntent().getStringExtra(IntentKey.videoSendPhoto)).placeholder(R.drawable.default_user_icon).error(R.drawable.default_user_icon).into(ivHeadPhoto);

        playCallAudio();
    }

    /**
     * Created in playCallAudio and used by its completion listener and by onStop; it is non-null
     * even if loading the tone fails.
     */
    MediaPlayer player;

    private void playCallAudio() {
        player = new MediaPlayer();
        AssetManager assets = getResources().getAssets();

        try {
            // openFd gives a descriptor over the asset inside the package, so the start offset and
            // length are passed on to pick out just this asset's bytes.
            AssetFileDescriptor assetFileDescriptor = assets.openFd("wxcall.mp3");
            player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // MediaPlayer allows the caller to close the descriptor as soon as setDataSource
            // returns.
            assetFileDescriptor.close();
            // prepare is synchronous, so start can follow at once; an IOException from any step
            // here skips playback but leaves the screen open.
            player.prepare();
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Counts finished plays and restarts the tone after each one. On the seventh
                    // completion the screen is closed without another ring, so an unanswered call
                    // rings seven times.
                    callNum++;
                    if (callNum == 7) {
                        finishActivity();
                        return;
                    }
                    player.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    int callNum = 0;

    @OnClick({R.id.tv_answer_video_hangUp, R.id.tv_answer_video_answer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_answer_video_hangUp://挂断
                finishActivity();
                break;
            case R.id.tv_answer_video_answer://接听
                // A missing room id extra falls back to 0.
                int videoRoomId = getIntent().getIntExtra(IntentKey.videoRoomId, 0);
                String videoSendName = getIntent().getStringExtra(IntentKey.videoSendName);
                // The static flag is cleared before the join starts, so startJoinRoom sees false
                // for this answered call.
                TRTCVideoRoomUtil.isCall = false;
                TRTCVideoRoomUtil.startJoinRoom(mContext, videoRoomId, videoSendName);
                finishActivity();
                break;
            default:
                break;
        }
    }

    private void initCamera() {
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setKeepScreenOn(true);
        // surfaceCreated fires once the view has a surface, which is when the camera can be given
        // a display to draw on.
        surfaceHolder.addCallback(mSurfaceCallback);
    }

    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            try {
                // Camera id 1 is opened. A camera that is missing or held by another app throws
                // a RuntimeException, caught below, and the call rings without a preview.
                camera = Camera.open(1);
                Camera.Parameters parameters = camera.getParameters();
                // Passing true swaps the surface dimensions before matching. An empty size list
                // gives null, so the next line throws, and the catch below logs it.
                Camera.Size size = getCloselyPreSize(true, mSurfaceView.getWidth(), mSurfaceView
                        .getHeight(), parameters.getSupportedPreviewSizes());
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
                // Id 1 is passed again so the rotation is computed for the same camera that was
                // opened.
                setCameraDisplayOrientation(AnswerVideoActivity.this, 1, camera);
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                isPreview = true;
            } catch (IOException | RuntimeException e) {
                Log.e("surfaceCreated", e.toString());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            if (camera != null && isPreview) {
                camera.stopPreview();
                camera.release();
            }
        }

    };

    /**
     * Returns the preview size matching the surface exactly, or else the one
     * whose aspect ratio is closest to the surface's.
     */
    public static Camera.Size getCloselyPreSize(boolean fullScreen, int surfaceWidth,
                                                int surfaceHeight, List<Camera.Size> sizes) {

        int ReqTmpWidth;
        int ReqTmpHeight;
        // camera preview sizes are landscape, so swap width and height in full screen
        if (fullScreen) {
            ReqTmpWidth = surfaceHeight;
            ReqTmpHeight = surfaceWidth;
        } else {
            ReqTmpWidth = surfaceWidth;
            ReqTmpHeight = surfaceHeight;
        }
        // Stays null, and is returned as null, when sizes is empty.
        Camera.Size requestedSize = null;
        for (Camera.Size size : sizes) {
            // An exact match in the swapped orientation wins at once; for example, a 1080x2160
            // surface in full screen looks for a 2160x1080 size.
            if (size.width == ReqTmpWidth && size.height == ReqTmpHeight) {
                return size;
            }
        }
        float reqRatio = ((float) ReqTmpWidth) / ReqTmpHeight;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        // Ties keep the earlier size because the comparison is strict. Example: a request of
        // 2160x1080 gives ratio 2.0. Against 1920x1080 and 1280x720 (both about 1.778) the delta
        // is about 0.222 each, so whichever is listed first is returned.
        for (Camera.Size size : sizes) {
            curRatio = ((float) size.width) / size.height;
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                requestedSize = size;
            }
        }

        return requestedSize;
    }

    /**
     * Rotates the camera preview to match the current display rotation.
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Stays 0 for any rotation value not matched below.
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: {
                degrees = 0;
                break;
            }
            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }
            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
        }

        int result;
        // Example: a front camera mounted at 270 with the display at rotation 0 gives 270, then
        // (360-270)%360 = 90. With the display at 90 it gives 0, then 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            // Example: a back camera at 90 with the display at 90 gives (90-90+360)%360 = 0.
            // Adding 360 keeps the left side non-negative before the modulo.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Left empty so the back key neither closes the screen nor stops the tone; only the two
     * buttons or the ring limit end it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("ldd", "========接听界面停止了========");
        // Pauses first if playing, then stops and releases. A player in a state that rejects these
        // calls throws IllegalStateException, which is only printed.
        try {
            if (player.isPlaying()) {
                player.pause();
            }
            player.stop();
            player.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
