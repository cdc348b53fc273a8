package com.sap.hana.di.parameter;

/**
 * Represents a file which is stored inside the {@code DEPLOY_CONTENT} table as a string.
 */
public final class FileWithContent extends PathWithContent {

  /**
   * Creates an instance of a file.
   * 
   * @param path
   *          Path of the file. Must not be empty or end with {@code /}.
   * @param content
   *          The content of the file.
   * 
   * @throws IllegalArgumentException
   *           If the path is a folder.
   */
  public FileWithContent(String path, String content) {
    super(path, content);

    // Same rule as File: "" and "src/" are rejected and "src/a.txt" is accepted. The content is
    // not checked.
    if (path.isEmpty() || path.endsWith("/")) {
      throw new IllegalArgumentException(path + " is a folder");
    }
  }

}
