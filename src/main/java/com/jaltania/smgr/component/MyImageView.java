/*
 * Image view that shrinks slightly about its centre while pressed and grows back on release,
 * animated through messages to its own Handler. A press posts 1 and a release or cancel posts 6.
 * Each applies one scale step, chains two more through message 2, and the last step may fire the
 * click callback.
 */
package com.jaltania.smgr.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 按下时缩小、抬起时恢复的可点击图片控件
 */
public class MyImageView extends ImageView {
	private boolean isFirst=true;
	private float minScale=0.95f;
	private int vWidth;/*ImageView控件的宽高*/
	private int vHeight;
	private boolean isActionMove=false;
	private boolean isClick=false;
	private boolean isScale=false;
	OnViewClick onclick=null;
	
	public MyImageView(Context context) {
		super(context);
	}
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setOnClickIntent(OnViewClick onclick) {
		this.onclick = onclick;
    }
    public interface OnViewClick{
    	public void onClick();
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(isFirst)
		{
			isFirst=false;
			// Size is read once, at first draw, to place the scaling pivot at the centre.
			init();
		}
	}
	public void init()
	{
		vWidth=this.getWidth();
		vHeight=this.getHeight();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			isScale=true;
			isClick=false;
			isActionMove=true;
			if(isScale)
			{
				handler.sendEmptyMessage(1);//开始缩小
			}
			break;
		case MotionEvent.ACTION_UP:
			if(isScale)
			{
				handler.sendEmptyMessage(6);//恢复原大小
				isActionMove=false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if(isScale)
			{
				handler.sendEmptyMessage(6);
			}
			break;
		}
		// All events are consumed so the matching UP or CANCEL reaches this view.
		return true;
	}
	
	/**
	 * 开始放缩
	 * @param matrix
	 * @param step
	 */
	private synchronized void BeginScale(Matrix matrix, float step){
		int scaleX=(int) (vWidth*0.5f);
		int scaleY=(int) (vHeight*0.5f);
		matrix.postScale(step, step, scaleX, scaleY);
		setImageMatrix(matrix);
	}
	private Handler handler=new Handler(){
		private Matrix matrix=new Matrix();
		int count=0;
		private float s;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each step scales the current image matrix, so the three steps compound.
			matrix.set(getImageMatrix());
			switch(msg.what){
				case 1:{
					count=0;
					// The fourth root of 0.95 is about 0.987; three steps give 0.95^(3/4), about
					// 0.962 of full size.
					s = (float) Math.sqrt(Math.sqrt(minScale));
					BeginScale(matrix, s);
					handler.sendEmptyMessage(2);
					break;
				}
				case 2:
					BeginScale(matrix, s);
					if(count<1){//loop 3 times
						handler.sendEmptyMessage(2);
					}else
					{
						// Fires only after release, since DOWN sets isActionMove and only UP
						// clears it. isClick, reset on DOWN, limits this to once per press, and
						// CANCEL never clicks.
						if(!isActionMove&&onclick!=null&&!isClick)
						{
							onclick.onClick();
							isClick=true;
						}
					}
					count++;
					break;
				case 6:{
					count=0;
					// Three steps of this inverse factor multiply back to 1, undoing the shrink.
					s = (float) Math.sqrt(Math.sqrt(1 / minScale));
					BeginScale(matrix, s);
					handler.sendEmptyMessage(2);
					break;
				}
			}
		}
		
	};
}
