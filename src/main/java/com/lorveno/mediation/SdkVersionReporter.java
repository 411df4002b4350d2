/*
 * Asks a remote endpoint for the server-side SDK version, sending the package name and the local
 * version, and writes any reply to the log. The call blocks for up to 20 seconds to connect and up
 * to 20 seconds to read.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dotc.ll.LocalLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Handle sdk version
 */
public final class SdkVersionReporter {

	/**
	 * 获取server端sdk版本并将结果显示在Logcat中
	 *
	 */
	public static boolean reportSdkVersion(Context context) {
		URL url;
		String remoteVersion = "";
		boolean reported = false;
		try {
			String package_name = SdkInfo.packageName(context);
			// Takes the first five characters of the version string. "1.1.7" is exactly five
			// characters, so it is sent unchanged.
			String local_version = "1.1.7".substring(0, 5);
			url = new URL("http://api.sdk.example/sdk/checkversion?platform=android&package=" + package_name + "&version=" + local_version);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20000); // 设置连接主机超时（单位：毫秒）
			conn.setReadTimeout(20000);   // 设置从主机读取数据超时（单位：毫秒）
			// Any response other than 200 is only logged, and the method returns false.
			int respCode = conn.getResponseCode();
			if (respCode == HttpURLConnection.HTTP_OK) {
				// This is set before the body is read, so a 200 reply counts as reported even if
				// reading then throws.
				reported = true;
				// 读取返回内容
				InputStream ins = conn.getInputStream(); 		// 获取输入流
				BufferedReader reader = new BufferedReader(new InputStreamReader(ins));  // 包装字节流为字符流
				StringBuffer buffer = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// A newline is appended to each line, so a non-empty body always ends with
					// one.
					buffer.append(line + "\n");					   // 循环读取每行内容
				}
				reader.close();
				ins.close();
				remoteVersion = buffer.toString();
				LocalLog.w( "report sdk version successfully " + remoteVersion);
				if(!TextUtils.isEmpty(remoteVersion)) {
					Log.w("SDK-VERSION:", ""+remoteVersion);
				}
			} else {
				LocalLog.w("report sdk version error " + respCode);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return reported;
	}

}
