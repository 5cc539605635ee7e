// Stands in for the SNMP library's fixed-length OctetString.
package com.tivoli.snmp.data;

public class FixedLengthOctetString extends OctetString {
  public FixedLengthOctetString(String value) {
    super(value);
  }
}
