/*
 * Provides file helpers built around one storage root that is resolved once and cached in
 * sdcardDir. The root is the external storage directory when it is mounted; otherwise it is the
 * first volume from StorageManager where a probe folder exists or can be created. The overloads
 * that take a Context resolve a relative name under <root>Android/data/<package>/cache/ through
 * getStorageDirectory(context, file) before they check, create, write, read or delete it. Copying
 * uses file channels, and a separate overload set writes byte arrays with optional appending.
 */
package com.brilaria.timevalue.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Description: 文件操作类
 */

public class IOUtil
{
    /**
     * sd卡路径
     */
    private static String sdcardDir = null;

    /**
     * 存储卡目录
     *
     * @return 存储卡目录完整路径
     */
    public static String getStorageDirectory(Context context)
    {
        if (sdcardDir == null)
        {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED))
            {
                sdcardDir = Environment.getExternalStorageDirectory().toString();
            }
            else
            {
                sdcardDir = getMountedStorageDirectory(context);
            }

            // When no volume qualifies, getMountedStorageDirectory returns "", which does not end
            // with "/" and so becomes "/".
            if (!sdcardDir.endsWith("/"))
            {
                sdcardDir = sdcardDir + "/";
            }
        }
        return sdcardDir;
    }

    /**
     * 获取可挂载的sdcard 路径
     *
     * @return sdcard　目录路径
     */
    public static String getMountedStorageDirectory(Context context)
    {
        // getSdcardPaths returns an empty array on failure, in which case the loop is skipped and
        // "" is returned.
        String[] path = getSdcardPaths(context);
        String dirPath = "";
        int i = 0;
        for (; i < path.length; i++)
        {
            try
            {
                // Each volume is probed with a "MIAOBAO" folder. A volume where the folder already
                // exists is chosen at once. Otherwise the folder is created, and on success the
                // volume is chosen and the probe folder is removed again.
                String tempPath = path[i] + "/MIAOBAO";
                File tempFile = new File(tempPath);
                if (!tempFile.exists())
                {
                    if (tempFile.mkdirs())
                    {
                        dirPath = path[i];
                        tempFile.delete();
                        break;
                    }
                }
                else
                {
                    dirPath = path[i];
                    break;
                }
            } catch (Exception e)
            {
                // An exception on one volume only moves the search on to the next volume.
                e.printStackTrace();
            }
        }
        return dirPath;
    }

    public static String[] getSdcardPaths(Context context)
    {
        try
        {

            StorageManager sm = (StorageManager) context
                    .getSystemService(Context.STORAGE_SERVICE);
            // getVolumePaths is looked up by reflection, so any failure to find or invoke it
            // yields an empty array instead of an exception.
            Method mtdPaths = sm.getClass().getMethod("getVolumePaths");
            String[] paths = (String[]) mtdPaths.invoke(sm);
            return paths;
        } catch (Exception e)
        {
            return new String[0];
        }
    }

    /**
     * 指定文件是否存在
     *
     * @param file：文件路径
     * @return true:存在,false:不存在.
     */
    public static boolean exists(String file)
    {
        File saveFile = new File(file);
        return saveFile.exists();
    }

    /**
     * 在sd卡中指定文件是否存在
     *
     * @param context:上下文
     * @param file:文件路径
     * @return true:存在,false:不存在.
     */
    public static boolean exists(Context context, String file)
    {
        // The name is relative to the app's cache folder on the storage root, unlike
        // exists(String), which takes a full path.
        String filePath = getStorageDirectory(context, file);
        File saveFile = new File(filePath);
        return saveFile.exists();
    }

    /**
     * 创建指定文件
     *
     * @param filePath：文件输出路径
     */
    public static File createFile(String filePath)
    {
        // Only the missing parent folders are created. The file itself is not created, and the
        // returned File is left for the caller to write.
        File saveFile = new File(filePath);
        File parentDir = saveFile.getParentFile();
        if (!parentDir.exists())
        {
            parentDir.mkdirs();
        }
        return saveFile;
    }

    /**
     * 在sd卡中创建指定文件
     *
     * @param context:上下文
     * @param file:文件路径
     */
    public static File createFile(Context context, String file)
    {
        // This resolves the name under the app's cache folder and then, like createFile(String),
        // creates only the parent folders.
        String filePath = getStorageDirectory(context, file);
        File saveFile = new File(filePath);
        File parentDir = saveFile.getParentFile();
        if (!parentDir.exists())
        {
            parentDir.mkdirs();
        }
        return saveFile;
    }

    /**
     * 删除指定文件
     *
     * @param context:上下文
     * @param filePath：文件输出路径
     */
    public static void deleteFile(Context context, String filePath)
    {
        String destFileName = getStorageDirectory(context, filePath);
        File file = new File(destFileName);
        if (file.exists())
        {
            file.delete();
        }
    }

    /**
     * 删除指定文件
     *
     * @param filePath：文件输出路径
     */
    public static void deleteFile(String filePath)
    {
        File file = new File(filePath);
        deleteFile(file);
    }

    public static void deleteFile(File file)
    {
        if (file.exists())
        {
            file.delete();
        }
    }

    /**
     * 针对复制文件建议使用该方法进行复制
     *
     * @param source 源文件
     * @param dest 目标文件
     * @return 是否复制成功
     */
    public static boolean copyUseChannel(File source, File dest)
    {
        // A missing source, or a source that is a directory, returns false before any output is
        // opened.
        if (!source.exists() || source.isDirectory()) return false;
        if (!dest.exists())
            createFile(dest.getAbsolutePath());
        FileChannel fis = null;// 初始化源
        FileChannel fos = null;// 初始化目标
        boolean result = false;
        try
        {
            // Opening a FileOutputStream truncates any existing destination, so the copy replaces
            // its contents instead of merging with them.
            fos = new FileOutputStream(dest).getChannel();
            fis = new FileInputStream(source).getChannel();
            int length;
            int position = 0;
            // The copy uses positional reads and writes through one 100 KiB buffer. For a 250 KiB
            // source, the reads return 100, 100 and 50 KiB, and the read at position 250 KiB
            // returns -1, which stops the loop.
            ByteBuffer bb = ByteBuffer.allocate(100 * 1024);// 根据实际情况取值
            while (true)
            {
                length = fis.read(bb, position);
                if (length <= 0)
                {
                    break;
                }
                bb.flip();// 反转读写模式
                fos.write(bb, position);// 取出bb中的数据写入到fos中去
                position += length;// 指针前移
                bb.clear();
            }
            // result becomes true only if every read and write finished without an exception. Any
            // failure leaves it false.
            result = true;
        } catch (Exception e)
        {
        } finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
                if (fis != null)
                {
                    fis.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getStorageDirectory(Context context, String file)
    {
        // For example, file "a/b.txt" resolves to <root>Android/data/<package>/cache/a/b.txt. A
        // null file yields the cache folder itself, ending in "/".
        StringBuilder builder = new StringBuilder(getStorageDirectory(context));
        builder.append("Android/data/");
        builder.append(context.getPackageName());
        builder.append("/cache/");
        if (file != null)
        {
            builder.append(file);
        }
        return builder.toString();
    }

    public static boolean writeToSdcard(Context context, String file, byte[] data)
    {
        // The default is to overwrite the file with the whole array.
        return writeToSdcard(context, file, data, false);
    }

    public static boolean writeToSdcard(Context context, String file, byte[] data, boolean append)
    {
        // The whole array length is written. data must not be null because its length is read
        // here.
        return writeToSdcard(context, file, data, data.length, append);
    }

    /**
     * 字节数组输出流
     */
    public static boolean writeToSdcard(Context context, String file, byte[] data, int len, boolean append)
    {
        // The parent folders are created first, so a nested name can be written into a fresh cache
        // folder.
        File saveFile = new File(getStorageDirectory(context, file));
        File dirFile = saveFile.getParentFile();
        if (!dirFile.exists())
        {
            dirFile.mkdirs();
        }

        BufferedOutputStream bos = null;
        boolean result = false;
        try
        {
            // When append is true, bytes are added to the end of an existing file. Only the first
            // len bytes of data are written.
            bos = new BufferedOutputStream(new FileOutputStream(saveFile, append));
            bos.write(data, 0, len);
            bos.flush();
            result = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (bos != null)
            {
                try
                {
                    bos.close();
                } catch (Exception ee)
                {
                    ee.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 读取sd卡文件
     *
     * @param context:上下文
     * @param file:文件路径
     */
    public static String readFromSdcard(Context context, String file)
    {

        // "" is returned both for an empty file and for any failure, such as a missing file, so
        // callers cannot tell the two apart.
        String result = "";
        BufferedInputStream bis = null;
        try
        {
            // The bytes are decoded once, so a character split between two reads stays whole
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            File saveFile = new File(getStorageDirectory(context, file));
            bis = new BufferedInputStream(new FileInputStream(saveFile));
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = bis.read(buffer)) != -1)
            {
                bos.write(buffer, 0, len);
            }
            result = bos.toString("UTF-8");
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (bis != null)
            {
                try
                {
                    bis.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 删除sd卡文件
     *
     * @param context:上下文
     * @param file:文件路径
     */
    public static void deleteSdcard(Context context, String file)
    {
        File saveFile = new File(getStorageDirectory(context, file));
        if (saveFile.exists())
        {
            saveFile.delete();
        }
    }
}
