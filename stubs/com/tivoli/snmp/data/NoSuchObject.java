// Stands in for the SNMP library's NoSuchObject exception value.
package com.tivoli.snmp.data;

import org.snmp4j.asn1.BER;

public class NoSuchObject extends org.snmp4j.smi.Null {
  public NoSuchObject() {
    super(BER.NOSUCHOBJECT);
  }
}
