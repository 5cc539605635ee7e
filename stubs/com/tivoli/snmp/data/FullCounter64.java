// Stands in for the SNMP library's unsigned 64-bit counter: an SNMP4J Counter64 of its low 64 bits.
package com.tivoli.snmp.data;

import java.math.BigInteger;

public class FullCounter64 extends org.snmp4j.smi.Counter64 {
  public FullCounter64(BigInteger value) {
    super(value.longValue());
  }
}
