/*
 * Opens the image named by the IMAGE_PATH extra, lets the user draw on it in an EditImageView with
 * undo, and on confirmation saves the result to a new file next to the original. getParentParas
 * loads the bitmap, setViews adds a drawing view sized to it, and the confirm dialog's listener
 * saves, frees the bitmap and returns the new path plus the MSG_FLAGS extra with RESULT_OK. A
 * missing path or an image that cannot be loaded ends the activity.
 */
package com.jaltania.smgr.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.jaltania.android.com.Tools.ImageTools;
import com.cn.jaltania.android.core.BaseActivity;
import com.cn.jaltania.android.core.dataMgr.BaseViewDataMgr;
import com.jaltania.smgr.R;
import com.jaltania.smgr.dataMgr.StartDataMgr;

import java.io.File;

public class ImageEditActivity extends BaseActivity {
	private String imagePath;
	private Bitmap orgImge = null;
	private LinearLayout viewArea;
	private ImageView imageView;
	private EditImageView imageEditView;
	private PictureDrawable pictureDrawable;
	private Button keep_btn; // 转发
	private Button chexiao_btn; // 撤销
	private ImageView edit_view_btn; // 编辑
	private boolean canEdit = true;
	/**
	 * Read from the incoming Intent and passed back unchanged in the result.
	 */
	private String flags = "";

	@Override
	protected void getParentParas() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = getIntent();
		if (intent != null) {
			imagePath = intent.getStringExtra("IMAGE_PATH");
			flags = intent.getStringExtra("MSG_FLAGS");
			Log.i(LOG_TAG, "imagePath:" + imagePath);
			if (imagePath == null || imagePath.trim().length() == 0) {
				finish();
			}
			try {
				// Loads the image through ImageTools with 1024 as the size argument. An exception
				// ends the activity and leaves orgImge null, which setViews also checks.
				orgImge = ImageTools.getImageThumbnail(imagePath, 1024);
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void findViews() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		viewArea = (LinearLayout) findViewById(R.id.mapviewarea);
		edit_view_btn = (ImageView) findViewById(R.id.edit_view);
		chexiao_btn = (Button) findViewById(R.id.chexiao);
		keep_btn = (Button) findViewById(R.id.keep_btn);
		// When canEdit is false, the draw, undo and save controls are all hidden.
		if (!canEdit) {
			edit_view_btn.setVisibility(View.GONE);
			chexiao_btn.setVisibility(View.GONE);
			keep_btn.setVisibility(View.GONE);
		}
		chexiao_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageEditView.undo();// 撤销
			}
		});
		edit_view_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles drawing mode. The icon shows marker_pen_s while drawing is on, and
				// reSetEditButton restores marker_pen2 when it is turned off.
				if (imageEditView.getEditType()) {
					imageEditView.setEditType(false);
					reSetEditButton();
				} else {
					imageEditView.setEditType(true);
					edit_view_btn.setImageResource(R.drawable.marker_pen_s);
				}
			}
		});
		keep_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog isExit = new AlertDialog.Builder(ImageEditActivity.this).create();
				isExit.setTitle("系统提示");
				isExit.setMessage("确定要保存此次编辑并转发消息吗?");
				isExit.setButton(AlertDialog.BUTTON_POSITIVE, "确定", listener);
				isExit.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", listener);
				isExit.show();
			}
		});
	}

	/**
	 * Only BUTTON_POSITIVE is handled; the cancel button just closes the dialog and leaves the
	 * edit open.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) { // 根据which值判断用户单击的是哪个按钮
				case DialogInterface.BUTTON_POSITIVE: // "确定"按钮保存图片并返回
					String reName = reName(imagePath);
					// Saving must come before release, because release recycles the orgImge bitmap
					// passed in here.
					imageEditView.saveImage(orgImge, reName);
					release();
					Intent intent = new Intent();
					intent.putExtra("IMAGE_PATH", reName);
					intent.putExtra("MSG_FLAGS", flags);
					setResult(RESULT_OK, intent);
					finish();
					break;
			}
		}
	};

	/**
	 * Prepends "1_" to the file name in the same folder and repeats while that name is taken. For
	 * example, photo.jpg becomes 1_photo.jpg, or 1_1_photo.jpg if that file already exists, so the
	 * original is not overwritten.
	 */
	private String reName(String imagePath) {
		File f = new File(imagePath);
		String oldName = f.getName();
		String parenPath = f.getParent();
		String newName = "1_" + oldName;
		String newPath = parenPath + File.separatorChar + newName;
		File f2 = new File(newPath);
		if (f2.exists()) {
			newPath = reName(newPath);
		}
		return newPath;
	}

	/** 重置编辑按钮 */
	public void reSetEditButton() {
		edit_view_btn.setImageResource(R.drawable.marker_pen2);
	}

	@Override
	protected void setViews() {
		if (orgImge == null) {
			finish();
			return;
		}
		// The drawing view is created only once, with the bitmap's width and height.
		if (imageEditView == null) {
			viewArea = (LinearLayout) findViewById(R.id.mapviewarea);
			imageEditView = new EditImageView(this, orgImge.getWidth(), orgImge.getHeight());
			imageEditView.setImageBitmap(orgImge);
			viewArea.addView(imageEditView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
	}

	@Override
	protected void getShowData() {

	}

	/**
	 * Recycles the bitmap, drops the view references and requests garbage collection; it is called
	 * only after the image has been saved.
	 */
	private void release() {
		if (orgImge != null) {
			if (!orgImge.isRecycled()) {
				orgImge.recycle();
			}
		}
		pictureDrawable = null;
		imageEditView = null;
		System.gc();
	}

	@Override
	protected void setViewsShow() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.edit_image;
	}

	@Override
	protected BaseViewDataMgr getViewDataMgr() {
		return StartDataMgr.initDataMgr(this);
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {

	}
}
