// Stands in for the SNMP library's Boolean: the SNMPv2 TruthValue, true 1 and false 2.
package com.tivoli.snmp.data;

public class Boolean extends org.snmp4j.smi.Integer32 {
  public Boolean(boolean value) {
    super(value ? 1 : 2);
  }
}
