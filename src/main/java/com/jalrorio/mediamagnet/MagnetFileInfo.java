/*
 * Holds one media file's cloud path, local paths, size, type and backup state, with constructors
 * that start fields at defaults or copy them, and derives the upload MIME type from the file type.
 */
package com.jalrorio.mediamagnet;

import com.jalrorio.magnetbasics.FileInfo;

import java.util.Date;

public class MagnetFileInfo extends FileInfo
{
    public boolean backedUp;
	/**
	 * -1 means no id has been assigned.
	 */
	public long id;

	public MagnetFileInfo()
	{
		fileType = FileType.UNKNOWN;
		path = "";
		fileSize = 0;
		lastModified = new Date(0);
		backedUp = false;
		id = -1;
		targetPath = "";
		accessblePath = "";
	}

	public MagnetFileInfo(MagnetFileInfo clone)
	{
		path = clone.path;
		fileSize = clone.fileSize;
		// Both copies share the same Date object, because the reference is assigned, not cloned.
		lastModified = clone.lastModified;
		backedUp = clone.backedUp;
		id = clone.id;
		targetPath = clone.targetPath;
		fileType = clone.fileType;
		accessblePath = clone.accessblePath;
	}
	
	public MagnetFileInfo(FileInfo clone)
	{
		super();
		path = clone.path;
		fileSize = clone.fileSize;
		lastModified = clone.lastModified;
		// A plain FileInfo carries no backup flag or id, so these start at their defaults.
		backedUp = false;
		id = -1;
		targetPath = clone.targetPath;
		fileType = clone.fileType;
		accessblePath = clone.accessblePath;
	}

	public String getMimeType()
	{
		String mimeType = null;
		switch (fileType)
		{
			case PHOTO:
				return MimeTypes.getImageMimeType(path);
				
			case MUSIC:
				return MimeTypes.getAudioMimeType(path);

			case VIDEO:
				return MimeTypes.getVideoMimeType(path);

			// Any type other than PHOTO, MUSIC or VIDEO, including UNKNOWN, is uploaded as
			// text/plain.
			default:
				mimeType = "text/plain";
				break;
		}
		return mimeType;
	}
}
