package com.bravalin.service;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Loads remote images into views through Picasso.
 */
public class ImagemService {

	private Context context;

	@Inject
	public ImagemService(Context context) {
		this.context = context;
	}

	public void showImage(String url, ImageView imageView) {
		Picasso.with(context).load(url).into(imageView);
	}

	/**
	 * Neither reads nor keeps the image in the memory cache.
	 */
	public void showImageNoCache(String url, ImageView imageView) {
		Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
	}

	public void showImageWithPlaceholder(String url, ImageView imageView, int placeholderResId) {
		Picasso.with(context).load(url).placeholder(placeholderResId).into(imageView);
	}

	/**
	 * Stops any load into the view, empties it and drops the image from the memory cache.
	 */
	public void clearImage(String url, ImageView imageView) {
		Picasso picasso = Picasso.with(context);
		picasso.cancelRequest(imageView);
		imageView.setImageDrawable(null);
		if (url != null) {
			picasso.invalidate(url);
		}
	}
}
