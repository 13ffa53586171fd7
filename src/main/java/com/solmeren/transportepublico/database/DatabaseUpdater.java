/*
 * Downloads a complete replacement database file from the URL held in a string resource, then
 * sends the user to PrincipalActivity. Both constructors check connectivity and start a
 * DownloadTask at once, or show a toast when offline. The "update" mode saves the favorite flags
 * before the download and writes them back afterwards. Progress goes to a ProgressDialog when no
 * ProgressBar was given, otherwise to the given TextView. On success, preferences record INSTALADO
 * = 2 and the first install date.
 */
package com.solmeren.transportepublico.database;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.activity.PrincipalActivity;
import com.solmeren.transportepublico.activity.StartActivity;
import com.solmeren.transportepublico.dao.BusLineDao;
import com.solmeren.transportepublico.model.LineVO;
import com.solmeren.transportepublico.util.ConnectivityChecker;
import com.solmeren.transportepublico.util.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatabaseUpdater {

	private Context context;
	private ProgressBar progressBar;
	private TextView progressText;
	
	/**
	 * The ProgressBar is only checked for null; the text updates go to progressText. Runs in
	 * "download" mode, so favorites are not carried over.
	 */
	public DatabaseUpdater(Context context, ProgressBar progressBar, TextView progressText) {
		super();
		this.context = context;
		this.progressBar = progressBar;
		this.progressText = progressText;
				
		ConnectivityChecker network = ConnectivityChecker.getInstance();
		if(network.checkConnection(context)) {
			new DownloadTask(context).execute(new String[]{"download"});			
		} else {
			Toast.makeText(context,"Sem conexão. Verifique!!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Leaves progressBar and progressText null, so onPreExecute shows a dialog. Runs in "update"
	 * mode.
	 */
	public DatabaseUpdater(Context context, boolean atualizacao) {
		super();
		this.context = context;
		
		ConnectivityChecker network = ConnectivityChecker.getInstance();
		if(network.checkConnection(context)) {
			new DownloadTask(context).execute(new String[]{"update"});
		} else {
			Toast.makeText(context,"Sem conexão. Verifique!!", Toast.LENGTH_LONG).show();
		}
	}
	
	long progress = 0;	
	
	class DownloadTask extends AsyncTask<String, Long, Integer> {
		
		private Context context = null;
		public ProgressDialog progressDialog;

		public DownloadTask(Context context) {
			this.context = context;
		}
		
		@Override
		protected void onPreExecute() {
			// A dialog is shown only when no ProgressBar was supplied; onProgressUpdate and
			// onPostExecute check which of the two is set.
			if(progressBar == null) {
				progressDialog = ProgressDialog.show(context,
						context.getResources().getString(R.string.aguarde),
						context.getResources().getString(R.string.atualizando_banco));
			}
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			// Favorites are saved before the download and restored afterwards
			List<LineVO> favorites = new ArrayList<LineVO>();
			int result = 0;
			if(params[0].equals("update")) {
				BusLineDao dao = new BusLineDao(context);
				// The snapshot holds each favorite's id and flag, which are later written back by
				// id.
				favorites = dao.getFavoriteLinesUnordered();
			}
			try {
				URL url = new URL(context.getString(R.string.database_url));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				InputStream input = connection.getInputStream();
				String path = context.getFilesDir() + "/database.sqlite3";
				// The download goes to a file beside the database and replaces it only when complete.
				File download = new File(path + ".download");
				OutputStream output = new FileOutputStream(download);
				byte[] buffer = new byte[1024];
				long total = 0;
				input.available();
				int count = 0;
				Log.i("Script","Copiando inputstream");
				// Each pass copies up to 1024 bytes and publishes the total in whole KB through
				// integer division, so 2500 bytes show as 2 KB.
				while((count = input.read(buffer)) > 0) {
					total += count;
					output.write(buffer,0,count);
					publishProgress(total / 1024);
				}
				output.flush();
				output.close();
				input.close();
				connection.disconnect();
				// When getContentLength is unknown it returns -1 and any total passes. Otherwise,
				// for example, 500000 bytes received out of 600000 declared throws before the
				// rename, so the current database file is not replaced.
				if(total < connection.getContentLength()) {
					throw new IOException("Download incompleto: " + total + " bytes");
				}
				download.renameTo(new File(path));
				Log.i("Script","Copia do banco concluída");
				try {
					DatabaseHelper dbHelper = new DatabaseHelper(context);
					SQLiteDatabase db = dbHelper.openDatabase();
					// Stamps the new file with DatabaseHelper.version.
					db.setVersion(DatabaseHelper.version);
					db.close();
					// DATA_INSTALACAO is written only while it still holds the "*" default, so
					// later updates keep the first install date.
					PreferencesUtil.putInt(context, "INSTALADO", 2);
					String data = PreferencesUtil.getString(context, "DATA_INSTALACAO", "*");
					if(data.equals("*")) {
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
						data = sdf.format(Calendar.getInstance().getTime());
						PreferencesUtil.putString(context, "DATA_INSTALACAO", data);
					}
					// Reached only after the download, rename and preference writes succeed; any
					// earlier exception leaves result at 0.
					result = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch(Exception e) {
				try { e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// The favorites are written back even when the download failed, in which case they go
			// into the existing file with the values it already had.
			if(params[0].equals("update")) {
				for(LineVO temp : favorites) {
					new BusLineDao(context).updateFavorite(temp);
				}
			} 
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The dialog is null when a ProgressBar was passed in.
			if(progressDialog != null) {
				progressDialog.dismiss();	
			}
			if(result == 1) {
				Toast.makeText(context, context.getResources().getString(R.string.instalado_com_sucesso),Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.falha_download),Toast.LENGTH_LONG).show();
			}
			// Whether the download succeeded or failed, a StartActivity or PrincipalActivity
			// context starts a fresh PrincipalActivity and finishes itself; any other context
			// stays where it is.
			if (context instanceof StartActivity) {
				Intent i = new Intent(this.context, PrincipalActivity.class);
				this.context.startActivity(i);
				((Activity)this.context).finish();
			} else if (context instanceof PrincipalActivity) {
				Intent i = new Intent(this.context, PrincipalActivity.class);
				this.context.startActivity(i);
				((Activity)this.context).finish();
			}
		}
		
		@Override
		protected void onProgressUpdate(Long... values) {
			super.onProgressUpdate(values);
			if(progressDialog != null) {
				progressDialog.setMessage(values[0] + " KB Baixados.");
				progressDialog.setCancelable(false);
			} else if (progressBar != null) {
				// progressText is written only when progressBar is non-null, and both are set by
				// the same constructor.
				progressText.setText(values[0] + " KB Baixados.");
			}
		}
		
	}
	
}
