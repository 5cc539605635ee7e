// Stands in for the SNMP library's OctetString: SNMP4J's, shown as text when printable, else as hex.
package com.tivoli.snmp.data;

public class OctetString extends org.snmp4j.smi.OctetString {
  public OctetString(String value) {
    super(value);
  }

  public OctetString(byte[] value) {
    super(value);
  }

  public String toDisplayString() {
    return toString();
  }
}
