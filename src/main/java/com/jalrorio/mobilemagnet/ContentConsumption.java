/*
 * Plain holder that pairs a file type with its used space and its file count.
 */
package com.jalrorio.mobilemagnet;

public class ContentConsumption  {
    public HLMobileMagnetPlugin.HLFileType ContentType;
    public double SpaceUsed;
    public int FileCount;
    public ContentConsumption(HLMobileMagnetPlugin.HLFileType contentType, double spaceUsed, int fileCount) {
        ContentType = contentType;
        SpaceUsed = spaceUsed;
        FileCount = fileCount;
    }
}
