/*
 * Shows JPEG frames delivered by a wifi client that talks over TCP to port 56897 on this device.
 * When the surface is created it clears it, builds the client chain and opens it. The open
 * callback either drops the client on an error or calls F5 to start a LinkTask. The task takes
 * each read from the client as one whole JPEG, decodes it and draws it scaled to the view height
 * and centred. surfaceDestroyed cancels the task and closes the client.
 */
package et.song.remotestar.hxd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import et.song.jni.wifi.ETWifiClient;
import et.song.network.ETNetClientAdapter;
import et.song.network.ETTCPClient;
import et.song.tg.face.IFinish;
import et.song.tg.face.ITg;

public class ETRtspView extends SurfaceView implements SurfaceHolder.Callback
{
	private BitmapFactory.Options mOptions;
	private SurfaceHolder mHold;
	private Canvas mCanvas;
	private LinkTask mLinkTask=null;
	private Paint mPaint;
	/**
	 * Set in surfaceCreated and used by the task for every read; it is null after a failed open.
	 */
	private ITg mTg=null;

    public ETRtspView(Context context)
    {
        super(context);
        Init();
    }
    
    public ETRtspView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Init();
    }
    
    private void Init()
    {
    	setFocusable(false);
    	setFocusableInTouchMode(false);
    	setKeepScreenOn(true);   //一直保持屏幕常亮  
    	
    	mPaint=new Paint();
    	mPaint.setAntiAlias(true); //设置画笔的抗锯齿效果
    	mPaint.setStyle(Paint.Style.FILL);
    	
        mOptions = new BitmapFactory.Options();
        mOptions.inPreferredConfig = Bitmap.Config.RGB_565; //降低1/2内存占用
        mOptions.inSampleSize = 1;
        mOptions.inPurgeable = true;
        mOptions.inInputShareable = true;
        mOptions.inDither = false;
        mOptions.inJustDecodeBounds = false;
        mHold= this.getHolder();
   		mHold.addCallback(this);
    }
    

    
    public void surfaceCreated(SurfaceHolder holder)
    {
    	Canvas canvas = null;
    	try 
    	{
			canvas = mHold.lockCanvas();
			if (canvas != null) 
			{
				// CLEAR mode empties the pixels whatever colour value is passed, so the resource
				// id here has no effect on the result.
				canvas.drawColor(android.R.color.black, PorterDuff.Mode.CLEAR); //设置画布颜色
			} 
		}
    	catch (Exception e) 
    	{
			
		}
    	finally
    	{
			if (canvas != null)
			{
				mHold.unlockCanvasAndPost(canvas);
			}
    	}
    	
    	ETTCPClient mINet=new ETTCPClient("127.0.0.1",56897);
    	ETNetClientAdapter mNet=new ETNetClientAdapter(mINet);
		mTg=new ETWifiClient(mNet);
		try 
		{
			mTg.open(new IFinish()
			{
				@Override
				public void OpenCallbk(int iErrCode)
				{
					// A negative code clears mTg, so surfaceDestroyed skips closing it and no task
					// is started.
					if(iErrCode<0) mTg=null;
					else F5();
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }
    
    public void F5()
    {
    	if(null==mLinkTask  //如果线程对象为空  创建新的LinkTask
			||(mLinkTask.getStatus().equals(AsyncTask.Status.FINISHED))) //如果线程状态为终止 重建线程
		{
			mLinkTask=new LinkTask();
			mLinkTask.execute();
		}
    }
    
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    	if(null!=mLinkTask)
			mLinkTask.cancel(true);
		// Closing the client ends the task's blocked read; surfaceCreated opens a new one.
		try
		{
			if(null!=mTg) mTg.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }

	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) 
	{
	}
	
    class LinkTask extends AsyncTask<String, Integer, Void>
    {
 		/**
 		 * Capacity of 921600 bytes, passed with its length to each read.
 		 */
 		private byte[] cache=new byte[640*480*3];
 		private int len=0;
 		
    	@Override
    	protected void onPreExecute()
    	{
    		 super.onPreExecute();
    	}
    	
    	@Override
    	protected Void doInBackground(String... params) 
    	{
	    	// There is no cancel check, so the loop ends only when reading, decoding or drawing
	    	// throws; surfaceDestroyed closes the client, so the read throws then.
	    	while(true) //线程内部自身循环
	    	{
	    		try 
	    		{
	    			// len is the byte count of the frame just received, and it bounds the decode
	    			// below.
	    			len=mTg.read(cache, cache.length);
	    			mCanvas=mHold.lockCanvas();
					if(null!=mCanvas)
					{
						Bitmap bitmap=BitmapFactory.decodeByteArray(cache, 0, len, mOptions); //将数据生成一个图片对象
						if(null!=bitmap)
						{
							Rect src=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
							float bli=bitmap.getWidth()*1.0f/bitmap.getHeight();  //宽 / 高 = 比例
							
							//按控件高度等比缩放并水平居中
							RectF des=new RectF((getWidth()-getHeight()*bli)/2.0f,0,(getWidth()-getHeight()*bli)/2.0f+getHeight()*bli,getHeight());
							mCanvas.drawColor(android.R.color.black, PorterDuff.Mode.CLEAR); //设置画布颜色
							mCanvas.drawBitmap(bitmap, src, des, mPaint); //绘制图片
						}
						// The bitmap is used only for this one draw, so its pixel memory is freed
						// at once.
						if(null!=bitmap&&!bitmap.isRecycled()) bitmap.recycle(); //将bitmap回收掉
					}
				} 
	    		catch (Exception e) 
	    		{
					// Any failure ends the task, and the finally block still unlocks a canvas if
					// one is held.
					return null;
				}
	    		finally 
	    		{
	    			if(null!=mCanvas)
					{
						mHold.unlockCanvasAndPost(mCanvas);
						// Resetting to null means a later pass whose read throws before locking
						// does not post a canvas that was already posted.
						mCanvas=null;
					}
				}
			}
    	}
    	
    	@Override
    	protected void onProgressUpdate(Integer... progress)
    	{

    	}
    	
    	@Override
    	protected void onPostExecute(Void result)
    	{
    		super.onPostExecute(result);
    	}
    }
}
