package com.gardania.mediaextractor.document;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.gardania.mediaextractor.ExtractListener;
import com.gardania.mediaextractor.backup.BackupHandler;
import com.jalrorio.magnetbasics.FileInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Reads the home screen wallpaper as PNG bytes and sets it back.
 */
public final class WallpaperExtractor extends BaseExtractor {

    public WallpaperExtractor(Context context, FileInfo.FileType type, ExtractListener listener, ArrayList<String> folders) {
        super(context, type, listener, folders);
    }

    @Override
    public long extract(BackupHandler handler) {
        if (handler == null) {
            return 0;
        }
        String key = handler.getBackupPath(keyDeviceId);
        try {
            listener.ExtractStarted(keyDeviceId, 1);
            Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
            if (drawable == null || cancelled) {
                return 0;
            }
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                int width = Math.max(1, drawable.getIntrinsicWidth());
                int height = Math.max(1, drawable.getIntrinsicHeight());
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            handler.saveToFile(png.toByteArray(), key);
            listener.ExtractProgress(keyDeviceId, 1);
            return cancelled ? 0 : 1;
        } catch (Exception e) {
            listener.reportError("Error fetching wallpaper", e);
            return 0;
        }
    }

    @Override
    public long getCount(Object data) {
        return data != null ? 1 : 0;
    }

    @Override
    public int save(Object data) {
        if (data == null || cancelled) {
            return 0;
        }
        try {
            byte[] bytes = (byte[]) data;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return 0;
            }
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            return 1;
        } catch (Exception e) {
            listener.reportError("Error setting wallpaper", e);
            return 0;
        }
    }
}
