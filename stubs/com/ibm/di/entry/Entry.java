// Stands in for the host server's entry: named attributes, each a list of values.
package com.ibm.di.entry;

import java.util.LinkedHashMap;

public class Entry extends LinkedHashMap<String, Attribute> {
  public void setAttribute(String name, Object value) {
    newAttribute(name).addValue(value);
  }

  public Attribute newAttribute(String name) {
    Attribute attribute = new Attribute();
    put(name, attribute);
    return attribute;
  }

  public Attribute getAttribute(String name) {
    return get(name);
  }

  public Object getObject(String name) {
    Attribute attribute = get(name);
    return attribute == null || attribute.isEmpty() ? null : attribute.getValue(0);
  }
}
