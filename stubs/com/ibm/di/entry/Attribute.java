// Stands in for the host server's entry attribute: a list of values.
package com.ibm.di.entry;

import java.util.ArrayList;

public class Attribute extends ArrayList<Object> {
  public Object getValue(int index) {
    return get(index);
  }

  public void addValue(Object value) {
    add(value);
  }
}
