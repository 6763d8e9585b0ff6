/*
 * Shows a live stream of JPEG frames fetched over HTTP on a SurfaceView. Start stores the URL and
 * calls F5, which launches a LinkTask unless one is still pending or running. The task opens a GET
 * request and reads the body in chunks of up to 1500 bytes. It collects the bytes from a 0xFF 0xD8
 * start marker to a 0xFF 0xD9 end marker in cache, then decodes that frame and draws it scaled to
 * the view height and centred. It then searches the bytes left after the end marker for the next
 * frame, and surfaceDestroyed cancels the task.
 */
package et.song.remotestar.hxd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class ETHttpView extends SurfaceView implements SurfaceHolder.Callback
{
	private BitmapFactory.Options mOptions;
	private SurfaceHolder mHold;
	private Canvas mCanvas;
	/**
	 * The single background task; F5 replaces it only when it is null or FINISHED, so repeated
	 * calls do not start parallel readers.
	 */
	private LinkTask mLinkTask=null;
	private Paint mPaint;
	/**
	 * Read by doInBackground at start; if it is still null the task ends at once without
	 * connecting.
	 */
	private String strURL=null;

    public ETHttpView(Context context)
    {
        super(context);
        Init();
    }
    
    public ETHttpView(Context context, AttributeSet attrs)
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
    
    public void Start(String str)
    {
    	strURL=str;
    	F5();
    }
    
    public void surfaceCreated(SurfaceHolder holder)
    {
    	Canvas canvas = null;
    	try 
    	{
			canvas = mHold.lockCanvas();
			if (canvas != null) 
			{
				// CLEAR mode makes every pixel transparent whatever colour is passed, so the new
				// surface starts empty.
				canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR); //设置画布颜色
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
    }
    
    public void F5()
    {
    	if(null==mLinkTask  //如果线程对象为空  创建新的LinkTask
			||(mLinkTask.getStatus().equals(AsyncTask.Status.FINISHED))) //如果线程状态为终止 重建线程
		{
			mLinkTask=new LinkTask();
			mLinkTask.execute("");
		}
    }
    
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    	// cancel(true) sets the flag the read loop checks before each read.
    	if(null!=mLinkTask)
			mLinkTask.cancel(true);
    }

	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) 
	{
	}
	
    class LinkTask extends AsyncTask<String, Integer, Void>
    {
    	/**
    	 * True while searching for a frame start, false while collecting bytes until the end
    	 * marker.
    	 */
    	private boolean isFindHead=true;
 		private int offset;
 		private byte[]buffer=new byte[1500]; //网络一次接收数据，最大1500字节
 		/**
 		 * Holds one frame of 614400 bytes at most; a frame longer than this is dropped.
 		 */
 		private byte[] cache=new byte[640*480*2];
    	private InputStream mIn=null;
    	private int pHead, pTail;
    	private void Copy(byte[]des,int dp,byte[]src,int sp,int len)
    	{
    		System.arraycopy(src, sp, des, dp, len);
    	}
    	
    	//拷贝original中[start,end)区间的数据
    	private byte[] CopyOfRange(byte[] original, int start, int end)    
    	{    
    	    int newLength = end - start;
    	    byte[] result = new byte[newLength];   
    	    try 
    	    {
				System.arraycopy(original, start, result, 0, newLength);
			}
    	    catch (Exception e) 
    	    {
				e.printStackTrace();
			}
    	    return result;    
    	}
    	
 		//过滤头,jpeg图片的开头有两个字节是0xFF,0xD8
 		private int FilterHead(byte[] buffer)
 		{
 			// Returns the index of the 0xFF of the first start marker, or -1. It scans the whole
 			// array, not just the bytes read, which works because the buffer is zeroed before each
 			// read and zeros never match.
 			int len=buffer.length;
 			int i;
 			for(i=0;i<(len-1);i++)
 			{
 				if((byte)0xFF==buffer[i]&&(byte)0xD8==buffer[i+1])
 				{
 					return i; //返回找到的位置
 				}
 			}		
 			return -1; 			
 		}
 		
 		//过滤尾,jpeg图片的结尾有两个字节是0xFF,0xD9
 		private int FilterTail(byte[] buffer)
 		{
 			int len=buffer.length;
 			int i;
 			for(i=0;i<len-1;i++)
 			{
 				if((byte)0xFF==buffer[i]&&(byte)0xD9==buffer[i+1])
 				{
 					// Returns the index of the 0xD9 byte, so pTail+1 bytes run up to and include
 					// the marker.
 					return i+1; //返回找到的位置
 				}
 			}
 			return -1;
 		}
 		
    	@Override
    	protected void onPreExecute()
    	{
    		 super.onPreExecute();
    		 //初始化传递数据缓存
    		 Arrays.fill(buffer, 0, buffer.length, (byte)0);
    		 Arrays.fill(cache, 0, cache.length, (byte)0);
    	}
    	
    	@Override
    	protected Void doInBackground(String... params) 
    	{
        	HttpClient mHttpClient=null;
        	HttpGet mHttpGet=null;
        	
    		mHttpClient=new DefaultHttpClient();
    		if(null==strURL) return null;
	    	mHttpGet=new HttpGet(strURL);
	    	try 
	    	{
				// Connect and read timeouts of 5 seconds; a read that stalls that long throws and
				// ends the loop.
				HttpConnectionParams.setConnectionTimeout(mHttpClient.getParams(), 5000);
				HttpConnectionParams.setSoTimeout(mHttpClient.getParams(), 5000);
				Thread.sleep(500);
				mIn=mHttpClient.execute(mHttpGet).getEntity().getContent();
			}
	    	catch (Exception e) 
	    	{
				return null;
			}
	    	while(true) //线程内部自身循环
	    	{
    			if(mLinkTask.isCancelled()) //如果线程状态已经变为取消，终止运行
    			{
    				break;
    			}  
	    		try 
	    		{
	            	// Zeroing first keeps stale bytes from an earlier, longer read from matching a
	            	// marker beyond len.
	            	Arrays.fill(buffer, 0, buffer.length, (byte)0);
					int len=mIn.read(buffer);
					if(len>0)
					{
						if(isFindHead) //如果还没有遇到过头
						{
							offset=0;
							pHead=FilterHead(buffer); //就寻找头
							if(pHead>=0) //确认遇到了头
							{
								// Example: len=1000 and the start marker at 120 copies 880 bytes
								// into cache, and offset becomes 880.
								Copy(cache, 0, buffer, pHead, len-pHead); //那么把头部以及后面的数据都拷贝到Cache中
								offset+=len-pHead;
								isFindHead=false; //标记下次寻找尾部
							}
						}
						else  //下次寻找尾部
						{
							pTail=FilterTail(buffer); //寻找尾部
							// -1 means no tail in this read; a tail that would overrun the cache goes
							// to the overflow branch below.
							if(pTail>0&&offset+pTail+1<=cache.length) //如果遇到了尾部
							{
								// Example: the end marker at 399 and 400 gives pTail=400, so 401
								// bytes are appended and offset grows by 401.
								Copy(cache, offset, buffer, 0, pTail+1); //把尾部及其之前的数据也拷贝到Cache中
								offset+=pTail+1;
								
								Bitmap bitmap=null;
								try
								{
									mCanvas=mHold.lockCanvas();
									if(null!=mCanvas)
									{
										long p1=System.currentTimeMillis();
										// Only the first offset bytes form the frame; the rest of
										// cache is zeros.
										bitmap=BitmapFactory.decodeByteArray(cache, 0, offset, mOptions); //将数据生成一个图片对象
										Log.i("Timer",String.valueOf(System.currentTimeMillis()-p1)+" "+String.valueOf(offset));
										if(null!=bitmap)
										{
											Rect src=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
											// Example: a 1280x720 view and a 640x480 bitmap give
											// bli=1.333 and a drawn width of 960. The left edge is
											// (1280-960)/2=160, so the frame fills 160..1120
											// across and 0..720 down.
											float bli=bitmap.getWidth()*1.0f/bitmap.getHeight();  //宽 / 高 = 比例
											
											//按控件高度等比缩放并水平居中
											RectF des=new RectF((getWidth()-getHeight()*bli)/2.0f,0,(getWidth()-getHeight()*bli)/2.0f+getHeight()*bli,getHeight());
											mCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR); //设置画布颜色
											mCanvas.drawBitmap(bitmap, src, des, mPaint); //绘制图片
											if(!bitmap.isRecycled()) bitmap.recycle(); //将bitmap回收掉
										}
									}
								}
								catch(Exception e)
								{
									// A failure while locking or drawing ends the task, and the
									// finally block still posts any locked canvas.
									break;
								}
								finally
								{
									if(null!=mCanvas)
									{
										mHold.unlockCanvasAndPost(mCanvas);
									}
								}
								// Clears only the bytes used, which is enough because offset marks
								// where the next frame's data ends.
								Arrays.fill(cache, 0, offset, (byte)0);
								offset=0;
								// Bytes after the end marker in this same read may already hold
								// the next frame's start. Example: len=1000 and pTail=400 leave
								// 599 bytes at 401..999 to search.
								if(pTail!=len-1)
								{
									byte[]b=CopyOfRange(buffer,pTail+1,len);
									if(b.length>0)
									{
										pHead=FilterHead(b);
										if(pHead>=0)
										{
											Copy(cache, 0, b, pHead, b.length-pHead);
											offset+=b.length-pHead;
											isFindHead=false;
										}
										else
										{
											isFindHead=true;
										}
									}
									else
									{
										isFindHead=true;
									}
								}
								else
								{
									isFindHead=true;
								}
							}
							else
							{	
								// A frame that would overflow cache is abandoned and the search
								// restarts at the next start marker.
								if(offset+len>cache.length)
								{
									isFindHead=true;
								}
								else
								{
									Copy(cache, offset, buffer, 0, len);
									offset+=len;
								}
							}
						}
					}
				} 
	    		catch (Exception e) 
	    		{
	    			break;
				}
			}
	    	// Every way out of the loop comes here, and shutting the client down closes its socket.
	    	mHttpClient.getConnectionManager().shutdown();
	    	return null;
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
