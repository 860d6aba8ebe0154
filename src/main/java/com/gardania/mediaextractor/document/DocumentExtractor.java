/*
 * Collects document files by recursively walking each root path in keyQuota and keeping files
 * whose extension is in a fixed list and whose modification time is not before an optional start
 * date. Each match becomes a FileInfo with path, size, date, parent-folder name and a target path,
 * and is added to a shared vector that extract returns. pendingCount tracks matches since the last
 * progress report, so the listener hears about them in batches of ten plus a final remainder. The
 * cancelled flag stops the walk early and makes extract return null.
 */
package com.gardania.mediaextractor.document;

import android.content.Context;

import com.jalrorio.magnetbasics.FileInfo;
import com.gardania.mediaextractor.ExtractListener;
import com.gardania.mediaextractor.model.MediaItem;
import com.gardania.mediaextractor.utils.DateUtils;
import com.gardania.mediaextractor.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

public final  class DocumentExtractor extends BaseExtractor {
	

	 /**
	  * Matches not yet reported; reset to 0 after every batch of ten.
	  */
	 private long pendingCount = 0;
	private Vector<String> extensions = new Vector<String>(); 
	private Vector<FileInfo> documents = null;; 
	
	public DocumentExtractor(Context context,
			FileInfo.FileType fileType, ExtractListener listener,ArrayList<String> argKeyQuota) {
		super(context, fileType, listener, argKeyQuota);
		String []docs = "txt,pdf,xls,xlsx,rtf,doc,docx,epub,wps,wpd,ppt,pptx,csv,pps,ods,odt,vcf,ppsx".split(",");
		documents = new Vector<FileInfo>();
		extensions.addAll(Arrays.asList(docs));
		
	}

  
	@Override
	public final Object extract(Date dFromDate) {
		
		// Both are reset so a repeated extract call starts from an empty result.
		pendingCount = 0;
		if(documents != null && documents.size() > 0)
			 documents.clear();
		 
		for (String path : keyQuota) {
			scanDirectory(path,dFromDate);
		}

		if(!cancelled)
		{
			// Batches already reset the counter, so this is the unreported remainder: 23 matches
			// give two reports of 10 here-before, then 3.
			long lBal = pendingCount%10;
			
			if(listener!=null && (lBal !=0 || pendingCount==0))
				listener.ExtractProgress(keyDeviceId,lBal);

			return documents;
		}
		return null;
		
	}


	@Override
	public final long getCount(Object argData) {
		
		return 0;
	}

	@Override
	public final long getSize(MediaItem item) {
		return 0;
	}
	
	private void scanDirectory(String directory,Date dFromDate)
	{
		try {

			// Zero means no date filter, so every matching file is kept.
			long lSecs = 0;
			if (dFromDate != null)
				lSecs = DateUtils.toUnixSeconds(dFromDate);
			
			// The parent of the app's own external files directory is skipped during the walk.
			String strIgnoreFolder = context.getExternalFilesDir(null).getParent();
			Logger.debug("DocumentProvider", "Document Files extracting...");
			File folder = new File(directory);
			File[] flist = folder.listFiles();
			if (flist != null) {
				for (int i = 0; i < flist.length; i++) {
					if(cancelled)
					{
						break;
					}
					if (!flist[i].isHidden()) {
						if (flist[i].isDirectory()) {
							if(strIgnoreFolder.equalsIgnoreCase(flist[i].getAbsolutePath())
									|| isIgnoredPath(flist[i].getAbsolutePath()))
									continue;
							
							scanDirectory(flist[i].getAbsolutePath(),dFromDate);
						} else {
							// The text after the last dot is the extension, so "report.PDF" gives
							// "PDF", which matches after lowercasing; a name with no dot yields
							// the whole name.
							String[] array = flist[i].getName().split(
									"\\.");
							String extension = array[array.length - 1];
							
							if (extensions.contains(extension.toLowerCase())) {

								
								boolean bNew = false;
								// lastModified is in milliseconds, so it is divided to compare
								// with lSecs in seconds.
								long lFileTime = flist[i].lastModified()/1000;
								
								if(lSecs == 0 ||
										(lFileTime >= lSecs))
										bNew = true;
								
								if(bNew)
								{
									FileInfo rootItem = new FileInfo();
									
									rootItem.fileType = keyDeviceId;
									rootItem.path = flist[i].getAbsolutePath();
									rootItem.fileSize = flist[i].length();
									rootItem.lastModified =DateUtils.toNormalizedDate( flist[i].lastModified());
									
									String path = rootItem.path;
									String strAlbum = "";
									// For "/sdcard/Docs/a.pdf" this yields "/Docs", keeping the
									// leading slash.
									if (path.contains("/")) {
										
										strAlbum = path
												.substring(
														0,
														path.lastIndexOf("/"));
										if (strAlbum.contains("/")) {
											
											strAlbum = strAlbum
													.substring(strAlbum
															.lastIndexOf("/"));
										} else
											strAlbum = "";
									}
									
									rootItem.albumName = strAlbum;
									
									if(isIgnoredPath(rootItem.path))
									{
										continue;
									}
									
									String strTmp = getTargetPath(rootItem.path);

									// A file without a target path is left out and not counted.
									if(strTmp == null)
										continue;
									
									rootItem.targetPath = strTmp;

									documents.add(rootItem);
									
									pendingCount++;
								}
							}
							
						}
						
						// report progress in batches of 10
						if (pendingCount > 0 && pendingCount%10 == 0 && listener != null)
						{
							listener.ExtractProgress(keyDeviceId, 10);
							pendingCount = 0;
						}
					}
					
				}
				
				
			}
			
		} catch (Exception e) {
			// An exception ends the scan of this directory level only; callers higher in the
			// recursion continue with their remaining entries.
			listener.reportError("Error fetching documents", e);
			Logger.debug("DocumentProvider", "Error while Document Files fetching");
			e.printStackTrace();
		}
		catch(OutOfMemoryError e)
		{
			listener.reportError("Error fetching documents", new Exception(e));
			e.printStackTrace();
		}
		
		
		
	}
}
