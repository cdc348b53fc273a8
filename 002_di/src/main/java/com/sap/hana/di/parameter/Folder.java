package com.sap.hana.di.parameter;

/**
 * Represents a folder which is stored externally.
 */
public final class Folder extends Path {

  /**
   * Creates an instance of an external folder.
   * 
   * @param path
   *          The path of the external folder. Must be empty or end with {@code /}.
   * 
   * @throws IllegalArgumentException
   *           If the external path is a file.
   */
  public Folder(String path) {
    super(path);

    // This is the inverse of File: "" and "src/" pass, while "src/a.txt" fails.
    if (!(path.isEmpty() || path.endsWith("/"))) {
      throw new IllegalArgumentException(path + " is a file");
    }
  }

}
