package com.sap.hana.di.parameter;

import java.util.Arrays;

/**
 * Base class for the common properties of {@link FileWithContent} and {@link FolderWithContent}.
 */
public abstract class PathWithContent extends TableRow {

  /**
   * Package-private: each subclass supplies the content and checks the path shape.
   */
  PathWithContent(String path, String content) {
    super(Arrays.asList(path, content));
  }

  @Override
  public final String getFieldList() {
    return "PATH, CONTENT";
  }

  @Override
  public final String getPlaceholderList() {
    return "?, ?";
  }

}
