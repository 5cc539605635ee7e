// Stands in for the SNMP library's NULL: SNMP4J's.
package com.tivoli.snmp.data;

public class Null extends org.snmp4j.smi.Null {
}
