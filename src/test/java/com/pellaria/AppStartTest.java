/*
 * Launches WelcomeActivity, VedioActivity and ZJH under Robolectric and checks which activity each
 * one starts next. The welcome helper sets GameInterface.loginResult before building the activity,
 * and GameInterface reads that static each time its sign-in runs. The @After method puts it back
 * to null so later tests get the stored-id sign-in again. Outcomes are read from the shadow's next
 * started intent, the latest toast and isFinishing.
 */
package com.pellaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import android.net.Uri;
import android.view.ViewGroup;
import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.GameOpenActivity;

import com.pellaria.logo.VedioActivity;
import com.pellaria.logo.VideoView;
import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.WelcomeActivity;
import com.pellaria.zjh.ZJH;

/** The app's start: sign-in on the launch screen, the opening video, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * The field is static and outlives a test in the same JVM, so a code left set here would
	 * change every later launch screen.
	 */
	@After
	public void signInAsTheDevice() {
		GameInterface.loginResult = null;
	}

	/**
	 * Null lets GameInterface choose 1 or 2 from the stored id. Any other value is answered as it
	 * is, with a userId only for 1 or 2.
	 */
	private WelcomeActivity welcome(Integer loginResult) {
		GameInterface.loginResult = loginResult;
		// setup runs the lifecycle through resume, so whatever the activity starts during it is
		// visible to the asserts.
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	@Test
	public void signInOpensZJHForThePlayer() {
		WelcomeActivity activity = welcome(null);
		assertEquals(ZJH.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(activity.getSharedPreferences("cmgame_standin", 0).getString("userId", null), WelcomeActivity.userId);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedSignInOpensTheSdkScreenAndUnknownStays() {
		WelcomeActivity failed = welcome(11);
		assertEquals(GameOpenActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
		assertTrue(failed.isFinishing());

		// 0 is neither success nor failure, so the screen stays up with a toast and nothing is
		// started.
		WelcomeActivity unknown = welcome(0);
		assertEquals("没有登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(unknown).getNextStartedActivity());
		assertFalse(unknown.isFinishing());
	}

	@Test
	public void openingClipEndsInZJH() throws Exception {
		VedioActivity activity = Robolectric.buildActivity(VedioActivity.class).setup().get();
		VideoView view = (VideoView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ShadowVideoView video = shadowOf(view);
		// Reading one byte shows the URI resolves to real content, not only that some URI was set.
		assertTrue(activity.getContentResolver().openInputStream(Uri.parse(video.getVideoURIString())).read() >= 0);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// Robolectric plays no media: the clip's end is its completion call.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(ZJH.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The activity must have asked for a fade-in as it moved on.
		assertEquals(android.R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void zjhSetsThePaySdkGoing() {
		ZJH zjh = Robolectric.buildActivity(ZJH.class).setup().get();
		// ZJH must hand itself to HuiZhi_GameCenter as its context and leave a config loaded.
		assertSame(zjh, HuiZhi_GameCenter.getInstance().getContext());
		assertNotNull(HuiZhi_GameCenter.getInstance().getConfig());
	}
}
