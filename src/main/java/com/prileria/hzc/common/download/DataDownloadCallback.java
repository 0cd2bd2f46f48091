/*
 * Handles the response of a component download. The zip body is unpacked into a hidden directory
 * derived from the request path. The XML file named after the path's last segment is then parsed
 * into a component and handed to the stored LeshowCallback. Network errors clear the loading state
 * and show a toast. onComplete4binary clears the loading state on every path it takes.
 */
package com.prileria.hzc.common.download;

import android.util.Log;

import com.hzc.http.HttpCallback;
import com.hzc.http.HttpException;
import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.util.IdUtil;
import com.prileria.hzc.common.util.ZipUtils;
import com.prileria.hzc.common.xml.XmlParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class DataDownloadCallback implements HttpCallback {
    /**
     * The path the archive was requested from, relative to the base URL. It decides both where the
     * archive is unpacked and which XML file is read.
     */
    private final String path;
    private final LeshowResourceLoader.LeshowCallback callback;

    DataDownloadCallback(String path, LeshowResourceLoader.LeshowCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onError(HttpException error) {
        Log.i(LeshowResourceLoader.TAG, "onError");
        MessageDispatcher.sendLoadState(false);
        MessageDispatcher.sendToast("请检查网络是否连接.");
    }

    @Override
    public void onIOException(IOException e) {
        Log.i(LeshowResourceLoader.TAG, "onIOException");
        MessageDispatcher.sendLoadState(false);
        MessageDispatcher.sendToast("操作出现异常.");
    }

    @Override
    public void onComplete(String message) {
        Log.i(LeshowResourceLoader.TAG, "onComplete");
    }

    @Override
    public void onComplete4binary(ByteArrayOutputStream responseBody) {
        if (responseBody == null) {
            this.onError(null);
        } else {
            try {
                // Everything from the first dot on is cut off, so the path must contain a dot. For
                // example, "a/b/item.zip" gives contentPath "a/b/item" and filename "item".
                String contentPath = path.substring(0,path.indexOf("."));
                Log.i(LeshowResourceLoader.TAG, "contentpath:"+contentPath);
                String filename = contentPath.substring(contentPath.lastIndexOf("/")+1);
                Log.i(LeshowResourceLoader.TAG, "filename:"+filename);
                // Continuing the example, the archive is unpacked under ROOT_PATH + "/.a/b/item/",
                // a hidden directory for each request path.
                String model_path_root = IdUtil.ROOT_PATH+"/."+contentPath+File.separator;
                
                ZipUtils.unzip(new ByteArrayInputStream(responseBody.toByteArray()), model_path_root);

                // The archive must hold item.xml at its top level. Otherwise FileInputStream
                // throws FileNotFoundException, which is only logged, and onLoaded is not called.
                File file = new File(model_path_root+filename+".xml");
                try {
                    callback.onLoaded( XmlParser.parseComponent(new FileInputStream(file)));
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                }

                Log.i(LeshowResourceLoader.TAG, "onComplete4binary ZipAPIHelper.Unzip success");
            } catch (FileNotFoundException e) {
                Log.i(LeshowResourceLoader.TAG, "onComplete4binary FileNotFoundException :" + e.getMessage());
                e.printStackTrace();
            } catch (ZipException e) {
                Log.i(LeshowResourceLoader.TAG, "onComplete4binary ZipException :" + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.i(LeshowResourceLoader.TAG, "onComplete4binary IOException :" + e.getMessage());
                e.printStackTrace();
            } finally {
            	MessageDispatcher.sendLoadState(false);
            }
        }
    }
}
