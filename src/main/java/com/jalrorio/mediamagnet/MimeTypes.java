/*
 * Maps a file name's extension to a MIME type string for video, audio and image files. Each of the
 * three lookups first calls getExtension and then compares the suffix case-insensitively against a
 * fixed list, returning an empty string when there is no usable extension or no match, so callers
 * test for emptiness rather than null. The same extension can map differently per lookup, for
 * example mp4 is video/mp4 in the video table and audio/mp4 in the audio one, so the caller picks
 * the table by the media kind it expects.
 */
package com.jalrorio.mediamagnet;

public class MimeTypes {
    public static String getExtension(String name){
        // Passing null throws NullPointerException at this length check.
        if (name.length() == 0){
            return "";
        }

        // Takes the text after the last dot: "photo.jpeg.bak" gives "bak", "photo." gives "", and
        // a name with no dot gives "" since pos is -1.
        int pos = name.lastIndexOf('.');
        String suffix = "";
        // Testing pos > 0 rather than >= 0 means a name whose only dot is its first character,
        // such as ".nomedia", has no extension.
        if (pos > 0)
        {
            suffix = name.substring(pos+1);
        }
        // Suffixes over four characters count as no extension: "notes.backup" gives "" while
        // "scan.TIFF" keeps "TIFF".
        if (suffix.length()>4) {
            return "";
        } else {
            return suffix;
        }
    }

