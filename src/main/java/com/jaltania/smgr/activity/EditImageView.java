/*
 * Draws a bitmap fitted into the view and records red freehand strokes over it in image
 * coordinates. onDraw rebuilds the image-to-view matrix and its inverse on every pass, and
 * onTouchEvent maps touches back through the inverse, so strokes stay aligned if the view is
 * resized. undo and saveImage both work on the same stroke list, and saveImage rescales it onto
 * the original bitmap.
 */
package com.jaltania.smgr.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 图片编辑视图：图片按比例居中显示，编辑状态下用画笔在图片上涂写，可撤销，保存为新图片文件。
 * 笔迹按图片坐标保存，保存时画在原尺寸图片上。
 */
public class EditImageView extends View {
	private static final String LOG_TAG = "EditImageView";

	/** 图片宽高（笔迹坐标系） */
	private int imgWidth, imgHeight;
	private Bitmap bitmap;
	/** 编辑状态：true时可涂写 */
	private boolean editType = false;
	/** 已画的笔迹，撤销时去掉最后一笔 */
	private ArrayList<Path> paths = new ArrayList<Path>();
	private Path currPath;
	private Paint paint;
	/** 图片坐标→视图坐标 */
	private Matrix matrix = new Matrix();
	/**
	 * The inverse matrix is the identity until the first onDraw, so touches made before any draw
	 * map unchanged.
	 */
	private Matrix invertMatrix = new Matrix();

	public EditImageView(Context context, int width, int height) {
		super(context);
		imgWidth = width;
		imgHeight = height;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// 笔宽随图片大小，1024的图片约5像素
		paint.setStrokeWidth(Math.max(3f, Math.max(width, height) / 200f));
	}

	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		invalidate();
	}

	public boolean getEditType() {
		return editType;
	}

	public void setEditType(boolean editType) {
		this.editType = editType;
	}

	/** 撤销最后一笔 */
	public void undo() {
		if (paths.size() > 0) {
			paths.remove(paths.size() - 1);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (imgWidth <= 0 || imgHeight <= 0) {
			return;
		}
		// CENTER keeps the aspect ratio: a 1000×500 image in a 500×500 view is scaled by 0.5 and
		// shifted down by 125.
		matrix.setRectToRect(new RectF(0, 0, imgWidth, imgHeight), new RectF(0, 0, getWidth(), getHeight()),
				Matrix.ScaleToFit.CENTER);
		matrix.invert(invertMatrix);
		canvas.save();
		canvas.concat(matrix);
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
		for (Path p : paths) {
			canvas.drawPath(p, paint);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!editType) {
			return super.onTouchEvent(event);
		}
		float[] pt = new float[] { event.getX(), event.getY() };
		invertMatrix.mapPoints(pt);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			currPath = new Path();
			currPath.moveTo(pt[0], pt[1]);
			// 只点一下也留一个点
			currPath.lineTo(pt[0] + 0.1f, pt[1]);
			paths.add(currPath);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (currPath != null) {
				currPath.lineTo(pt[0], pt[1]);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				currPath = null;
			}
			break;
		}
		invalidate();
		// Returning true while editing claims the gesture, so the following MOVE and UP events
		// keep arriving.
		return true;
	}

	/**
	 * 把图片和笔迹画到一张新图上，以JPEG保存到path
	 */
	public void saveImage(Bitmap orgBitmap, String path) {
		Bitmap out = Bitmap.createBitmap(orgBitmap.getWidth(), orgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawBitmap(orgBitmap, 0, 0, null);
		// This scales the stored paths, and the stroke width with them, from imgWidth×imgHeight to
		// the original size: strokes drawn for 1024×768 are doubled on a 2048×1536 original.
		canvas.scale((float) orgBitmap.getWidth() / imgWidth, (float) orgBitmap.getHeight() / imgHeight);
		for (Path p : paths) {
			canvas.drawPath(p, paint);
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
		} catch (Exception e) {
			// Failures are only logged, and the caller gets no signal that the file was not
			// written.
			Log.e(LOG_TAG, "保存图片失败：" + path, e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			out.recycle();
		}
	}
}
