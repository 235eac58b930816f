/*
 * Backs a ViewPager with one ImageView per drawable. Each view is built when the pager asks for a
 * page and removed when the pager drops it, and the view itself serves as the page key.
 */
package com.nortanex.newkeypad.lock.screen.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One picture a page, over a list that may grow; notifyDataSetChanged shows the new ones.
 */
public class ImageAdapter extends PagerAdapter {
	private Context context;
	private List<Drawable> images;

	public ImageAdapter(Context context, List<Drawable> images) {
		this.context = context;
		// The caller's list is kept by reference, so drawables appended to it later are counted by
		// getCount once notifyDataSetChanged runs.
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setImageDrawable(images.get(position));
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because instantiateItem returns the ImageView itself as the key for its page.
		return view == object;
	}
}
