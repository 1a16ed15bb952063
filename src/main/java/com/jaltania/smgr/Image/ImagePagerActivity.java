/*
 * Shows a swipeable set of pictures, one page per download URL, each drawn from a local file or
 * fetched first. The adapter builds each page in instantiateItem, tags it with its position and
 * hands it to showImage. A missing file starts downLoad, whose callback records the path in
 * imgPaths and redraws the page through refreshPage if it is still attached. The downing list and
 * the container field are shared between the adapter and those callbacks, and the indicator text
 * follows pagerPosition.
 */
package com.jaltania.smgr.Image;

import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jaltania.android.com.Tools.ImageTools;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.BaseActivity;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.util.FileUtil;
import com.jaltania.smgr.util.ServerIPMgr;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看：左右滑动、缩放查看多张图片。
 * extras: image_urls 本地路径（空时下载）, image_urls_fordown 下载地址, image_index 起始页（字符串）。
 * 下载的图片存到 /com/smgr/download/ 下。
 */
public class ImagePagerActivity extends BaseActivity {

	private HackyViewPager mPager;
	private TextView indicator;
	private int pagerPosition = 0;
	/** 各页的本地图片路径，下载成功后填入 */
	private ArrayList<String> imgPaths;
	private ArrayList<String> downUrls;
	/** 下载中的页，不重复下载 */
	private ArrayList<Integer> downing = new ArrayList<Integer>();
	/** 当前显示中的页面，下载结束后刷新 */
	private ViewGroup container;

	@Override
	protected void getParentParas() {
		pagerPosition = StringTools.getInt(getIntent().getStringExtra("image_index"));
		imgPaths = getIntent().getStringArrayListExtra("image_urls");
		downUrls = getIntent().getStringArrayListExtra("image_urls_fordown");
		if (downUrls == null) {
			downUrls = new ArrayList<String>();
		}
		if (imgPaths == null) {
			imgPaths = new ArrayList<String>();
		}
		// Padding with blanks gives every page index below getCount a path entry, and a blank
		// sends showImage to download. The page count comes from downUrls alone, so local paths
		// with no download list yield zero pages.
		while (imgPaths.size() < downUrls.size()) {
			imgPaths.add("");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.image_detail_pager;
	}

	@Override
	protected void findViews() {
		mPager = (HackyViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
	}

	@Override
	protected void setViews() {
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				pagerPosition = arg0;
				showIndicator();
			}
		});
		mPager.setCurrentItem(pagerPosition);
		showIndicator();
	}

	private void showIndicator() {
		// Page numbers are shown one-based: the first of five pages passes 1 and 5 to the format
		// string.
		CharSequence text = getString(R.string.viewpager_indicator, mPager.getCurrentItem() + 1,
				mPager.getAdapter().getCount());
		indicator.setText(text);
	}

	/** 显示第position页的图片，本地没有时下载 */
	private void showImage(View page, final int position) {
		ImageView image = (ImageView) page.findViewById(R.id.image);
		View loading = page.findViewById(R.id.loading);
		String path = imgPaths.get(position);
		// A recorded path whose file is gone counts as missing, so the picture is fetched again.
		if (!StringTools.isBlank(path) && new File(path).exists()) {
			Bitmap bitmap = ImageTools.getImageThumbnail(path, 1024);
			image.setImageBitmap(bitmap);
			new PhotoViewAttacher(image);
			loading.setVisibility(View.GONE);
		} else if (!downing.contains(position)) {
			downLoad(position);
		}
	}

	private void downLoad(final int position) {
		// The page is marked before the request starts, so a page rebuilt while it runs does not
		// start a second download.
		downing.add(position);
		String fileUrl = downUrls.get(position);
		// A relative address is prefixed with the file server base from ServerIPMgr.
		if (!fileUrl.startsWith("http")) {
			fileUrl = ServerIPMgr.getFileServierIp() + fileUrl;
		}
		final String targetPath = FileUtil.getFileCachePath(this, "/com/smgr/download/", fileUrl, true);
		Log.i(LOG_TAG, "下载图片：" + fileUrl);
		new HttpUtils().download(fileUrl, targetPath, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// Integer.valueOf makes this call remove(Object); a bare int would remove by index
				// instead.
				downing.remove(Integer.valueOf(position));
				// The path is stored first, so a page rebuilt later shows the file without
				// downloading again.
				imgPaths.set(position, targetPath);
				refreshPage(position);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i(LOG_TAG, "下载失败：" + msg);
				downing.remove(Integer.valueOf(position));
				// The page may already be destroyed by swiping away, and then only the flag and
				// the toast apply. Clearing the flag lets a rebuilt page retry.
				View page = container == null ? null : container.findViewWithTag(position);
				if (page != null) {
					page.findViewById(R.id.loading).setVisibility(View.GONE);
				}
				showToast("图片下载失败！");
			}
		});
	}

	private void refreshPage(int position) {
		// Pages are found by the tag set in instantiateItem. A destroyed page is not in the
		// container, so nothing is redrawn until it is built again.
		View page = container == null ? null : container.findViewWithTag(position);
		if (page != null) {
			showImage(page, position);
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return downUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The container is kept so the download callbacks can find pages later; it stays null
			// until the first page is built.
			ImagePagerActivity.this.container = container;
			View page = LayoutInflater.from(context).inflate(R.layout.image_detail_fragment, container, false);
			// Tagging the page with its position is what lets refreshPage and the failure callback
			// find it.
			page.setTag(position);
			container.addView(page);
			showImage(page, position);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	protected void getShowData() {
	}

	@Override
	protected void setViewsShow() {
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return null;
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
	}
}
