/*
 * Downloads one block of a file over HTTP on its own thread, resuming from startPos with a Range
 * request and writing into a RandomAccessFile. As bytes arrive it reports them to the
 * FileDownloader through append and update, and calls saveLogFile with the bean's URL from time to
 * time and when the loop ends. The ThreadBean decides whether reading goes on and records
 * failures.
 */
package com.cyratec.yy.common.download.impl;

import com.cyratec.yy.common.download.bean.ThreadBean;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
    private FileDownloader downloader; // 文件下载器
    private URL downUrl; // 下载连接地址
    private RandomAccessFile saveFile; // 保存下载数据的文件
    private int block; //线程下载的内容大小
    private int threadId = -1; //线程id
    private int connectTimeOut = 3000; // 连接超时3秒
    private boolean finish = false; // 线程结束标识位判定
    private ThreadBean mBo = null;//任务封装，状态应该一直持续回去
    private int startPos;//下载开始位置
    private int downLength;//本线程已下载的长度

    // 为线程的下载任务分配相应的资源
    public DownloadThread(FileDownloader downloader, URL downUrl, RandomAccessFile saveFile, int block, int startPos, int threadId, ThreadBean bo) {
        this.downloader = downloader; // 下载器
        this.downUrl = downUrl;// 下载连接
        this.saveFile = saveFile; // 保存文件
        this.block = block; // 线程下载的内容大小
        this.startPos = startPos;// 开始位置
        this.threadId = threadId; // 线程id
        // Thread IDs start at 1 and block k begins at (k-1)*block, so block 1000, threadId 3 and
        // startPos 2300 give 300 bytes already done.
        this.downLength = startPos - (threadId-1)*block;// 根据开始位置算出已下载的长度
        this.mBo = bo; // 传递任务封装包，保持引用
    }

    public void run() {
        // A block already complete returns without connecting.
        if (downLength < block) { // 未下载完成,若已下载完成相等
            try {
                HttpURLConnection conn = (HttpURLConnection) downUrl.openConnection();// 连接地址
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(connectTimeOut); // 连接超时
                conn.setRequestProperty("Referer", downUrl.toString());// 表示从哪里地址过来的
                // The range is open-ended, so the server may send past this block; the loop below
                // stops at block instead.
                conn.setRequestProperty("Range", "bytes=" + this.startPos + "-");// 表示获得数据的起始位置
                conn.setRequestProperty("User-Agent", "zb_sdk_android");//模拟客户端
                InputStream inStream = (InputStream) conn.getContent();//获取下载流，就是下载的内容！
                int temp;//每次读取的最大字节数
                // Read size scales with the block: 5000 bytes gives 100-byte reads, 50 gives 10.
                if(block > 1024*100){
                	temp = 1024*100;
                }else if(block > 100){
                	temp = 100;
                }else if(block > 10){
                	temp = 10;
                }else{
                	temp = 1;
                }
                
                byte[] buffer = new byte[temp]; //定义缓存区,以待存放数据
                long whileCounts = 0L;
                int kk = 1;
                //当未下载完成并且isPause()为真时才继续循环
				while (downLength < block&& mBo.isPause()){
					// kk throttles reading: the thread sleeps 400 ms before the 5th read and then
					// before every 4th read after that.
					if(kk == 5){
						kk=1;
						this.sleep(400);
					}
					kk++;
					
					
					//读取数据
					int offset = inStream.read(buffer, 0, temp);
					if (offset == -1) {//判定达到数据终点，无内容则退出
						break;
					}
					saveFile.write(buffer, 0, offset);//将内容存放到saveFile中
					whileCounts = whileCounts+offset;//统计自上次保存后写入的字节数
					downLength = downLength+offset;//下载进度更新
					// After counting the bytes, update gets the absolute position reached, e.g.
					// block 1000, threadId 3 and downLength 300 give 2300.
					downloader.append(offset);//累加到下载器的总下载量
					
					//更新该线程的下载进度
					downloader.update(this.threadId,block*(threadId-1)+downLength);
					//每写入1024000字节保存一次记录
					if(whileCounts>=1024000){
						// Saves after each 1,024,000 bytes written since the last save.
						downloader.saveLogFile(mBo.getDownurl());
						whileCounts=0;
					}
					// Shrinks the last read so it never crosses the block end: with 100-byte reads
					// and 950 of 1000 done, the next read asks for 50.
					if((block-downLength)<temp){
						temp = block-downLength;
					}
				}
				// Progress is saved once more however the loop ends, whether the block is done,
				// the stream ended or the bean stopped the loop.
				downloader.saveLogFile(mBo.getDownurl());
				//标记线程结束
				this.finish = true;
                //完成后，关闭流
               	if (this.saveFile != null) {
                    this.saveFile.close(); // 关闭流
                }
               	if (inStream != null) {
               		inStream.close();
               	}
              
			} catch (Exception e) {
				//异常时下载长度置为-1，并累计失败次数
				this.downLength = -1;
				
				// downLength of -1 marks this thread as failed for getDownLength callers, and the
				// bean's failure count goes up by one.
				mBo.setFailNums(mBo.getFailNums()+1);
				e.printStackTrace();
			}            
        }
    }

	public boolean isFinish() {
		return finish;
	}

	public int getDownLength() {
		return downLength;
	}

}
