/*
 * Feeds the appeal screen's image grid. Each cell shows a bitmap from the supplied list, and the
 * last cell becomes an add-picture button while fewer than 9 bitmaps are held. Views are reused
 * through an AppealImageHolder kept as the view tag. Which image a position shows depends on the
 * size of activity.bitmapList, not on the size of the list passed in.
 */
package com.robot.ihardy.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import com.robot.ihardy.R;

@SuppressWarnings("rawtypes")
// 上传图片列表适配器
class AppealImageAdapter extends BaseAdapter {

	final AppealActivity activity;

	private List images;

	public AppealImageAdapter(AppealActivity activity, List images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AppealImageHolder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.upload_image_item, null);
			holder = new AppealImageHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imgView);
			convertView.setTag(holder);
		} else {
			holder = (AppealImageHolder) convertView.getTag();
		}
		// With one bitmap, position 0 shows images[0]. Otherwise position p shows images[p+1], and
		// position size-1 becomes the add button, or stays blank once 9 are held. Example: with a
		// size of 3, positions 0 and 1 show images 1 and 2, and position 2 shows add_picture.
		if (activity.bitmapList.size() == 1) {
			holder.imageView.setImageBitmap((Bitmap) images.get(position));
		} else {
			if (position < activity.bitmapList.size() - 1) {
				holder.imageView.setImageBitmap((Bitmap) images.get(position + 1));
			} else {
				if (activity.bitmapList.size() < 9) {
					holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
							activity.getResources(), R.drawable.add_picture));
				} else {
					holder.imageView.setImageBitmap(null);
				}
			}
		}
		return convertView;
	}
}
