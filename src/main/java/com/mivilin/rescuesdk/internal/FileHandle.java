package com.mivilin.rescuesdk.internal;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;

/**
 * API for accessing the file system.
 */
public class FileHandle {

  private File file = null;

  private Logger logger = InternalLoggerFactory.getLogger(getClass());


  /**
   * Creates a handle to a file.
   * Note that the handle does not necessarily refer to an existing file on the disk.
   * <p>
   * A {@link FileHandle} is essentially a container for a {@link File} object.
   *
   * @param filePath the path of the file as a URL
   */
  public FileHandle(String filePath) {
    // URL encoding
    String filePathWithoutSignature = filePath.replace("file://", "");
    // "%" must come first: encoding it later would also re-encode the "%" in escapes already
    // written, such as "%7C".
    String[] reservedCharacters = {"%", "|", "\\", "?", "*", "<", "\"", ":", ">", "^", "#", "[", "]", " "};
    for (String reservedCharacter : reservedCharacters) {

      if (reservedCharacter.contentEquals(" ")) {
        // A space becomes "%20" because URLEncoder would turn it into "+", which the URI reads as
        // a literal plus sign.
        filePathWithoutSignature = filePathWithoutSignature.replace(" ", "%20");
      } else {
        try {
          filePathWithoutSignature = filePathWithoutSignature.replace(reservedCharacter, URLEncoder.encode(reservedCharacter, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          // UTF-8 is always present on the Java platform, so this branch is not expected to run.
          throw new RuntimeException(e);
        }
      }
    }
    // URI.create needs an absolute hierarchical URI, so the path must start with "/"; otherwise
    // File(URI) throws IllegalArgumentException.
    filePath = "file://" + filePathWithoutSignature;
    file = new File(URI.create(filePath));
  }

  /**
   * Returns the length of the file.
   *
   * @return the length of the file
   */
  public long length() {
    return file.length();
  }

  /**
   * Create a file.
   */
  public void create() {
    try {
      file.createNewFile();
    } catch (IOException e) {
      // A failure is only logged, so callers must use exists() to learn whether the file is there.
      logger.error("Failed to create file");
      logger.debug("Failed to create file: {} due to: {}", file, e);
    }
  }

  /**
   * Opens a stream for reading the file.
   *
   * @return an {@link DataInputStream} object
   * @throws FileNotFoundException if the operation fails
   */
  public DataInputStream openInput() throws FileNotFoundException {
    final FileInputStream fileInputStream = new FileInputStream(file);
    return new DataInputStream(fileInputStream);
  }

  /**
   * Opens a stream for writing into the output file.
   * If the output file does not exist, then it will be created.
   *
   * @return a {@link DataOutputStream} object
   * @throws FileNotFoundException if the operation fails
   */
  public DataOutputStream openOutput() throws FileNotFoundException {
    final FileOutputStream fileOutputStream = new FileOutputStream(file);
    return new DataOutputStream(fileOutputStream);
  }

  /**
   * Renames the file.
   *
   * @param location the destination location of the file
   * @return {@code true} if the renaming succeeded, else {@code false}
   */
  public boolean renameTo(String location) {
    return file.renameTo(new File(location));
  }

  /**
   * Returns the size of the file.
   *
   * @return the size of the file
   */
  public long size() {
    return file.length();
  }

  /**
   * If the handle is a Directory then the contained files are listed.
   *
   * @return a list of file names
   */
  public List<String> list() {
    List<String> list = new ArrayList<String>();
    // File.list returns null for a non-directory or when listing fails; both give an empty list
    // here.
    String[] names = file.list();

    if (names != null)
      Collections.addAll(list, names);

    return list;
  }

  /**
   * Checks whether the file is a directory.
   *
   * @return {@code true} if the file is a directory
   */
  public boolean isDirectory() {
    return file.isDirectory();
  }

  /**
   * Checks if the file exists.
   *
   * @return {@code true} if the file exists
   */
  public boolean exists() {
    return file.exists();
  }

  /**
   * Create one directory.
   *
   * @return whether the directory was created
   */
  public boolean mkdir() {
    return file.mkdir();
  }

  /**
   * Deletes the file.
   *
   * @return whether the file was deleted
   */
  public boolean delete() {
    return file.delete();
  }

  /**
   * Gets the path-stripped name of this file.
   *
   * @return the name as a {@link String}
   * @see File#getName()
   */
  public String getName() {
    return file.getName();
  }

  /**
   * Gets the time when the file has been last modified.
   *
   * @return the time of the last modification
   */
  public long lastModified() {
    return file.lastModified();
  }

  /**
   * @return the path of the file excluding the file name itself
   */
  public String getParentPath() {
    // Keeps the trailing slash: "/a/b/c.txt" gives "/a/b/". With no "/" in the path, lastIndexOf
    // gives -1 and the result is "".
    return file.getPath().substring(0, file.getPath().lastIndexOf('/') + 1);
  }

  /**
   * Returns this object as an entry of the file system with only
   * read-only access.
   *
   * @return a {@link FileEntry} for the file
   */
  public FileEntry asEntry() {
    return new FileEntry(file);
  }

  /**
   * Returns the offset of the file.
   *
   * @return always 0
   */
  public long getOffset() {
    return 0;
  }
}
