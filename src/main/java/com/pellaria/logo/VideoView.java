/*
 * An Android VideoView whose constructor points it at one clip bundled in the app's raw resources,
 * so no caller has to set a source.
 */
package com.pellaria.logo;

import android.content.Context;
import android.net.Uri;

import com.pellaria.douniu.R;

/**
 * The opening video's view: a VideoView that plays the app's opening clip (raw/opening_sound),
 * so that its completion listener is called when the clip ends.
 */
public class VideoView extends android.widget.VideoView {

	public VideoView(Context context) {
		super(context);
		// The URI names the resource by its numeric id under this app's package.
		setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.opening_sound));
	}
}