    public static String getVideoMimeType(String name){
        String mimeType = "";
        String suffix = getExtension(name);

        // An empty suffix returns before any comparison; matching ignores case, so "movie.M4V"
        // yields video/mp4.
        if (suffix.length()==0) {
            return mimeType;
        }

        if (suffix.equalsIgnoreCase("3gp")) {
            mimeType = "video/3gpp";
        } else if (suffix.equalsIgnoreCase("3g2")) {
            mimeType = "video/3gpp2";
        } else if (suffix.equalsIgnoreCase("mp4") || suffix.equalsIgnoreCase("m4v")) {
            mimeType = "video/mp4";
        } else if (suffix.equalsIgnoreCase("avi")) {
            mimeType = "video/x-msvideo";
        } else if (suffix.equalsIgnoreCase("flv")) {
            mimeType = "video/x-flv";
        } else if (suffix.equalsIgnoreCase("mov")) {
            mimeType = "video/quicktime";
        } else if (suffix.equalsIgnoreCase("ts")) {
            mimeType = "video/MP2T";
        } else if (suffix.equalsIgnoreCase("wmv")) {
            mimeType = "video/x-ms-wmv";
        }


        return mimeType;
    }
    public static String getAudioMimeType(String name) {
        String mimeType = "";
        String suffix = getExtension(name);
        if (suffix.length() == 0) {
            return mimeType;
        }

        // Several extensions share one type here, such as au and snd for audio/basic, or aif, aifc
        // and aiff for audio/x-aiff.
        if (suffix.equalsIgnoreCase("au")) {
            mimeType = "audio/basic";
        } else if (suffix.equalsIgnoreCase("snd")) {
            mimeType = "audio/basic";
        } else if (suffix.equalsIgnoreCase("mid")) {
            mimeType = "audio/mid";
        } else if (suffix.equalsIgnoreCase("rmi")) {
            mimeType = "audio/mid";
        } else if (suffix.equalsIgnoreCase("mp3") || suffix.equalsIgnoreCase("mpg") || suffix.equalsIgnoreCase("mpeg")) {
            mimeType = "audio/mpeg";
        } else if (suffix.equalsIgnoreCase("mp4") || suffix.equalsIgnoreCase("m4a")) {
            mimeType = "audio/mp4";
        } else if (suffix.equalsIgnoreCase("aif")) {
            mimeType = "audio/x-aiff";
        } else if (suffix.equalsIgnoreCase("aifc")) {
            mimeType = "audio/x-aiff";
        } else if (suffix.equalsIgnoreCase("aiff")) {
            mimeType = "audio/x-aiff";
        } else if (suffix.equalsIgnoreCase("m3u")) {
            mimeType = "audio/x-mpegurl";
        } else if (suffix.equalsIgnoreCase("ra")) {
            mimeType = "audio/vnd.rn-realaudio";
        } else if (suffix.equalsIgnoreCase("ram")) {
            mimeType = "audio/vnd.rn-realaudio";
        } else if (suffix.equalsIgnoreCase("ogg") || suffix.equalsIgnoreCase("oga")) {
            mimeType = "audio/ogg";
        } else if (suffix.equalsIgnoreCase("Vorbis")) {
            mimeType = "audio/vorbi";
        } else if (suffix.equalsIgnoreCase("wav")) {
            mimeType = "audio/vnd.wav";
        } else if (suffix.equalsIgnoreCase("aac")) {
            mimeType = "audio/aac";
        }
        return mimeType;
    }
    public static String getImageMimeType(String name){
        String mimeType = "";
        String suffix = getExtension(name);
        if (suffix.length() == 0) {
            return mimeType;
        }

        // jpe, jpeg and jpg all give image/jpeg, and tif and tiff give image/tiff; the order of
        // checks does not matter because each suffix appears once.
        if (suffix.equalsIgnoreCase("bmp")) {
            mimeType = "image/bmp";
        } else if (suffix.equalsIgnoreCase("cod")) {
            mimeType = "image/cis-cod";
        } else if (suffix.equalsIgnoreCase("gif")) {
            mimeType = "image/gif";
        } else if (suffix.equalsIgnoreCase("ief")) {
            mimeType = "image/ief";
        } else if (suffix.equalsIgnoreCase("jpe")) {
            mimeType = "image/jpeg";
        } else if (suffix.equalsIgnoreCase("jpeg")) {
            mimeType = "image/jpeg";
        } else if (suffix.equalsIgnoreCase("jpg")) {
            mimeType = "image/jpeg";
        } else if (suffix.equalsIgnoreCase("jfif")) {
            mimeType = "image/pipeg";
        } else if (suffix.equalsIgnoreCase("svg"))  {
            mimeType = "image/svg+xml";
        } else if (suffix.equalsIgnoreCase("tif")) {
            mimeType = "image/tiff";
        } else if (suffix.equalsIgnoreCase("tiff")) {
            mimeType = "image/tiff";
        } else if (suffix.equalsIgnoreCase("ras")) {
            mimeType = "image/x-cmu-raster";
        } else if (suffix.equalsIgnoreCase("cmx")) {
            mimeType = "image/x-cmx";
        } else if (suffix.equalsIgnoreCase("ico")) {
            mimeType = "image/x-icon";
        } else if (suffix.equalsIgnoreCase("png")) {
            mimeType = "image/png";
        }  else if (suffix.equalsIgnoreCase("pnm")) {
            mimeType = "image/x-portable-anymap";
        } else if (suffix.equalsIgnoreCase("pbm")) {
            mimeType = "image/x-portable-bitmap";
        } else if (suffix.equalsIgnoreCase("pgm")) {
            mimeType = "image/x-portable-graymap";
        } else if (suffix.equalsIgnoreCase("ppm")) {
            mimeType = "image/x-portable-pixmap";
        } else if (suffix.equalsIgnoreCase("rgb")) {
            mimeType = "image/x-rgb";
        } else if (suffix.equalsIgnoreCase("xbm")) {
            mimeType = "image/x-xbitmap";
        } else if (suffix.equalsIgnoreCase("xpm")) {
            mimeType = "image/x-xpixmap";
        } else if (suffix.equalsIgnoreCase("xwd")) {
            mimeType = "image/x-xwindowdump";
        }

        // An unlisted suffix such as "webp" falls through every branch and returns the empty
        // string.
        return mimeType;
    }

}
