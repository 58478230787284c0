/*
 * Update prompt built from a params array: params[1] is the message, params[2] picks which buttons
 * show, and params[0] is recorded through SqlHelper when the user declines. Choosing update shows
 * a spinner and downloads the file at the update_url resource on a background thread into
 * /sdcard/update/SJ_AQI.apk. down then closes the spinner and opens that file with the package
 * installer. pBar is created in the click handler before downFile is called, and the thread uses
 * it later.
 */
package com.sj.aqi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sj.blueeagle.SqlHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MyDialogTell extends AlertDialog {

	String params[];
	ProgressDialog pBar;
	TextView txtcontent;
	Button btngenxing;
	Button btnyihouzais;
	Button btnbugenxing;

	protected MyDialogTell(Context context, int theme, String[] params) {
		super(context, theme);
		this.params = params;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog);

		txtcontent = (TextView) findViewById(R.id.txtcontent);
		btngenxing = (Button) findViewById(R.id.btngenxing);
		btnyihouzais = (Button) findViewById(R.id.btnyihouzais);
		btnbugenxing = (Button) findViewById(R.id.btnbugenxing);

		// 提示内容
		txtcontent.setText(params[1]);

		// Mode 1 leaves only the update button, 2 hides the decline button and 3 hides the later
		// button. Any other number shows all three, and a non-numeric value makes parseInt throw.
		switch (Integer.parseInt(params[2])) {
		case 1:

			btnbugenxing.setVisibility(View.GONE);
			btnyihouzais.setVisibility(View.GONE);

			break;
		case 2:// 强制升级

			btnbugenxing.setVisibility(View.GONE);

			break;
		case 3:// 选择性升级

			btnyihouzais.setVisibility(View.GONE);

			break;

		}

		btnyihouzais.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MyDialogTell.this.dismiss();

			}
		});
		btnbugenxing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 先删除升级信息，防止升级信息表重复保存过多记录
				SqlHelper.DeleteWhether(getContext());

				// Delete runs before insert, so the table holds one record: params[0] paired with
				// "yes".
				SqlHelper.InsertWhether(params[0], "yes", getContext());
				MyDialogTell.this.dismiss();

			}
		});
		btngenxing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MyDialogTell.this.dismiss();

				pBar = new ProgressDialog(getContext());
				pBar.setTitle("正在下载");
				pBar.setMessage("请稍候...");
				pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

				String Url = getContext().getResources().getString(R.string.update_url);
				downFile(Url);

			}
		});

	}

	/**
	 * Requires pBar to be set first. The worker creates /sdcard/update if absent and copies the
	 * response into the apk file in 256-byte reads.
	 */
	void downFile(final String httpUrl) {
		pBar.show();
		new Thread() {
			public void run() {
				File tmpFile = new File("/sdcard/update");
				if (!tmpFile.exists()) {
					tmpFile.mkdir();
				}

				final File file = new File("/sdcard/update/SJ_AQI.apk");
				try {
					URL url = new URL(httpUrl);
					try {
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();

						FileOutputStream fos = new FileOutputStream(file);
						byte[] buf = new byte[256];
						double count = 0;
						if (conn.getResponseCode() >= 400) {

							Toast.makeText(getContext(), "连接超时", Toast.LENGTH_SHORT)
									.show();

						} else {
							// count is never changed, so the loop ends only when read returns 0 or
							// less, that is at end of stream, or when there is no stream.
							while (count <= 100) {
								if (is != null) {
									int numRead = is.read(buf);
									if (numRead <= 0) {
										break;
									} else {
										fos.write(buf, 0, numRead);
									}

								} else {
									break;
								}
							}
						}

						conn.disconnect();
						fos.close();
						is.close();
						// The install step runs after either branch once the streams are closed.
						// Only an exception cancels the spinner without opening the installer.
						down();
					} catch (IOException e) {
						pBar.cancel();
						e.printStackTrace();
					}
				} catch (MalformedURLException e) {
					pBar.cancel();
					e.printStackTrace();
				}
			}
		}.start();
	}

	void down() {
		pBar.cancel();
		update();
	}

	public void update() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The Uri points at the same directory and file name the download writes to, with the
		// package-archive MIME type that the installer handles.
		intent.setDataAndType(Uri.fromFile(new File("/sdcard/update/",
				"SJ_AQI.apk")), "application/vnd.android.package-archive");

		getContext().startActivity(intent);
	}

}
