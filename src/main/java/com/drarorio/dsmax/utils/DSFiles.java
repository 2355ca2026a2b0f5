/*
 * Reads bundled assets through the main context's AssetManager, either as a raw file descriptor
 * with an offset and a length, or as decoded image pixels. Both paths leave their results in
 * static fields. getAssetOffset and getAssetLength describe the descriptor from the latest
 * getAssetFileDescriptor call, and getImageDimensions reports the image from the latest
 * getImageBytes call. Each query must therefore follow its matching call, and its answer describes
 * whichever file was read last.
 */
package com.drarorio.dsmax.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.drarorio.dsmax.DSDelegate;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class DSFiles {
    private static final String LOG_TAG = "DSFiles";
    private static AssetFileDescriptor s_rawAssetDescriptor = null;
    private static int s_imageWidth = 0;
    private static int s_imageHeight = 0;
    private static int s_imageDepth = 0;

    /**
     * openFd works only for assets stored uncompressed in the package; on an IOException it
     * returns null, and any earlier descriptor stays in s_rawAssetDescriptor.
     */
    public static FileDescriptor getAssetFileDescriptor(String filename) {
        Context context = DSDelegate.getMainContext();
        AssetManager assetMgr = context.getResources().getAssets();
        try {
            s_rawAssetDescriptor = assetMgr.openFd(filename);
            if (s_rawAssetDescriptor != null)
                return s_rawAssetDescriptor.getFileDescriptor();
        } catch (IOException ioe) {
            Log.e(LOG_TAG, "AssetManager exception: " + ioe);
        }
        return null;
    }

    public static long getAssetOffset() {
        // Start of the asset within the underlying file, and 0 when no descriptor has been opened.
        return s_rawAssetDescriptor != null ? s_rawAssetDescriptor.getStartOffset() : 0;
    }

    public static long getAssetLength() {
        return s_rawAssetDescriptor != null ? s_rawAssetDescriptor.getLength() : 0;
    }

    // decodes an asset image and returns its raw pixel bytes; dimensions are kept for getImageDimensions()
    public static byte[] getImageBytes(String filename) {
        Context context = DSDelegate.getMainContext();
        AssetManager assets = context.getResources().getAssets();
        byte[] array = null;
        try (InputStream inputStream = assets.open(filename, AssetManager.ACCESS_UNKNOWN)) {
            if (inputStream != null) {
                // decodeStream returns null for data it cannot decode; the result is then null.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // On a decode failure the stored dimensions keep their values from any earlier
                // image.
                if (bitmap == null) return array;
                s_imageWidth = bitmap.getWidth();
                s_imageHeight = bitmap.getHeight();
                // Bytes per pixel, derived from the row stride: a 256-pixel-wide ARGB_8888 row has
                // 1024 bytes, so the depth is 4, and a 256x128 image needs 131072 bytes.
                s_imageDepth = bitmap.getRowBytes() / s_imageWidth;
                int size = s_imageWidth * s_imageHeight * s_imageDepth;
                ByteBuffer buffer = ByteBuffer.allocate(size);
                bitmap.copyPixelsToBuffer(buffer);
                array = buffer.array();
            }
        } catch (IOException ioe) {
            Log.e(LOG_TAG, "AssetManager exception: " + ioe);
        }

        return array;
    }

    public static int[] getImageDimensions() {
        int[] size = {s_imageWidth, s_imageHeight, s_imageDepth};
        return size;
    }
}
