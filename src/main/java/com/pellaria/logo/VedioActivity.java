/*
 * Runs as a full-screen intro with no title bar that starts a VideoView. When playback completes,
 * it opens ZJH with a fade and finishes itself, so Back does not return to the intro.
 */
package com.pellaria.logo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.pellaria.zjh.ZJH;

public class VedioActivity extends Activity implements OnCompletionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws
		// at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏

		VideoView vv = new VideoView(this);

		// 设置要显示内容的布局
		setContentView(vv);

		// 设置播放器播放完毕后的监听对象
		vv.setOnCompletionListener(this);
		// 启动播放
		vv.start();
	}

	// 播放器对象:播放完毕时调用
	public void onCompletion(MediaPlayer mp) {
		Intent go2play_intent = new Intent(this, ZJH.class);
		startActivity(go2play_intent);
		// overridePendingTransition takes effect only when called right after startActivity.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);// 渐变
		finish();
	}
}
