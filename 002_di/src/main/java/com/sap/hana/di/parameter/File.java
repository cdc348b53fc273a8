package com.sap.hana.di.parameter;

/**
 * Represents a file which is stored externally.
 */
public final class File extends Path {

  /**
   * Creates an instance of an external file.
   * 
   * @param path
   *          The path of the external file. Must not be a folder.
   * 
   * @throws IllegalArgumentException
   *           If the external path is a folder.
   */
  public File(String path) {
    super(path);

    // An empty path or a trailing slash marks a folder: "src/" fails and "src/a.txt" passes.
    if (path.isEmpty() || path.endsWith("/")) {
      throw new IllegalArgumentException(path + " is a folder");
    }
  }

}
