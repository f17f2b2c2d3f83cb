package com.cyratec.yy.common.download.impl;

import android.os.Handler;
import android.os.Message;

import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.util.FileCache;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the file at ThreadBean.getDownurl() into the apk folder (FileCache(ctx,1), named by
 * CCommon.convertUrlToFileName) in blocks, one DownloadThread per block, with HTTP Range requests.
 * The byte each block has reached is kept in the calvario_filedown table (threadid 1..n,
 * position), so a paused or broken download resumes there. A finished download is kept as one row
 * with threadid 0 and position 0 (DBAccesser.saveFileDownOnly).
 */
public class FileDownloader {
	private static final int THREAD_NUM = 3;
	/** Failed block connections (ThreadBean.getFailNums) after which the download gives up. */
	private static final int MAX_FAILS = 5;

	private CCommon common = new CCommon();
	private DBAccesser dbAccesser;
	private URL url;
	private String fileName;
	private File saveFile;
	private int fileSize = 0;
	private int downloadSize = 0;
	private int threadNum = THREAD_NUM;
	private int block;
	private boolean success = false;
	private boolean downloaded = false;
	/** threadid (1..threadNum) to the absolute file position that block has reached. */
	private ConcurrentHashMap<Integer, Integer> data = new ConcurrentHashMap<Integer, Integer>();

	/**
	 * Asks the server for the file size. A server that ignores Range gets one block that always
	 * starts from the beginning.
	 */
	public FileDownloader(ThreadBean bo) throws Exception {
		dbAccesser = new DBAccesser(bo.getmActivity());
		url = new URL(bo.getDownurl());
		fileName = common.convertUrlToFileName(bo.getDownurl());
		saveFile = new FileCache(bo.getmActivity(), 1).getFile_apk(fileName);

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		conn.setRequestProperty("Referer", url.toString());
		conn.setRequestProperty("Range", "bytes=0-");
		conn.setRequestProperty("User-Agent", "zb_sdk_android");
		int code = conn.getResponseCode();
		boolean resumable = code == HttpURLConnection.HTTP_PARTIAL;
		if (resumable) {
			// "bytes 0-999/1000"
			String range = conn.getHeaderField("Content-Range");
			fileSize = Integer.parseInt(range.substring(range.lastIndexOf('/') + 1).trim());
		} else if (code == HttpURLConnection.HTTP_OK) {
			fileSize = conn.getContentLength();
			threadNum = 1;
		}
		conn.disconnect();
		success = fileSize > 0;
		if (!success) {
			return;
		}
		block = (fileSize + threadNum - 1) / threadNum;

		boolean fileSized = saveFile.isFile() && saveFile.length() == fileSize;
		if (fileSized && !dbAccesser.getFileDownDataOnly(bo.getDownurl()).isEmpty()) {
			downloaded = true;
			downloadSize = fileSize;
			return;
		}
		HashMap<Integer, Integer> saved = dbAccesser.getFileDownData_thread(bo.getDownurl());
		if (resumable && fileSized && saved.size() == threadNum) {
			for (int i = 1; i <= threadNum; i++) {
				Integer pos = saved.get(i);
				if (pos == null) {
					data.clear();
					return;
				}
				data.put(i, pos);
				downloadSize += pos - (i - 1) * block;
			}
		}
	}

	public boolean isSuccess() {
		return success;
	}

	/** The whole file is already on disk. */
	public boolean isDownload() {
		return downloaded;
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Runs the blocks until all are done, the bean is paused (isPause() false) or the failures
	 * pass MAX_FAILS, reporting the downloaded size to listener about every second. A failure
	 * goes to handler as what -3, like apkLoader's.
	 */
	public void download(Handler handler, ThreadBean bo, DownloadProgressListener listener) throws Exception {
		RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
		if (raf.length() != fileSize) {
			raf.setLength(fileSize);
		}
		raf.close();
		if (data.size() != threadNum) {
			data.clear();
			downloadSize = 0;
			for (int i = 1; i <= threadNum; i++) {
				data.put(i, (i - 1) * block);
			}
			dbAccesser.delete(bo.getDownurl());
			dbAccesser.saveFileDown(downloadSize, fileSize, fileName, data, bo);
		}

		DownloadThread[] threads = new DownloadThread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			threads[i] = startThread(i + 1, bo);
		}
		while (true) {
			Thread.sleep(900);
			boolean notFinish = false;
			for (int i = 0; i < threadNum; i++) {
				if (threads[i] != null && !threads[i].isFinish()) {
					notFinish = true;
					// -1: the connection failed; the block starts again from where it got to.
					if (threads[i].getDownLength() == -1) {
						threads[i] = bo.isPause() && bo.getFailNums() < MAX_FAILS ? startThread(i + 1, bo) : null;
					}
				}
			}
			if (!notFinish) {
				break;
			}
			// Below the file size until every block is done, so callers do not take it as finished.
			if (bo.isPause()) {
				listener.onDownloadSize(Math.min(downloadSize, fileSize - 1));
			}
		}

		boolean done = true;
		for (int i = 1; i <= threadNum; i++) {
			done = done && blockDone(i);
		}
		if (done) {
			dbAccesser.saveFileDownOnly(bo.getResAD());
			listener.onDownloadSize(fileSize);
		} else if (bo.isPause()) {
			Message msg = new Message();
			msg.what = -3;
			msg.obj = bo;
			msg.getData().putInt("downsize", downloadSize);
			msg.getData().putInt("filesize", fileSize);
			msg.getData().putString("error", "文件下载失败[网络不稳定 或 文件不能下载]");
			handler.sendMessage(msg);
		}
	}

	/** Starts block threadId from its saved position; null when the block is already complete. */
	private DownloadThread startThread(int threadId, ThreadBean bo) throws IOException {
		if (blockDone(threadId)) {
			return null;
		}
		int startPos = data.get(threadId);
		RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
		raf.seek(startPos);
		DownloadThread thread = new DownloadThread(this, url, raf, block, startPos, threadId, bo);
		thread.start();
		return thread;
	}

	private boolean blockDone(int threadId) {
		return data.get(threadId) >= Math.min(threadId * block, fileSize);
	}

	public synchronized void append(int size) {
		downloadSize += size;
	}

	public synchronized void update(int threadId, int pos) {
		data.put(threadId, pos);
	}

	/** Writes the block positions and the downloaded size to the database. */
	public void saveLogFile(String downurl) {
		dbAccesser.updateFileDown(downurl, downloadSize, data);
	}
}
