// Stands in for the host server's message catalogue: a resource bundle formatted with MessageFormat.
package com.ibm.di.server;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class ResourceHash {
  private final ResourceBundle bundle;

  public ResourceHash(String bundleName) {
    bundle = ResourceBundle.getBundle(bundleName);
  }

  public String getString(String key, Object arg) {
    return MessageFormat.format(bundle.getString(key), arg);
  }
}
