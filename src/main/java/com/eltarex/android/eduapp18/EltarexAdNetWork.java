/*
 * A custom View that shows a rotating banner image fetched over HTTP. The constructor calls
 * networkaccess, which builds the fetch URL from the network number, language, a request count and
 * a type, and NetWorkAccess2 runs the GET on a worker thread and posts the bitmap and a reload
 * delay back to AfterNetwork2. AfterNetwork2 swaps the bitmap, redraws through hanInv and
 * schedules the next fetch through hanReload, while a failure either retries in the other mode or
 * hands sAd to the caller's handler and stops. Every entry point checks isEnd, which MyDestroy
 * sets to halt further loads and draws.
 */
package com.eltarex.android.eduapp18;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class EltarexAdNetWork extends View {

	private Handler han;
	private Context con;
	private String sAd;
	private String AdNetworkNo;
	private String Lang;
	private Bitmap bAdBmp;
	private boolean isEnd;
	private int W;
	private int H;
	private boolean isSizeOk;
	/**
	 * Request counter sent as the c parameter; it starts at 1, rises by one per reload, and is
	 * reset to 0 before a retry so that the retry sends 1.
	 */
	private int count;
	private Handler hanReload;
	private Handler hanInv;
	private String Type;
	/**
	 * Selects type "c" when true and "a" when false; networkaccess sets it false when the stored
	 * failure time falls on today's date.
	 */
	boolean isCommercial;

static public void MyLog(String log){
    if(EltarexAdDefUnity.isLogAANW == false) return;
	StringBuilder strB = new StringBuilder();
	strB.append("[ELTAREX_AANW]");
	strB.append(log);
	Log.d("",strB.toString());
}



	public EltarexAdNetWork(Context _con,Handler _han,String _sAd,String _AdNetworkNo,String _Lang){
		super(_con);
		MyLog("[cons] start");

		con = _con;
		han = _han;
		sAd = _sAd;
		AdNetworkNo = _AdNetworkNo;
		Lang = _Lang;

		isEnd = false;

		isCommercial = true;
		W = 0;
		H = 0;
		isSizeOk = false;
		count = 1;
		// Each message bumps count and fetches again, so at most one reload follows each
		// successful fetch.
		hanReload = new Handler() {
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				if (isEnd != false) return;
				count++;
				MyLog("[hanReload] OK! count=" + count);
				networkaccess();
			}
		};
		// Redraws go through a Handler so inv can delay them, as onDraw does while the view size
		// is still unknown.
		hanInv = new Handler() {
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				if (isEnd != false) return;
				MyLog("[hanInv] OK!");
				invalidate();
			}
		};

		networkaccess();
	}

	public void MyDestroy(){
		isEnd = true;
	}

    @Override
    public boolean onTouchEvent(MotionEvent event){
        MyLog("[OnTouchEvent] Touch!");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN opens the redirect, which reports the count and Type of the
                // last fetch; returning true for every action keeps the rest of the gesture on
                // this view.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(EltarexAdDefUnity.EltarexAdNetwork_URLRD, AdNetworkNo, Lang, count, Type)));
                con.startActivity(it);
                break;
            default:
                break;
        }
        return true;
    }

	public void networkaccess(){
		if(isEnd != false) return;

		// The stored value is the time of the last failed commercial fetch; 0 means none has been
		// recorded, so the commercial type is used.
		long pre = getPreference(con, "PreferATCADNWccheckTime", 0);
		if(pre == 0){
			isCommercial = true;
			MyLog("[networkaccess] Preference is 0!");
		}else{
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(new Date(pre));
			Calendar cal2 = Calendar.getInstance();
			MyLog("[networkaccess] YMD check! now=("
			  + cal2.get(Calendar.YEAR) + "/"
			  + (cal2.get(Calendar.MONTH) + 1) + "/"
			  + cal2.get(Calendar.DATE)+")");
			MyLog("[networkaccess] YMD check! pre=("
			  + cal1.get(Calendar.YEAR) + "/"
			  + (cal1.get(Calendar.MONTH) + 1) + "/"
			  + cal1.get(Calendar.DATE)+")");

			// Matching year, month and day means that failure happened today, so this request uses
			// type "a"; on a different day isCommercial keeps whatever value it already holds.
			if(cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
			  && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
			  && cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE)){
				isCommercial = false;
				MyLog("[networkaccess] EQUAL!");
			}else{
				MyLog("[networkaccess] Not EQUAL!");
			}
		}
		Type = ((isCommercial != false)?"c":"a");

		MyLog("[networkaccess] start URL="
		  + String.format(EltarexAdDefUnity.EltarexAdNetwork_URL,AdNetworkNo,Lang,count,Type));
		NetWorkAccess2(
		  String.format(EltarexAdDefUnity.EltarexAdNetwork_URL,AdNetworkNo,Lang,count,Type)
		  ,new Handler() { 
			public void handleMessage (Message msg) {
			  AfterNetwork2((Bitmap)msg.obj,msg.what);
			}
		  });
	}

	public void AfterNetwork2(Bitmap bmp,int sec){
		if(isEnd != false) return;
		MyLog("[AfterNetwork2] start bmp=" + bmp + ", sec=" + sec);

		// A null bitmap or a missing X-SECOND header counts as failure. In commercial mode the
		// failure time is stored and an immediate reload follows, which then finds today's date
		// and switches to type "a"; otherwise sAd goes back to the caller's handler and the view
		// stops for good.
		if(bmp == null || sec == -1){
			if(isCommercial != false){
				putPreference(con, "PreferATCADNWccheckTime", System.currentTimeMillis());
				// hanReload increments before fetching, so the retry is sent with count 1.
				count = 0;
				hanReload.sendEmptyMessage(0);

			}else{
				Message msg = new Message();
				msg.obj = sAd;
				han.sendMessage(msg);
				isEnd = true;
			}
		}else{
			// The previous bitmap is recycled before it is replaced, so only one ad bitmap is held
			// at a time.
			if(bAdBmp != null){
				bAdBmp.recycle();
				bAdBmp = null;
			}
			bAdBmp = bmp;
			inv(0);
			// sec is the X-SECOND value in seconds: 0 keeps this bitmap with no further reload,
			// while 30 schedules the next fetch after 30000 ms.
			if(sec != 0){
				hanReload.sendEmptyMessageDelayed(0,sec*1000);
			}
		}
	}

	public void inv(long ms){
		if(isEnd != false) return;
		MyLog("[inv] start ms=" + ms);

		if(ms == 0){
			hanInv.sendEmptyMessage(0);
		}else{
			hanInv.sendEmptyMessageDelayed(0,ms);
		}
	}

	protected void onSizeChanged(int w,int h,int oldw,int oldh){
		MyLog("[onSizeChanged] w,h=(" + w + "," + h +")");
		super.onSizeChanged(w,h,oldw,oldh);

		W = w;
		H = h;
		// onDraw waits for this flag because W and H stay 0 until layout reports a size.
		isSizeOk = true;
	}

	protected void onDraw(Canvas c){
		MyLog("[onDraw] start");
		super.onDraw(c);

		if(isEnd != false) return;

		c.drawColor(Color.WHITE);
		if(bAdBmp == null){
			MyLog("[onDraw] bmp is null");
		}else if(isSizeOk == false){
			MyLog("[onDraw] size get before...");
			// With a bitmap but no size yet, the redraw is retried every 3000 ms until
			// onSizeChanged has run.
			inv(3000);
		}else{
			// The whole bitmap is stretched over the full view, so the drawn aspect ratio follows
			// the view, not the image.
			c.drawBitmap(bAdBmp
			  ,new Rect(0,0,bAdBmp.getWidth(),bAdBmp.getHeight())
			  ,new Rect(0,0,W,H),null);
		}
	}

	public void NetWorkAccess2(final String _url,final Handler _hand){
		Thread th
		  = new Thread(new Runnable() {
			public void run() {
				Bitmap bmp = null;
				// sec stays -1 unless X-SECOND parses, and AfterNetwork2 treats -1 as a failed
				// fetch.
				int sec = -1;
				HttpClient cli = new DefaultHttpClient();
				try {
					HttpParams cliparam = cli.getParams();
					// Connect and read both time out after 10000 ms, so a stalled server ends in
					// the catch block.
					HttpConnectionParams.setConnectionTimeout(cliparam,10000);
					HttpConnectionParams.setSoTimeout(cliparam,10000);
					HttpGet method = new HttpGet(_url);
					method.setHeader("Connection", "Keep-Alive");
					HttpResponse res = cli.execute(method);

					MyLog("Response code=" + res.getStatusLine().getStatusCode());
					if(res.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
						throw new Exception("StatusCode!=200");
					}

					MyLog("Response header\u3000__________");
					boolean isBmpOn = false;
					for(Header head:res.getAllHeaders()){
						MyLog("  " + head.getName() + ":" +head.getValue());
						if(head.getName().equals("X-SECOND")){
							// A non-numeric value throws here and is handled as a failed fetch.
							sec = Integer.parseInt(head.getValue());
							MyLog("  Seek! sec=" + sec);
						}
						// The body is decoded only when this header is present; without it bmp
						// stays null and the fetch counts as failed.
						if(head.getName().equals("X-BMPON")){
							isBmpOn = true;
						}
					}
					MyLog("  Content Length="
					  + res.getEntity().getContentLength()
					  + ", isBmpOn=" + isBmpOn);
					if(isBmpOn == true) bmp = BitmapFactory.decodeStream(res.getEntity().getContent());
				} catch (Exception e) {
					MyLog("*** Response Exception! err=" + e.toString());
					e.printStackTrace();
				} finally {
					// Closes the connection and its response stream.
					cli.getConnectionManager().shutdown();
				}

				// A message is sent on every path, exceptions included, so each request reaches
				// AfterNetwork2.
				Message msg = new Message();
				msg.obj = bmp;
				msg.what = sec;
				_hand.sendMessage(msg);
			}
		});
		th.start();
	}

	/**
	 * Both helpers use the application context's default shared preferences; commit writes
	 * synchronously, so the next networkaccess sees the stored time.
	 */
	public long getPreference(Context con,String name,long Def){
		return PreferenceManager.getDefaultSharedPreferences
		  (con.getApplicationContext()).getLong(name, Def);
	}
	public void putPreference(Context con,String name,long val){
		PreferenceManager.getDefaultSharedPreferences
		  (con.getApplicationContext()).edit().putLong(name, val).commit();
	}
}
