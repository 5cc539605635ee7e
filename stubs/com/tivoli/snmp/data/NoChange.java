// Stands in for the SNMP library's NoChange value, sent as NULL.
package com.tivoli.snmp.data;

public class NoChange extends Null {
}
