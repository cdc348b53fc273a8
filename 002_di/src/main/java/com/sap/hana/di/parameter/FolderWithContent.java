package com.sap.hana.di.parameter;

/**
 * Represents a folder which is stored inside the {@code DEPLOY_CONTENT} table as an empty string.
 */
public final class FolderWithContent extends PathWithContent {

  /**
   * Creates an instance of a folder.
   * 
   * @param path
   *          Path of the folder. Must be empty or end with {@code /}.
   * 
   * @throws IllegalArgumentException
   *           If the path is a file.
   */
  public FolderWithContent(String path) {
    // A folder row always carries an empty string as its content.
    super(path, "");

    // Same rule as Folder: "" and "src/" pass, while "src/a.txt" fails.
    if (!(path.isEmpty() || path.endsWith("/"))) {
      throw new IllegalArgumentException(path + " is a file");
    }
  }

}
