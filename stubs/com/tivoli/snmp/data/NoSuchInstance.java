// Stands in for the SNMP library's NoSuchInstance exception value.
package com.tivoli.snmp.data;

import org.snmp4j.asn1.BER;

public class NoSuchInstance extends org.snmp4j.smi.Null {
  public NoSuchInstance() {
    super(BER.NOSUCHINSTANCE);
  }
}
