/*
 * Extracts data.zip from the app's assets into a folder under external storage, then starts the
 * named activity and closes this one. A private SharedPreferences flag, "isUnzip", records a
 * finished extraction, so later launches go straight to the target activity. While extracting, a
 * progress dialog that cannot be cancelled stays on screen, and the work runs on a background
 * thread.
 */
package com.example.unzip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

public class MainActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 如果你的启动Activity是com.unity3d.player.UnityPlayerActivity： 不用改
		// 自定义启动Activity 把名字完整的传近来（如StartToUnzip("com.activity.my.game",
		// "/Android/data/com.My.game"); 完整的包名具体可以参照unity里的包名）
		super.onCreate(savedInstanceState);
		StartToUnzip("com.unity3d.player.UnityPlayerActivity", "/Android/data/com.Notriplea.SlashOfSwordRebelliousJousting");
		
	}

	public void StartToUnzip(final String classname, final String path)
	{

		// The path argument is appended directly after the storage root, so it must begin with a
		// slash.
		final String outputDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + path;

		final SharedPreferences sp = getSharedPreferences("sp_demo", MODE_PRIVATE);
		
		final ProgressDialog dialog = new ProgressDialog(this);

		// The flag is set only after unZip returns normally, so a failed extraction is tried again
		// on the next launch.
		boolean isUnzip = sp.getBoolean("isUnzip", false);
		if (isUnzip)
		{
			Log.e("已经解压", "isUnzip");
			Intent localIntent = new Intent();
			localIntent.setClassName(this, classname);
			startActivity(localIntent);
			finish();
		}
		else
		{
			dialog.setTitle("提示");
			dialog.setMessage("正在解压文件，请稍后！");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			new Thread(){
	            @Override
	            public void run()
	            {
	                try
	                {
	                	UnzipAssets.unZip(MainActivity.this, "data.zip", outputDirectory, false);
	                	SharedPreferences.Editor edit = sp.edit();
	        			edit.putBoolean("isUnzip", true);
	        			edit.commit();
	                }
	                catch (IOException e)
	                {
	                    e.printStackTrace();
	                }
	                // This point is reached on success and after a caught IOException, so the
	                // target activity starts either way.
	                dialog.cancel();
	                Log.e("MainActivity", "当前线程" + Thread.currentThread().getName());
	                Intent localIntent = new Intent();
					localIntent.setClassName(MainActivity.this, classname);
					MainActivity.this.startActivity(localIntent);
					MainActivity.this.finish();
	            }
	       }.start();
	        
			
		}
		
		
	}

}
