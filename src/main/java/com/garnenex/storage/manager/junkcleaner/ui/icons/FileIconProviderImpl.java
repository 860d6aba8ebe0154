/*
 * Maps a file path to an icon: the path goes to the FileTypeResolver, the returned FileType picks
 * a drawable resource, and the stored Context loads that resource. Types with no case in the
 * switch keep the generic download icon.
 */
package com.garnenex.storage.manager.junkcleaner.ui.icons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.garnenex.common.util.StringUtils;
import com.garnenex.storage.manager.junkcleaner.files.FileType;
import com.garnenex.storage.manager.junkcleaner.resolver.FileTypeResolver;
import com.garvimex.uscellular.android.R;

public final class FileIconProviderImpl implements FileIconProvider {
    private Context context;
    private FileTypeResolver fileTypeResolver;

    public FileIconProviderImpl(Context context, FileTypeResolver fileTypeResolver) {
        this.context = context;
        this.fileTypeResolver = fileTypeResolver;
    }

    @Override
    public Drawable getFileIcon(String filePath) {
        // The check runs before the resolver is consulted, so empty paths never reach type
        // resolution.
        if (StringUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("Given file path must not be empty");
        }

        final FileType fileType = fileTypeResolver.getFileType(filePath);
        // This default is what any FileType outside the six listed cases ends up with.
        int drawableId = R.drawable.ic_action_file_generic_download;

        // Switching on an enum reference throws NullPointerException if the resolver returns null.
        switch (fileType) {
            case DOC:
                drawableId = R.drawable.ic_action_file_doc;
                break;
            case PDF:
                drawableId = R.drawable.ic_action_file_pdf;
                break;
            case APK:
                drawableId = R.drawable.ic_action_file_apk;
                break;
            case AUDIO:
                drawableId = R.drawable.ic_action_file_audio;
                break;
            case PHOTO:
                drawableId = R.drawable.ic_action_file_photo;
                break;
            case VIDEO:
                drawableId = R.drawable.ic_action_file_video;
                break;
        }

        // ContextCompat loads the drawable for this Context, so the icon follows that Context's
        // resources and theme.
        return ContextCompat.getDrawable(context, drawableId);
    }
}
