/*
 * Downloads the split K-line data files for one product and parses them into memory.
 * downloadAllFileData maps the requested period to a URL segment and a KLineType. It then starts a
 * chain in which each part, numbered from 1, is fetched with FileDownloader and parsed by
 * parseKLineFileData; only a successful parse requests the next part. The chain ends at the first
 * download error or unparsable part. The list of parts parsed so far is then posted to the
 * callback on the Looper of the thread that started the download.
 */
package com.brilaria.timevalue.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.brilaria.timevalue.model.master.KLineFileData;
import com.brilaria.timevalue.model.type.KLineType;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Description: 下载公用类
 */

public class DownloadUtil
{
    /**
     * Each value selects both the URL and file-name segment ("min", "5min" or "day") and the
     * KLineType set on the parsed data.
     */
    public enum DownloadFileType
    {
        DownloadFileType_1Minute,
        DownloadFileType_5Minute,
        DownloadFileType_DayLine,

    };

    /**
     * The callback runs once per download chain and receives every part parsed before the failure.
     * The list is empty if the very first part fails.
     */
    public interface DownloadAllFileCallback
    {
        void onCallback(List<KLineFileData> list);
    }



    /**
     * 下载所有文件
     */
    public static void downloadAllFileData(String productCode, DownloadFileType downloadFileType, DownloadAllFileCallback downloadAllFileCallback)
    {
        // Part files are numbered from 1, so the first request is for ".../1.zip".
        int                 startIndex  = 1;
        List<KLineFileData> dataList    = new ArrayList<KLineFileData>();
        // This captures the caller's Looper so that the callback later runs on the caller's
        // thread, which therefore needs a Looper.
        Looper              myLooper    = Looper.myLooper();
        String              actType     = null;
        // The default is one day, which matches the DayLine branch.
        KLineType           kLineType   = KLineType.KLineType_1Day;

        if (downloadFileType == DownloadFileType.DownloadFileType_1Minute)
        {
            actType = "min";
            kLineType = KLineType.KLineType_1Minute;
        }
        else if (downloadFileType == DownloadFileType.DownloadFileType_5Minute)
        {
            actType = "5min";
            kLineType = KLineType.KLineType_5Minute;
        }
        else if (downloadFileType == DownloadFileType.DownloadFileType_DayLine)
        {
            actType = "day";
            kLineType = KLineType.KLineType_1Day;
        }

        downloadAllFileDataExecuted(productCode, kLineType,actType, startIndex, myLooper, downloadAllFileCallback, dataList);

    }

    /**
     * 下载文件执行：逐个下载分片文件，直到下载出错时回调已解析的数据
     */
    private static void downloadAllFileDataExecuted(final String productCode,
                                                    final KLineType kLineType,
                                                    final String actType,
                                                    final int partIndex,
                                                    final Looper myLooper,
                                                    final DownloadAllFileCallback downloadAllFileCallback,
                                                    final List<KLineFileData> dataList)
    {
        // For example, product "AG" with "5min" and part 3 requests
        // "hqApplet/data/split/00/AG/5min/3.zip" from the download base URL.
        String partUrl = String.format("hqApplet/data/split/00/%s/%s/%d.zip", productCode, actType, partIndex);
        String url = Const.HTTP_REQUEST_COMMON_HEADER_DOWNLOAD_FORMAT + partUrl;
        // The file is saved straight under the external storage root, named as productCode, "_",
        // actType and the part number, for example "AG_5min3".
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + productCode + "_" + actType + Integer.valueOf(partIndex).toString();

        // FileDownloader calls these listener methods. Only completed and error act; the others
        // are deliberately empty.
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(new FileDownloadListener()
                {
                    @Override
                    protected void pending(final BaseDownloadTask task, final int soFarBytes, final int totalBytes)
                    {

                    }

                    @Override
                    protected void connected(final BaseDownloadTask task, final String etag, final boolean isContinue, final int soFarBytes, final int totalBytes)
                    {

                    }

                    @Override
                    protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes)
                    {
                    }
                    @Override
                    protected void blockComplete(final BaseDownloadTask task)
                    {
                    }
                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes)
                    {
                    }

                    @Override
                    protected void completed(final BaseDownloadTask task)
                    {
                        // The market ID "00" is fixed here and matches the "00" segment in the
                        // download URL.
                        KLineFileData klineFileData = parseKLineFileData(task.getPath(),productCode,"00",kLineType);

                        if (klineFileData != null)
                        {
                            dataList.add(klineFileData);
                            // The next part is requested only from inside this completion, so
                            // parts download strictly one after another and all append to the same
                            // dataList.
                            downloadAllFileDataExecuted(productCode,kLineType, actType, partIndex + 1, myLooper, downloadAllFileCallback, dataList);
                        }
                        else
                        {
                            // 分片文件无法解析：与下载出错一样，回调已解析的数据
                            error(task, null);
                        }

                    }

                    @Override
                    protected void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes)
                    {
                    }

                    @Override
                    protected void error(final BaseDownloadTask task, final Throwable e)
                    {
                        // The Handler is bound to the captured Looper, so onCallback runs on the
                        // thread that started the download and not on the downloader's thread. If
                        // the callback is null, the chain just ends.
                        Handler hd = new Handler(myLooper);
                        if (downloadAllFileCallback != null)
                        {
                            hd.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    downloadAllFileCallback.onCallback(dataList);
                                }
                            });
                        }

                    }

                    @Override
                    protected void warn(final BaseDownloadTask task)
                    {
                    }
                }).start();
    }

    /**
     * 加载分钟数据到内存
     */
    private static KLineFileData parseKLineFileData(String filePath,String productCode,String marketID,KLineType kLineType)
    {
        KLineFileData data = new KLineFileData();
        data.setkLineType(kLineType);
        data.setMarketID(marketID);
        data.setProductCode(productCode);

        try (FileInputStream fin = new FileInputStream(filePath);
             DataInputStream dis = new DataInputStream(new BufferedInputStream(new GZIPInputStream(fin))))
        {
            // The part is read as a gzip stream of big-endian values. A 4-byte record count comes
            // first, followed by 40-byte records: an int time code, five floats, a long, a float
            // and an int.
            int countItems = dis.readInt();

            for (int i=0;i<countItems;++i)
            {
                // 时间编码：年份偏移(自1997年) * 100000000 + 月日 * 10000 + 时分
                int timeCode = dis.readInt();
                KLineFileData.KLineFileDataItem item = new KLineFileData.KLineFileDataItem();
                // The code divides by 10^8 to get the year offset and adds 1997, then moves that
                // year four digits left. It adds the middle four digits, (code / 10^4) % 10^4, as
                // MMDD, which gives a yyyymmdd integer.
                item.yyyymmddDate   = ((timeCode / 1000000 / 100 + 1997) * 10000 + (timeCode / 10000) % 10000);
                // The last four digits are the time as hhmm.
                item.hhmmTime       = timeCode % 10000;
                item.openPrice      = dis.readFloat();
                item.highPrice      = dis.readFloat();
                item.lowPrice       = dis.readFloat();
                item.closePrice     = dis.readFloat();
                item.balancePrice   = dis.readFloat();
                item.totalAmount    = dis.readLong();
                item.totalMoney     = dis.readFloat();
                item.reserveCount   = dis.readInt();

                data.getkLineFileDataItemList().add(item);
            }
        }
        catch (FileNotFoundException e)
        {
            // A missing file or a read error, including a file that ends before countItems
            // records, drops every record read so far. The method returns null, which ends the
            // download chain.
            e.printStackTrace();
            return null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }

        return data;
    }




}
